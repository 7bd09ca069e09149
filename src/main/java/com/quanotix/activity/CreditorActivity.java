/*
 * Title-only screen: hands its title resource to PlainActivity for display.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 债权管理（只有标题栏）
 */
public class CreditorActivity extends PlainActivity {

	public CreditorActivity() {
		super(R.string.act_creditor);
	}
}
