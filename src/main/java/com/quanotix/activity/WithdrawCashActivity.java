/*
 * Title-only screen; PlainActivity supplies layout and back button around this title.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 提现（只有标题栏）
 */
public class WithdrawCashActivity extends PlainActivity {

	public WithdrawCashActivity() {
		super(R.string.act_withdraw_cash);
	}
}
