/*
 * Pages news by the categories in R.array.project_title_type through BoutiqueViewPagerAdapter and
 * links a TabPageIndicator to the pager.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotix.adapter.BoutiqueViewPagerAdapter;
import com.quanotix.ahch.R;
import com.quanotix.pagerindicator.TabPageIndicator;

/**
 * 新闻标签页：按新闻分类分页（每类一个 NewsPageMapFragment），城市取自宿主的 cityId。
 */
public class NewsFragment extends BaseFragment2 {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news, container, false);
		ViewPager pager = (ViewPager) v.findViewById(R.id.news_tab_pager);
		// cityId 可为空：不限城市
		String cityId = parent.getIntent().getStringExtra("cityId");
		// The adapter gets the activity's support fragment manager, the category titles, the host
		// activity and the city id, which may be null.
		pager.setAdapter(new BoutiqueViewPagerAdapter(parent.getSupportFragmentManager(),
				getResources().getStringArray(R.array.project_title_type), parent, cityId));
		((TabPageIndicator) v.findViewById(R.id.news_tab_indicator)).setViewPager(pager);
		return v;
	}
}
