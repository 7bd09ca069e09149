/*
 * Title-only screen: hands its title resource to PlainActivity for display.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 客服热线（只有标题栏）
 */
public class HotlineActivity extends PlainActivity {

	public HotlineActivity() {
		super(R.string.act_hotline);
	}
}
