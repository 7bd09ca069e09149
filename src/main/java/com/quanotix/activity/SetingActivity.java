/*
 * Title-only screen: hands its title resource to PlainActivity for display.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 设置（只有标题栏）
 */
public class SetingActivity extends PlainActivity {

	public SetingActivity() {
		super(R.string.act_seting);
	}
}
