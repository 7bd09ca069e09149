/*
 * Gives pull-to-refresh lists the app's common look and returns the inner list so callers can
 * attach adapters. Both methods turn off loading on scroll in favour of pull-up loading. They
 * paint the wrapper in the app background colour and the list white, and set the item selector.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ListView;

import com.quanotix.ahch.R;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;

public class ListViewUtils {
	@SuppressWarnings("deprecation")
	public static ListView getListView(PullToRefreshListView prev,
			boolean setDivider, Context ct) {
		Resources res = ct.getResources();
		ListView list = prev.getRefreshableView();
		prev.setBackgroundColor(res.getColor(R.color.app_bg));
		prev.setScrollLoadEnabled(false);// 禁用滑动加载
		prev.setPullLoadEnabled(true);// 启用上拉加载

		list.setBackgroundColor(res
				.getColor(android.R.color.white));
		list.setSelector(R.drawable.selector_lv_item);

		if (setDivider) {
			list.setDivider(res.getDrawable(R.color.divider));
			list.setDividerHeight(res
					.getDimensionPixelSize(R.dimen.thinDivider));
		} else {
			// Clearing the divider means no line is drawn between rows.
			list.setDivider(null);
		}
		return list;
	}

		@SuppressWarnings("deprecation")
		public static ActionSlideExpandableListView getExListView(PullToRefreshExListView prev,
				boolean setDivider, Context ct) {
			Resources res = ct.getResources();
			ActionSlideExpandableListView list = prev.getRefreshableView();
			prev.setBackgroundColor(res.getColor(R.color.app_bg));
			prev.setScrollLoadEnabled(false);// 禁用滑动加载
			prev.setPullLoadEnabled(true);// 启用上拉加载

			list.setBackgroundColor(res
					.getColor(android.R.color.white));
			list.setSelector(R.drawable.selector_lv_item);

			// Unlike getListView, this uses the app background colour and divi_height for the
			// divider. A false flag leaves the list's current divider in place instead of clearing
			// it.
			if (setDivider) {
				list.setDivider(res.getDrawable(R.color.app_bg));
				list.setDividerHeight(res
						.getDimensionPixelSize(R.dimen.divi_height));
			} 
			
			return list;
		}
}
