/*
 * Title-only screen; PlainActivity supplies layout and back button around this title.
 */
package com.quanotix.activity;

import com.quanotix.ahch.R;

/**
 * 资金记录（只有标题栏）
 */
public class FundsActivity extends PlainActivity {

	public FundsActivity() {
		super(R.string.act_funds);
	}
}
