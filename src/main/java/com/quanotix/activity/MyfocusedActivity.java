/*
 * Lists the users the current user follows, loaded once with OPT 67, with pull-to-refresh and
 * scroll loading both switched off. requestData passes the request queue and handler to
 * DataHandler.sendTrueRequest, whose reply reaches handler as a JSONObject in msg.obj. When the
 * screen is started with ACTION_PICK, tapping a row returns that user's attention_user_name as the
 * "choose" extra and closes the screen.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.adapter.FocusedUserListAdapter;
import com.quanotix.ahch.R;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Myfocused;
import com.quanotix.manager.DeviceManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyfocusedActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView pulist;
	private FocusedUserListAdapter fua; //listView适配器
	private RequestQueue requen; //访问服务器队列
	int page = 1;
	// 获取请求数据
	private Handler handler = new Handler() {
		// Rows are appended only when totalNum is above 0. A missing totalNum or list key throws a
		// JSONException, which is printed, and the list is left unchanged.
		public void handleMessage(final Message msg) {
			final JSONObject response = (JSONObject) msg.obj;
			try {
				if (response.getInt("totalNum") > 0) {
					fua.addAll(JSON.parseArray(response.getJSONArray("list")
							.toString(), Myfocused.class));
					fua.notifyDataSetChanged();
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_pullablelist);
		TitleManager.showTitle(this, null, R.string.gzyh, true,
				0, R.string.tv_back, 0);

		pulist = (PullToRefreshListView) findViewById(R.id.pull_list);
		pulist.setPullRefreshEnabled(false); // 下拉禁止
		pulist.setScrollLoadEnabled(false); // 上拉禁止
		final ListView lv = pulist.getRefreshableView();
		lv.setDivider(getResources().getDrawable(R.color.app_bg)); // listView分割线
		// The divider height is 3 scaled by screen density, so a density of 2 gives 6 pixels.
		lv.setDividerHeight((int) (DeviceManager.getDensity(this) * 3)); // 分割线高度
		lv.setSelector(getResources().getDrawable(R.drawable.selector_lv_item));
		fua = new FocusedUserListAdapter(this, new ArrayList<Myfocused>());
		lv.setAdapter(fua);
		lv.setOnItemClickListener(this);
		// The empty view is shown while the adapter has no rows, including before the reply
		// arrives.
		lv.setEmptyView(findViewById(R.id.empty));
		requen = Volley.newRequestQueue(this);
		requestData();
	}
	
	// 通过id获取我所关注的人的方法
	private void requestData() {
		final Map<String, String> mp = DataHandler.getNewParameters("67");
		// OPT 67 takes the current user's id as id.
		mp.put("id", ComAsk.getUser(this).getId() + "");
		DataHandler
				.sendTrueRequest(requen, mp, this, handler, true);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Taps do nothing unless the screen was opened to pick a user.
		if (Intent.ACTION_PICK.equals(this.getIntent().getAction())) {
			final Intent it = new Intent();
			it.putExtra("choose", fua.getItem(position)
					.getAttention_user_name());
			setResult(RESULT_OK, it);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue's threads end with the screen.
		requen.stop();
	}
}
