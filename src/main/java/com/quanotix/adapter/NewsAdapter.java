/*
 * Binds each news item to the three-text row layout: the title, the publication day rendered as
 * yyyy-MM-dd from the item's millisecond time, and a read count filled into a formatted string
 * resource. clear and addAll edit the shared list in place without notifying, so the list only
 * redraws after the caller calls notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.View;

import com.quanotix.ahch.R;
import com.quanotix.entity.NewsDetail;
import com.quanotix.manager.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新闻列表：标题、发布日期和阅读数。
 */
public class NewsAdapter extends SimpleListAdapter<NewsDetail> {

	public NewsAdapter(Activity act, ArrayList<NewsDetail> list) {
		super(act, list, R.layout.item_text3);
	}

	/**
	 * Empties the caller's own list, because data is the same object given to the constructor.
	 */
	public void clear() {
		data.clear();
	}

	public void addAll(List<NewsDetail> list) {
		data.addAll(list);
	}

	public List<NewsDetail> getData() {
		return data;
	}

	@Override
	void bind(View v, NewsDetail item, int position) {
		text(v, R.id.item_title, item.getTitle());
		text(v, R.id.item_sub1, Utils.getDate("yyyy-MM-dd", new Date(item.getMillTime())));
		text(v, R.id.item_sub2, act.getString(R.string.news_read_count, item.getRead_count()));
	}
}
