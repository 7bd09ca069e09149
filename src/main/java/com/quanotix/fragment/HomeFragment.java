/*
 * Home tab with a grid of shortcuts from DataService.getGridItemData and a list of recommended
 * bids loaded with OPT 5. loadData sends the request, and the handler receives the reply, refills
 * the bid list in place and stops the refresh icon spinning. The refresh icon lives in the host
 * activity's title bar, so it is re-shown whenever this tab becomes visible again. Tapping it sets
 * isManually, starts a rotation and reloads.
 */
package com.quanotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.entity.GridEntity;
import com.quanotix.manager.UIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页标签页：快捷入口网格与优质推荐标（OPT 5）；标题栏的刷新图标 top_right_icon3 手动刷新。
 */
public class HomeFragment extends BaseFragment2 implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** 手动刷新图标已被使用，MainActivity2 据此在切换标签时隐藏它 */
	public boolean isManually;
	private RequestQueue requen;
	private List<GridEntity> grid;
	/**
	 * bids is the adapter's backing list. It is cleared and refilled in place, never replaced, so
	 * notifyDataSetChanged sees the new rows.
	 */
	private List<Map<String, Object>> bids = new ArrayList<Map<String, Object>>();
	private SimpleAdapter bidAdp;
	private ListView bidList;
	private View refresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requen = Volley.newRequestQueue(parent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		grid = DataService.getGridItemData();
		List<Map<String, Object>> cells = new ArrayList<Map<String, Object>>();
		// Each GridEntity holds separate icon, title and class indices within one group, so a
		// cell's icon, title and target need not share a position.
		for (GridEntity ge : grid) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("icon", DataService.icons[ge.group_id][ge.resid_id]);
			m.put("title", DataService.children[ge.group_id][ge.title_id]);
			cells.add(m);
		}
		GridView gv = (GridView) v.findViewById(R.id.home_grid);
		gv.setAdapter(new SimpleAdapter(parent, cells, R.layout.layout_menu_item,
				new String[] { "icon", "title" }, new int[] { R.id.menu_icon, R.id.menu_title }));
		gv.setOnItemClickListener(this);

		bidList = (ListView) v.findViewById(R.id.home_bid_list);
		bidAdp = new SimpleAdapter(parent, bids, R.layout.layout_bid_item,
				new String[] { "title", "rate", "money", "date", "schedule" },
				new int[] { R.id.bid_title, R.id.bid_apr, R.id.bid_amount, R.id.bid_period, R.id.bid_schedule });
		bidList.setAdapter(bidAdp);
		bidList.setOnItemClickListener(this);

		// The icon is found in the host activity rather than in v because it belongs to the shared
		// title bar.
		refresh = parent.findViewById(R.id.top_right_icon3);
		refresh.setOnClickListener(this);
		refresh.setVisibility(View.VISIBLE);
		loadData();
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 回到首页时显示刷新图标（其它标签的标题设置会隐藏它）
		if (!hidden && refresh != null) {
			refresh.setVisibility(View.VISIBLE);
		}
	}

	private void loadData() {
		DataHandler.sendListRequest(requen, DataHandler.getNewParameters("5"), parent, handler);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The animation is cleared on any reply, not just success, so a failed load still
			// stops the spin.
			refresh.clearAnimation();
			// Only what 200 updates the list; other codes keep the previous rows.
			if (msg.what == 200) {
				bids.clear();
				for (Map<String, Object> m : DataService.getinvestmainData(msg.obj.toString())) {
					// Display strings overwrite the raw values in the same map; for example, money
					// 5000 becomes "金额 5000元". schedule is built from loan_schedule.
					m.put("schedule", "进度 " + m.get("loan_schedule") + "%");
					m.put("money", "金额 " + m.get("money") + "元");
					m.put("date", "期限 " + m.get("date"));
					m.put("rate", "年利率 " + m.get("rate"));
					bids.add(m);
				}
				bidAdp.notifyDataSetChanged();
			}
		};
	};

	@Override
	public void onClick(View v) {
		isManually = true;
		v.startAnimation(AnimationUtils.loadAnimation(parent, R.anim.rotate360));
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		// The grid and the bid list share this listener, so the source view decides which data the
		// position indexes.
		if (av == bidList) {
			Intent it = new Intent(parent, InvestDetailsActivity.class);
			// The handler never rewrites id, so the raw server value is passed on as a string.
			it.putExtra("borrowId", String.valueOf(bids.get(position).get("id")));
			startActivity(it);
		} else {
			GridEntity ge = grid.get(position);
			UIManager.switcher(parent, DataService.classes[ge.group_id][ge.cls_id]);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The queue's threads end with the fragment.
		requen.stop();
	}
}
