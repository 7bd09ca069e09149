/*
 * Title-only screen; PlainActivity supplies layout and back button around this title.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 信用等级（只有标题栏）
 */
public class CreditRatingActivity extends PlainActivity {

	public CreditRatingActivity() {
		super(R.string.act_credit_rating);
	}
}
