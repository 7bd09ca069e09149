/*
 * Shows a paged, pull-to-refresh list of news items for the category type and city given in the
 * arguments, and opens a detail screen when an item is tapped. onResume, a tap on the status box
 * and a pull-down all reset page to 1 and set refresh, then requestNewsData sends a list request
 * whose reply arrives on the handNews Handler. The handler empties the adapter when refresh is
 * set, and processData appends the parsed items, advances page when any arrived, and clears
 * hasMore once the adapter holds the reported total. The page, refresh and hasMore fields are
 * shared by the request side and the handler, so each request's mode must be set before it is
 * sent.
 */
package com.quanotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.activity.ProjectNewsDetailActivity;
import com.quanotix.adapter.ProjectNewsAdapter;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.NewsDetail;
import com.quanotix.manager.L;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.view.LoadStatusBox;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPageMapFragment extends BaseFragment2 implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private RequestQueue requen;
	private String categoryName;
	private String type;
	private ProjectNewsAdapter newsAdp;
	/**
	 * Next page to request; set to 1 on every refresh and raised in processData only when a
	 * non-empty list arrives, so an empty reply leaves it unchanged.
	 */
	private int page;

	/**
	 * Reset to true on each refresh reply and set false once the loaded count reaches the total;
	 * passed to setHasMoreData after every reply.
	 */
	private boolean hasMore;
	/**
	 * True means the next reply replaces the list, false means it is appended.
	 */
	private boolean refresh;

	private PullToRefreshListView pullView;
	private LoadStatusBox box;

	/** 新闻公告的城市 */
	private String cityId;

	/**
	 * onCreate reads categoryName, type and cityId from this bundle, so it must not be null.
	 */
	public static NewsPageMapFragment getNewInstance(Bundle b) {
		NewsPageMapFragment n = new NewsPageMapFragment();
		n.setArguments(b);
		return n;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here and stopped in onDestroy, so requests share the fragment's lifetime.
		requen = Volley.newRequestQueue(parent);
		Bundle b = getArguments();
		//标题名
		categoryName = b.getString("categoryName");
		//分类（如新闻、公告等）
		type = b.getString("type");
		//城市
		cityId = b.getString("cityId");
		hasMore = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tarView = inflater.inflate(R.layout.news_page, container, false);
		pullView = (PullToRefreshListView) tarView.findViewById(R.id.pullView);
		ListView lv = ListViewUtils.getListView(pullView, false, parent);
		// Both loaders start disabled; processData turns on scroll loading after the first
		// non-empty page, so loading more only begins once there is data.
		pullView.setPullLoadEnabled(false);
		pullView.setScrollLoadEnabled(false);
		lv.setOnItemClickListener(this);

		newsAdp = new ProjectNewsAdapter(parent, new ArrayList<NewsDetail>());
		lv.setAdapter(newsAdp);
		pullView.setOnRefreshListener(this);

		box = (LoadStatusBox) tarView.findViewById(R.id.loadStatusBox);
		box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnResumeRequest();
			}
		});
		return tarView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the loading state and reloads page 1; the box ends in success or failed.
		box.loading();
		setOnResumeRequest();
	}

	/**
	 * 设置请求数据
	 */
	private void setOnResumeRequest() {
		page = 1;
		refresh = true;
		requestNewsData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = true;
		page = 1;
		requestNewsData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps page as processData left it, so after page 1 loads page is 2 and this fetches page
		// 2; refresh false makes the handler append.
		refresh = false;
		requestNewsData();
	}

	@Override
	public void onItemClick(AdapterView<?> par, View view, int position, long id) {
		Intent it = new Intent(parent, ProjectNewsDetailActivity.class);
		// position indexes the adapter's data directly; the id and read count are passed as
		// strings.
		it.putExtra("id", newsAdp.getData().get(position).getId() + "");
		it.putExtra("type", type);
		it.putExtra("cityId", cityId);
		it.putExtra("name", categoryName);
		it.putExtra("read_times", newsAdp.getData().get(position).getRead_count()+ "");
		startActivity(it);
	}

	/**
	 * currPage carries the current page and the reply is delivered to handNews.
	 */
	private void requestNewsData() {
		Map<String, String> paraNews = DataHandler.getNewParameters("186");
		paraNews.put("type", type);
		paraNews.put("currPage", page + "");
		paraNews.put("cityId", cityId);
		DataHandler.sendListRequest(requen, paraNews, parent, handNews);
	}

	private Handler handNews = new Handler() {
		public void handleMessage(Message msg) {
			// 200 is the success path; any other code marks the box failed but keeps the items
			// already shown.
			if (msg.what == 200) {
				// 如果刷新,则删掉历史数据
				if (refresh) {
					newsAdp.clear();
					hasMore = true;
				}
				// On a parse error the list is not notified and the box keeps its state, but the
				// pull indicators below are still reset.
				try {
					processData((JSONObject) msg.obj);
					newsAdp.notifyDataSetChanged();
					pullView.setLastUpdatedLabel(Utils.getDate("MM-dd HH:mm", new Date()));
					box.success();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				box.failed();
			}
			// Runs after success and failure alike, so the pull indicators always stop.
			pullView.onPullDownRefreshComplete();
			pullView.onPullUpRefreshComplete();
			pullView.setHasMoreData(hasMore);
		};
	};

	/**解析业务列表数据
	 * @throws JSONException */
	private void processData(JSONObject data) throws JSONException {
		L.v(data.toString());
		// totleNum is the total across all pages, e.g. 25 items in pages of 10, 10 and 5.
		int total = data.getInt("totleNum");
		JSONArray ary = data.getJSONArray("list");
		List<NewsDetail> lews = new ArrayList<NewsDetail>();
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject jo = ary.getJSONObject(i);
				NewsDetail naid = JSON.parseObject(jo.toString(),NewsDetail.class);
				// The nested start_show_time.time value is set by hand because the JSON-to-bean
				// parse above does not fill it.
				naid.setMillTime(jo.getJSONObject("start_show_time").getLong("time"));
				lews.add(naid);
			}
			page++;
			if (!pullView.isScrollLoadEnabled()) {
				pullView.setScrollLoadEnabled(true);
			}
		}
		newsAdp.addAll(lews);
		// With 25 total, the third page brings the count to 25 and hasMore becomes false; a total
		// of 0 with an empty list stops loading at once.
		if(total <= newsAdp.getCount()){
			hasMore = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The queue's threads end with the fragment.
		requen.stop();
	}
}
