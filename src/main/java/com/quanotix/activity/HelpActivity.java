/*
 * Title-only screen: only the title resource differs from PlainActivity.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 帮助中心（只有标题栏）
 */
public class HelpActivity extends PlainActivity {

	public HelpActivity() {
		super(R.string.act_help);
	}
}
