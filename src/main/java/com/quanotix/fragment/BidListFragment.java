/*
 * Shows a paged bid list backed by a list of row maps and a SimpleAdapter, requesting pages with
 * the subclass's OPT plus the current page, keyword and filter criteria. Each successful reply is
 * turned into rows by toRow and appended, or replaces the list when refresh is set. It then
 * advances page and keeps pull-up loading on while fewer rows than totalNum are shown. Pressing
 * Enter in the search box, pulling down or changing a filter all call reload, which restarts at
 * page 1 with refresh set. The fragment also owns one filter-menu container and installs it as the
 * host's secondary sliding menu whenever its view is created or it is shown again.
 */
package com.quanotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资、转让列表的公共部分：分页列表（上拉下一页，到 totalNum 为止）、标题栏搜索框（回车）、
 * 右侧筛选菜单（标签可见时设为 SlidingMenu 的右菜单）。
 */
public abstract class BidListFragment extends BaseFragment2 implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
		ScreenFragment.ScreenListener, View.OnClickListener, View.OnKeyListener {

	/** 行布局中显示的键 */
	private static final String[] ROW_KEYS = { "title", "apr", "amount", "period", "schedule", "type" };
	/**
	 * Matched to ROW_KEYS by position, so both arrays must keep the same order and length.
	 */
	private static final int[] ROW_IDS = { R.id.bid_title, R.id.bid_apr, R.id.bid_amount,
			R.id.bid_period, R.id.bid_schedule, R.id.bid_type };
	/**
	 * At most two decimals, with trailing zeros dropped.
	 */
	private static final DecimalFormat DF = new DecimalFormat("#.##");

	private final String opt;
	/**
	 * searchId and screenIconId are looked up in the host activity, and menuId becomes the id of
	 * the filter container.
	 */
	private final int searchId, screenIconId, menuId;
	/** 筛选条件对应的请求参数名，与筛选分组同序 */
	private final String[] criteriaKeys;
	/**
	 * Sent with every request; onScreen only overwrites keys and never removes them.
	 */
	private final Map<String, String> criteria = new HashMap<String, String>();
	private String keyword = "";
	/** 下一次请求的页码（从 1 开始） */
	private int page = 1;
	/** 下一次回复替换整个列表 */
	private boolean refresh;
	/**
	 * Shared by every request of this fragment and stopped in onDestroy.
	 */
	private RequestQueue requen;
	/**
	 * Backs adp directly; the handler edits it and then calls notifyDataSetChanged.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adp;
	private PullToRefreshListView pullView;
	private FrameLayout menu;

	BidListFragment(String opt, int searchId, int screenIconId, int menuId, String[] criteriaKeys) {
		this.opt = opt;
		this.searchId = searchId;
		this.screenIconId = screenIconId;
		this.menuId = menuId;
		this.criteriaKeys = criteriaKeys;
	}

	/** 新建右侧筛选片段，并把本页设为它的监听者 */
	abstract Fragment newScreen();

	/** 把一条记录转成列表行（ROW_KEYS；可打开详情的行另有 "borrowId"） */
	abstract Map<String, Object> toRow(JSONObject o) throws JSONException;

	/**
	 * For subclasses' toRow: 12.5 gives "12.5", 3.0 gives "3", and 1.456 gives "1.46".
	 */
	static String num(double d) {
		return DF.format(d);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, where parent is already set by onAttach, so the queue outlives view
		// recreation.
		requen = Volley.newRequestQueue(parent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bid_list, container, false);
		pullView = (PullToRefreshListView) v.findViewById(R.id.bid_pull_view);
		ListView lv = ListViewUtils.getListView(pullView, true, parent);
		// SimpleAdapter copies each row's ROW_KEYS values into the ROW_IDS views; a key missing
		// from a row leaves that view's text empty.
		adp = new SimpleAdapter(parent, data, R.layout.layout_bid_item, ROW_KEYS, ROW_IDS);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
		pullView.setOnRefreshListener(this);

		// The search box and filter icon belong to the activity, not to this fragment's layout, so
		// they are looked up on parent.
		parent.findViewById(searchId).setOnKeyListener(this);
		parent.findViewById(screenIconId).setOnClickListener(this);
		// menu is a field that survives view recreation, so the filter fragment is added only
		// once; later views just reinstall the container.
		if (menu == null) {
			menu = new FrameLayout(parent);
			menu.setId(menuId);
			// Installed as the secondary menu before the commit, so the container with menuId is
			// in the window when the transaction runs.
			showMenu();
			parent.getSupportFragmentManager().beginTransaction().add(menuId, newScreen()).commit();
		} else {
			showMenu();
		}
		// Every new view starts again from page 1, even if earlier rows are still in data.
		reload();
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reinstalls this page's container, since another page may have set its own as the
		// secondary menu while this one was hidden.
		if (!hidden) {
			showMenu();
		}
	}

	/** 把本页的筛选容器设为右菜单（投资、转让各有一个） */
	private void showMenu() {
		((SlidingActivity) parent).getSlidingMenu().setSecondaryMenu(menu);
	}

	private void reload() {
		page = 1;
		// Makes the next successful reply clear data before adding its rows.
		refresh = true;
		request();
	}

	private void request() {
		Map<String, String> mp = DataHandler.getNewParameters(opt);
		// page advances only in the handler, after a non-empty reply.
		mp.put("currPage", page + "");
		mp.put("keyword", keyword);
		// Criteria are added last, so a criteria key named currPage or keyword would replace those
		// values.
		mp.putAll(criteria);
		DataHandler.sendListRequest(requen, mp, parent, handler);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any other what, whether a server error code or DataHandler.FAIL, skips parsing but
			// still ends both refresh animations below.
			if (msg.what == 200) {
				try {
					JSONObject jo = (JSONObject) msg.obj;
					if (refresh) {
						data.clear();
					}
					JSONArray ary = jo.getJSONArray("list");
					for (int i = 0; i < ary.length(); i++) {
						data.add(toRow(ary.getJSONObject(i)));
					}
					// 空页不前进页码
					if (ary.length() > 0) {
						page++;
					}
					adp.notifyDataSetChanged();
					// For example, if replies bring 10 rows each and totalNum is 25, pull-up stays
					// on at 10 and 20 rows and turns off at 25.
					pullView.setHasMoreData(data.size() < jo.getInt("totalNum"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Both animations are ended on every reply because the handler cannot tell which
			// gesture started the request.
			pullView.onPullDownRefreshComplete();
			pullView.onPullUpRefreshComplete();
		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		reload();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps the current rows, so the reply for page is appended to them.
		refresh = false;
		request();
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		// getItemAtPosition 跳过列表的头尾视图（加载更多的尾部返回 null）
		Map<?, ?> row = (Map<?, ?>) av.getItemAtPosition(position);
		Object borrowId = row == null ? null : row.get("borrowId");
		// 只有借款标有详情页；债权行不带 borrowId
		if (borrowId != null) {
			Intent it = new Intent(parent, InvestDetailsActivity.class);
			it.putExtra("borrowId", String.valueOf(borrowId));
			startActivity(it);
		}
	}

	/** 标题栏搜索框回车：按关键字从第 1 页重新加载 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// Enter is consumed on both key-down and key-up, but the reload runs only once, on key-up.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			keyword = ((EditText) v).getText().toString().trim();
			reload();
		}
		return true;
	}

	/** 标题栏筛选图标：打开右侧筛选菜单 */
	@Override
	public void onClick(View v) {
		((SlidingActivity) parent).getSlidingMenu().showSecondaryMenu();
	}

	@Override
	public void onScreen(String[] selected) {
		// Pairs keys and selections by position up to the shorter array; extra entries on either
		// side are ignored.
		for (int i = 0; i < criteriaKeys.length && i < selected.length; i++) {
			criteria.put(criteriaKeys[i], selected[i]);
		}
		// Any filter change restarts at page 1 and keeps the current keyword.
		reload();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The queue's threads end with the fragment.
		requen.stop();
	}
}
