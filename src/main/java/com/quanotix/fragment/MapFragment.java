/*
 * Shows a single entry view whose tap opens OverlayProvinceMap through UIManager.switcher.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotix.activity.OverlayProvinceMap;
import com.quanotix.ahch.R;
import com.quanotix.manager.UIManager;

/**
 * 地图标签页：一个入口，打开城市项目地图（OverlayProvinceMap）。
 */
public class MapFragment extends BaseFragment2 implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_map, container, false);
		v.findViewById(R.id.map_entry_tv).setOnClickListener(this);
		return v;
	}

	/**
	 * Only map_entry_tv gets this listener, so the clicked view is not checked.
	 */
	@Override
	public void onClick(View v) {
		UIManager.switcher(parent, OverlayProvinceMap.class);
	}
}
