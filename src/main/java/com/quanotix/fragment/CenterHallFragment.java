/*
 * Builds the user-center menu from three parts: a header with avatar and name, five fixed entry
 * links, and an expandable list of every DataService group with its entries. onCreate registers
 * with UserRefreshManager and onDestroy unregisters, so showUser redraws the header whenever the
 * user changes. The view fields stay null until onCreateView runs, which onUserRefresh checks.
 * Every tap ends in UIManager.switcher with parent as the source activity.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.ManagerTeamActivity;
import com.quanotix.activity.MoreActivity;
import com.quanotix.activity.MyInfoActivity;
import com.quanotix.activity.MyQrcodeActivity;
import com.quanotix.activity.PartnerActivity;
import com.quanotix.activity.ToolkitActivity;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataService;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.manager.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 左侧用户中心菜单：头像与用户名（点击进入我的信息或登录）、账户菜单（DataService 各组）、
 * 以及我的二维码、工具箱、合作伙伴、管理团队、更多的入口；用户变化时刷新头部。
 */
public class CenterHallFragment extends BaseFragment2 implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, UserRefreshManager.OnUserRefreshListener {

	/**
	 * ENTRY_IDS and ENTRY_CLASSES are parallel: the i-th view opens the i-th activity, so both
	 * arrays must change together.
	 */
	private static final int[] ENTRY_IDS = { R.id.center_qrcode_tv, R.id.center_toolkit_tv,
			R.id.center_partner_tv, R.id.center_team_tv, R.id.center_more_tv };
	private static final Class<?>[] ENTRY_CLASSES = { MyQrcodeActivity.class, ToolkitActivity.class,
			PartnerActivity.class, ManagerTeamActivity.class, MoreActivity.class };

	private ImageView head;
	private TextView name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserRefreshManager.getInstance().addListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_center_hall, container, false);
		head = (ImageView) v.findViewById(R.id.center_head_iv);
		name = (TextView) v.findViewById(R.id.center_name_tv);
		v.findViewById(R.id.center_head_ll).setOnClickListener(this);
		for (int id : ENTRY_IDS) {
			v.findViewById(id).setOnClickListener(this);
		}

		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		// Group g and child list g come from the same index g. This matches the icons[g][c] and
		// classes[g][c] lookups in getChildView and onChildClick.
		for (int g = 0; g < DataService.groups.length; g++) {
			groups.add(titleMap(DataService.groups[g]));
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (String child : DataService.children[g]) {
				list.add(titleMap(child));
			}
			children.add(list);
		}
		ExpandableListView exlist = (ExpandableListView) v.findViewById(R.id.center_exlist);
		String[] from = { "title" };
		exlist.setAdapter(new SimpleExpandableListAdapter(parent, groups,
				android.R.layout.simple_expandable_list_item_1, from, new int[] { android.R.id.text1 },
				children, R.layout.layout_menu_item, from, new int[] { R.id.menu_title }) {
			// The from/to mapping binds only the title, so the icon resource is set on each child
			// row after the default binding.
			@Override
			public View getChildView(int g, int c, boolean isLast, View convertView, ViewGroup vg) {
				View row = super.getChildView(g, c, isLast, convertView, vg);
				((ImageView) row.findViewById(R.id.menu_icon)).setImageResource(DataService.icons[g][c]);
				return row;
			}
		});
		exlist.setOnChildClickListener(this);
		showUser();
		return v;
	}

	private static Map<String, String> titleMap(String title) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("title", title);
		return m;
	}

	/** 显示当前用户：已登录显示用户名与头像，否则“点击登录” */
	private void showUser() {
		User user = BaseApplication.getInstance().getCurrentUser();
		String img = user.getHeadImg();
		// A logged-in user with a null or empty head image path gets the default image, the same
		// as a logged-out user.
		if (user.isLogged() && img != null && img.length() > 0) {
			ImageManager.getInstance().displayImage(Utils.getImageUrl(img), head,
					ImageManager.getNewsHeadOptions());
		} else {
			ImageManager.getInstance().cancelDisplayTask(head);
			head.setImageResource(R.drawable.gallery_default);
		}
		// Logged-out users see the login hint string instead of a name.
		name.setText(user.isLogged() ? user.getName() : getString(R.string.frag_login_hint));
	}

	@Override
	public void onUserRefresh(int code, String msg) {
		// name is null before onCreateView, so refreshes that arrive earlier are ignored. The
		// header is drawn from the current user once the view exists.
		if (name != null) {
			showUser();
		}
	}

	@Override
	public void onDestroy() {
		UserRefreshManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.center_head_ll) {
			boolean logged = BaseApplication.getInstance().getCurrentUser().isLogged();
			// The same header tap goes to MyInfoActivity or LoginActivity depending on login state
			// at the time of the click.
			UIManager.switcher(parent, logged ? MyInfoActivity.class : LoginActivity.class);
			return;
		}
		// The loop does not stop at the first match. The resource ids are distinct, so at most one
		// activity is opened.
		for (int i = 0; i < ENTRY_IDS.length; i++) {
			if (v.getId() == ENTRY_IDS[i]) {
				UIManager.switcher(parent, ENTRY_CLASSES[i]);
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView elv, View v, int g, int c, long id) {
		UIManager.switcher(parent, DataService.classes[g][c]);
		// Returning true marks the child click as handled.
		return true;
	}
}
