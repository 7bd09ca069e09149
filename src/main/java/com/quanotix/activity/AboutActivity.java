/*
 * Title-only screen: hands its title resource to PlainActivity, which builds everything.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 关于我们（只有标题栏）
 */
public class AboutActivity extends PlainActivity {

	public AboutActivity() {
		super(R.string.act_about);
	}
}
