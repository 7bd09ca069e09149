/*
 * Title-only screen: only the title resource differs from PlainActivity.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 投标机器人（只有标题栏）
 */
public class RobotBidActivity extends PlainActivity {

	public RobotBidActivity() {
		super(R.string.act_robot_bid);
	}
}
