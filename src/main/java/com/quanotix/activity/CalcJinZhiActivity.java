/*
 * Title-only screen: passes its title string to PlainActivity, which does the rest.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 净值计算器（只有标题栏）
 */
public class CalcJinZhiActivity extends PlainActivity {

	public CalcJinZhiActivity() {
		super(R.string.act_calc_jinzhi);
	}
}
