/*
 * Title-only screen; PlainActivity shows this title with a back button.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 还款计算器（只有标题栏）
 */
public class CalcHuanKuangActivity extends PlainActivity {

	public CalcHuanKuangActivity() {
		super(R.string.act_calc_huankuang);
	}
}
