/*
 * Title-only screen: only the title resource differs from PlainActivity.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 信用计算器（只有标题栏）
 */
public class CalcXinYongActivity extends PlainActivity {

	public CalcXinYongActivity() {
		super(R.string.act_calc_xinyong);
	}
}
