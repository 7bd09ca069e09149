/*
 * Title-only screen: only the title resource differs from PlainActivity.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 黑名单（只有标题栏）
 */
public class BlacklistActivity extends PlainActivity {

	public BlacklistActivity() {
		super(R.string.act_blacklist);
	}
}
