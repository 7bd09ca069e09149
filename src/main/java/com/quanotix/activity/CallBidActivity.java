/*
 * Title-only screen: hands its title resource to PlainActivity for display.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 招标中（只有标题栏）
 */
public class CallBidActivity extends PlainActivity {

	public CallBidActivity() {
		super(R.string.act_call_bid);
	}
}
