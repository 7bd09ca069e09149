/*
 * Supplies the investment-list specifics to BidListFragment. These are request code 20, the search
 * and filter view ids, the filter keys, a ScreendateFragment panel that reports back to this
 * fragment, and a row mapper.
 */
package com.quanotix.fragment;

import android.support.v4.app.Fragment;

import com.quanotix.ahch.R;
import com.quanotix.manager.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资标签页：借款标列表（OPT 20），搜索框 top_search_edit，右侧筛选 ScreendateFragment（top_right_icon 打开）。
 */
public class InvestFragment extends BidListFragment {

	public InvestFragment() {
		super("20", R.id.top_search_edit, R.id.top_right_icon, R.id.invest_screen_menu,
				new String[] { "rate", "amount", "schedule", "loanType" });
	}

	@Override
	Fragment newScreen() {
		ScreendateFragment f = new ScreendateFragment();
		f.setOnScreentListener(this);
		return f;
	}

	@Override
	Map<String, Object> toRow(JSONObject o) throws JSONException {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("borrowId", o.get("id"));
		m.put("title", o.getString("title"));
		m.put("apr", "年利率 " + num(o.getDouble("apr")) + "%");
		m.put("amount", "借款金额 " + num(o.getDouble("amount")) + "元");
		m.put("period", "期限 " + o.getInt("period") + Utils.getStrperiod_unit(o.getInt("period_unit")));
		m.put("schedule", "进度 " + o.getInt("loan_schedule") + "%");
		m.put("type", o.optString("loan_type"));
		return m;
	}
}
