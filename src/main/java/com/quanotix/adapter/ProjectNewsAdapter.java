/*
 * Adds nothing to NewsAdapter beyond narrowing the constructor to a FragmentActivity, so rows look
 * and bind the same.
 */
package com.quanotix.adapter;

import android.support.v4.app.FragmentActivity;

import com.quanotix.entity.NewsDetail;

import java.util.ArrayList;

/**
 * 项目新闻列表（NewsPageMapFragment 用），与 NewsAdapter 相同。
 */
public class ProjectNewsAdapter extends NewsAdapter {

	public ProjectNewsAdapter(FragmentActivity act, ArrayList<NewsDetail> list) {
		super(act, list);
	}
}
