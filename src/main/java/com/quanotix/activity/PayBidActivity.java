/*
 * Title-only screen; PlainActivity shows this title with a back button.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 还款中（只有标题栏）
 */
public class PayBidActivity extends PlainActivity {

	public PayBidActivity() {
		super(R.string.act_pay_bid);
	}
}
