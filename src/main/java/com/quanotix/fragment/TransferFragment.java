/*
 * Supplies the transfer-list specifics to BidListFragment: request code 21, its search and filter
 * view ids, filter keys without schedule, a ScreenFragment panel reporting back to this fragment,
 * and a row mapper.
 */
package com.quanotix.fragment;

import android.support.v4.app.Fragment;

import com.quanotix.ahch.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让标签页：债权转让列表（OPT 21），搜索框 top_transfer_search_edit，右侧筛选 ScreenFragment（top_right_icon2 打开）。
 */
public class TransferFragment extends BidListFragment {

	public TransferFragment() {
		super("21", R.id.top_transfer_search_edit, R.id.top_right_icon2, R.id.transfer_screen_menu,
				new String[] { "rate", "amount", "loanType" });
	}

	@Override
	Fragment newScreen() {
		ScreenFragment f = new ScreenFragment();
		f.setOnScreentListener(this);
		return f;
	}

	@Override
	Map<String, Object> toRow(JSONObject o) throws JSONException {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("title", o.getString("title"));
		m.put("amount", "债权金额 " + num(o.getDouble("amount")) + "元");
		m.put("apr", "年利率 " + num(o.getDouble("apr")) + "%");
		m.put("period", "转让价格 " + num(o.getDouble("transfer_price")) + "元");
		m.put("type", o.optString("loan_type"));
		return m;
	}
}
