/*
 * Title-only screen: passes its title string to PlainActivity, which does the rest.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 账户信息（只有标题栏）
 */
public class AccountInfoActivity extends PlainActivity {

	public AccountInfoActivity() {
		super(R.string.act_account_info);
	}
}
