/*
 * Shows one news item. The title bar uses the name extra and the read count comes straight from
 * the read_times extra. The title, date and HTML body come from operation 11, requested with the
 * id extra. On a 200 reply start_show_time.time is read as epoch milliseconds and formatted as
 * yyyy-MM-dd, and the content is rendered through Html.fromHtml.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.Utils;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新闻详情：标题为分类名，按 id 请求（OPT 11）并显示标题、日期、阅读数和正文
 */
public class ProjectNewsDetailActivity extends BaseActivity {

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				JSONObject news = ((JSONObject) msg.obj).optJSONObject("news");
				((TextView) findViewById(R.id.news_detail_title_tv)).setText(news.optString("title"));
				long time = news.optJSONObject("start_show_time").optLong("time");
				((TextView) findViewById(R.id.news_detail_time_tv)).setText(Utils.getDate("yyyy-MM-dd", new Date(time)));
				((TextView) findViewById(R.id.news_detail_content_tv)).setText(Html.fromHtml(news.optString("content")));
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_news_detail);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, getIntent().getStringExtra("name"), true, 0, R.string.tv_back, 0);
		((TextView) findViewById(R.id.news_detail_read_tv)).setText("阅读 " + getIntent().getStringExtra("read_times"));
		Map<String, String> mp = DataHandler.getNewParameters("11");
		mp.put("id", getIntent().getStringExtra("id"));
		DataHandler.sendTrueRequest(DataHandler.newOneRequestQueue(this), mp, this, handler, true);
	}
}
