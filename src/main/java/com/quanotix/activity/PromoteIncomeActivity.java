/*
 * Title-only screen: passes its title string to PlainActivity, which does the rest.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 推广收益（只有标题栏）
 */
public class PromoteIncomeActivity extends PlainActivity {

	public PromoteIncomeActivity() {
		super(R.string.act_promote_income);
	}
}
