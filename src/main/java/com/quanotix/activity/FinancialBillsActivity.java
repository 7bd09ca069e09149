/*
 * Title-only screen; PlainActivity shows this title with a back button.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 理财账单（只有标题栏）
 */
public class FinancialBillsActivity extends PlainActivity {

	public FinancialBillsActivity() {
		super(R.string.act_financial_bills);
	}
}
