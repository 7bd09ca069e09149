/*
 * Title-only screen: hands its title resource to PlainActivity for display.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 借款账单（只有标题栏）
 */
public class BorrowBillActivity extends PlainActivity {

	public BorrowBillActivity() {
		super(R.string.act_borrow_bill);
	}
}
