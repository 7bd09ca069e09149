/*
 * Feeds an expandable list from a list of provinces, each holding its own city list. Group and
 * child ids are plain positions and hasStableIds is false, so ids shift whenever the data does.
 * Group rows show the province name and its city count. Child rows show the city name and address,
 * plus a star whose image reflects isAttention.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.quanotix.ahch.R;
import com.quanotix.entity.CityMap;
import com.quanotix.entity.ProvinceMap;
import com.quanotix.view.IphoneTreeView;

import java.util.List;

/**
 * 项目分布：省份为组（名称和城市数），城市为子项（名称、地址、关注星标）。
 * 固定分组头由 IphoneTreeView 用 getGroupView 画出。点击星标向 handler 发 what 181（关注）或 185（取消关注），obj 为城市 id。
 */
public class IphoneTreeViewMapAdapter extends BaseExpandableListAdapter {

	private Activity act;
	private List<ProvinceMap> provinces;
	private Handler handler;

	public IphoneTreeViewMapAdapter(Activity act, IphoneTreeView tree, List<ProvinceMap> provinces, Handler handler) {
		this.act = act;
		this.provinces = provinces;
		this.handler = handler;
	}

	@Override
	public int getGroupCount() {
		return provinces.size();
	}

	@Override
	public int getChildrenCount(int group) {
		return provinces.get(group).getCityList().size();
	}

	@Override
	public ProvinceMap getGroup(int group) {
		return provinces.get(group);
	}

	@Override
	public CityMap getChild(int group, int child) {
		return provinces.get(group).getCityList().get(child);
	}

	@Override
	public long getGroupId(int group) {
		return group;
	}

	@Override
	public long getChildId(int group, int child) {
		return child;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		return true;
	}

	@Override
	public View getGroupView(int group, boolean isExpanded, View v, ViewGroup parent) {
		// A passed-in convertView is reused, and item_group is inflated only when none is given;
		// getChildView does the same with item_city.
		if (v == null) {
			v = act.getLayoutInflater().inflate(R.layout.item_group, parent, false);
		}
		ProvinceMap p = getGroup(group);
		SimpleListAdapter.text(v, R.id.item_title, p.getProvinceName());
		// city_count is formatted with the size of the city list; for example, a province with 3
		// cities passes 3.
		SimpleListAdapter.text(v, R.id.item_sub1, act.getString(R.string.city_count, p.getCityList().size()));
		return v;
	}

	@Override
	public View getChildView(int group, int child, boolean isLast, View v, ViewGroup parent) {
		if (v == null) {
			v = act.getLayoutInflater().inflate(R.layout.item_city, parent, false);
		}
		final CityMap city = getChild(group, child);
		SimpleListAdapter.text(v, R.id.item_title, city.getCityName());
		SimpleListAdapter.text(v, R.id.item_sub1, city.getAddress());
		ImageView star = (ImageView) v.findViewById(R.id.item_star);
		star.setImageResource(city.isAttention() ? R.drawable.icon_xing : R.drawable.icon_wodeshoucangjia);
		star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				// isAttention is read at tap time rather than bind time, so the message matches
				// the city's state when clicked; the star image only changes after the list is
				// rebound.
				handler.sendMessage(handler.obtainMessage(city.isAttention() ? 185 : 181, city.getCityId()));
			}
		});
		return v;
	}
}
