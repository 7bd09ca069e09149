/*
 * Binds the pull-to-refresh container to an ActionSlideExpandableListView, so the base class's
 * list top check and end-of-list loading apply to it.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;

/**
 * 包裹 ActionSlideExpandableListView 的下拉刷新 / 上拉加载控件。
 */
public class PullToRefreshExListView extends PullToRefreshBase<ActionSlideExpandableListView> {

	public PullToRefreshExListView(Context context) {
		this(context, null);
	}

	public PullToRefreshExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ActionSlideExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout attributes are not passed on, so the inner list is built with defaults.
		return new ActionSlideExpandableListView(context);
	}
}
