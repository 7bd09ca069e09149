/*
 * Title-only screen; PlainActivity shows this title with a back button.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 已成功（只有标题栏）
 */
public class SuccessBidActivity extends PlainActivity {

	public SuccessBidActivity() {
		super(R.string.act_success_bid);
	}
}
