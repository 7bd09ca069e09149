/*
 * Requests one loan's details (operation 22) by the borrowId intent extra. On a 200 reply it fills
 * the title, amount, rate, period, progress and description views from the bid object. The reply's
 * auditItems array is kept as a JSON string and passed as the list extra when the audit text is
 * tapped. Until that reply arrives auditItems holds an empty array string, so an early tap passes
 * an empty list.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.Utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 借款标详情：按 borrowId 请求（OPT 22）并显示标题、金额、年利率、期限、进度和描述，可查看认证信息
 */
public class InvestDetailsActivity extends BaseActivity implements View.OnClickListener {

	// 认证资料（JSONArray字符串）
	private String auditItems = "[]";

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				JSONObject o = (JSONObject) msg.obj;
				JSONObject bid = o.optJSONObject("bid");
				setText(R.id.invest_title_tv, bid.optString("title"));
				setText(R.id.invest_amount_tv, "借款金额：" + bid.opt("amount") + "元");
				setText(R.id.invest_apr_tv, "年利率：" + bid.opt("apr") + "%");
				// The period unit code is turned into a unit word by Utils.getStrperiod_unit and
				// appended right after the number.
				setText(R.id.invest_period_tv, "借款期限：" + bid.opt("period") + Utils.getStrperiod_unit(bid.optInt("period_unit")));
				setText(R.id.invest_schedule_tv, "投标进度：" + bid.opt("loan_schedule") + "%");
				setText(R.id.invest_description_tv, bid.optString("description"));
				// Stored as text so it can travel as a plain string intent extra.
				auditItems = o.optJSONArray("auditItems").toString();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invest_details);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.act_invest_details, true, 0, R.string.tv_back, 0);
		findViewById(R.id.invest_audit_tv).setOnClickListener(this);
		Map<String, String> mp = DataHandler.getNewParameters("22");
		mp.put("borrowId", getIntent().getStringExtra("borrowId"));
		DataHandler.sendTrueRequest(DataHandler.newOneRequestQueue(this), mp, this, handler, true);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	public void onClick(View v) {// 认证信息
		startActivity(new Intent(this, AuditSubjectsActivity.class).putExtra("list", auditItems));
	}
}
