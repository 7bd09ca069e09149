/*
 * Title-only screen; PlainActivity shows this title with a back button.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 收款中（只有标题栏）
 */
public class CollectingBillActivity extends PlainActivity {

	public CollectingBillActivity() {
		super(R.string.act_collecting_bill);
	}
}
