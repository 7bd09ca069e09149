/*
 * Binds the pull-to-refresh container to a plain ListView, which gets the list top check and
 * end-of-list loading from the base class.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 包裹 ListView 的下拉刷新 / 上拉加载控件（列表本身不加头尾行，数据从位置 0 开始）。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// attrs is not forwarded, so XML attributes style only the container.
		return new ListView(context);
	}
}
