/*
 * Title-only screen: only the title resource differs from PlainActivity.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 银行卡管理（只有标题栏）
 */
public class CreditSetActivity extends PlainActivity {

	public CreditSetActivity() {
		super(R.string.act_credit_set);
	}
}
