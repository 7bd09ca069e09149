/*
 * Title-only screen; PlainActivity supplies layout and back button around this title.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 推广会员（只有标题栏）
 */
public class PromoteMemberActivity extends PlainActivity {

	public PromoteMemberActivity() {
		super(R.string.act_promote_member);
	}
}
