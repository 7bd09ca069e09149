/*
 * Title-only screen: passes its title string to PlainActivity, which does the rest.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 已完成（只有标题栏）
 */
public class CompleteBillActivity extends PlainActivity {

	public CompleteBillActivity() {
		super(R.string.act_complete_bill);
	}
}
