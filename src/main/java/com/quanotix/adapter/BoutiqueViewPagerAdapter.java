/*
 * Supplies one news fragment per category title; the page count and the tab labels come from the
 * same titles array.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quanotix.fragment.NewsPageMapFragment;

/**
 * 城市新闻的分类页：每个标题一页 NewsPageMapFragment，type 为从 1 开始的位置。
 */
public class BoutiqueViewPagerAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private String cityId;

	public BoutiqueViewPagerAdapter(FragmentManager fm, String[] titles, Activity act, String cityId) {
		super(fm);
		this.titles = titles;
		this.cityId = cityId;
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds a new fragment with categoryName, type and cityId arguments;
		// FragmentPagerAdapter calls getItem only when it has no fragment for that position yet.
		Bundle bun = new Bundle();
		bun.putString("categoryName", titles[position]);
		// Type is one-based: position 0 becomes type 1, and position 2 becomes type 3.
		bun.putString("type", String.valueOf(position + 1));
		bun.putString("cityId", cityId);
		return NewsPageMapFragment.getNewInstance(bun);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
