/*
 * Title-only screen; PlainActivity supplies layout and back button around this title.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 投标记录（只有标题栏）
 */
public class BidRecordsActivity extends PlainActivity {

	public BidRecordsActivity() {
		super(R.string.act_bid_records);
	}
}
