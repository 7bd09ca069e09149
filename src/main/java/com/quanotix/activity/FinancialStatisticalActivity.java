/*
 * Title-only screen: passes its title string to PlainActivity, which does the rest.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 理财统计（只有标题栏）
 */
public class FinancialStatisticalActivity extends PlainActivity {

	public FinancialStatisticalActivity() {
		super(R.string.act_financial_statistical);
	}
}
