/*
 * Title-only screen; PlainActivity supplies layout and back button around this title.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 利率计算器（只有标题栏）
 */
public class CalcRateActivity extends PlainActivity {

	public CalcRateActivity() {
		super(R.string.act_calc_rate);
	}
}
