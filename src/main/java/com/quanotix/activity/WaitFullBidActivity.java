/*
 * Title-only screen: passes its title string to PlainActivity, which does the rest.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 等待满标（只有标题栏）
 */
public class WaitFullBidActivity extends PlainActivity {

	public WaitFullBidActivity() {
		super(R.string.act_wait_full_bid);
	}
}
