/*
 * On each scroll, finds the group of the first visible row; if that group is expanded, it fetches
 * its group view from the adapter and lays it out at the list's width as the pinned header.
 * dispatchDraw paints that header over the rows, shifted up by mOffset as the next group's row
 * reaches it. dispatchTouchEvent claims any gesture that starts on the header and, on lift,
 * collapses that group and selects it. mGroup is -1 whenever nothing is pinned.
 */
package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 顶部固定分组头的 ExpandableListView：当前最上方展开分组的组视图（adapter.getGroupView）放在 setHeaderView 给的头部里，
 * 固定画在列表顶端，下一分组上来时被推上去；点击固定头收起该分组。
 */
public class IphoneTreeView extends ExpandableListView {

	private View mHeader;
	private View mGroupView;
	/**
	 * -1 while nothing is pinned; otherwise the index of the pinned group.
	 */
	private int mGroup = -1;
	/**
	 * Vertical shift of the pinned header, always zero or negative.
	 */
	private int mOffset;
	private boolean mHeaderTouched;

	public IphoneTreeView(Context context) {
		this(context, null);
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				updateHeader();
			}
		});
	}

	/** 设置固定在顶部的分组头 */
	public void setHeaderView(View header) {
		mHeader = header;
		// Resetting the group makes the next update fetch the group view again and attach it to
		// the new header.
		mGroup = -1;
		requestLayout();
	}

	private View pinned() {
		// A ViewGroup header holds the group view and is drawn itself; any other header is
		// replaced by the group view once one exists.
		return mHeader instanceof ViewGroup || mGroupView == null ? mHeader : mGroupView;
	}

	private void updateHeader() {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		// g is -1 without a header, an adapter or rows, so the next check ends there before the
		// adapter is touched.
		int g = mHeader == null || adapter == null || getChildCount() == 0 ? -1
				: getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		if (g < 0 || g >= adapter.getGroupCount() || !isGroupExpanded(g)) {
			// Invalidating only when a header was showing avoids a redraw on every scroll.
			if (mGroup >= 0) {
				mGroup = -1;
				invalidate();
			}
			return;
		}
		if (g != mGroup) {
			// The previous view goes in as convertView so the adapter may reuse it.
			mGroupView = adapter.getGroupView(g, true, mGroupView, this);
			if (mHeader instanceof ViewGroup) {
				ViewGroup h = (ViewGroup) mHeader;
				// The view is re-added only when the header does not already hold exactly it,
				// which spares a relayout when the adapter reused it.
				if (h.getChildCount() != 1 || h.getChildAt(0) != mGroupView) {
					h.removeAllViews();
					h.addView(mGroupView);
				}
			}
			mGroup = g;
		}
		View p = pinned();
		// The header gets the exact list width and its natural height.
		p.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		p.layout(0, 0, getWidth(), p.getMeasuredHeight());
		// 下一个分组行顶到固定头时把它推上去
		int next = g + 1 < adapter.getGroupCount()
				? getFlatListPosition(getPackedPositionForGroup(g + 1)) - getFirstVisiblePosition() : -1;
		// next is the next group's row among the visible children. With a 60 px header and that
		// row's top at 40, the offset is -20 and the header rises 20 px; a top of 60 or more gives
		// 0.
		mOffset = next > 0 && next < getChildCount() ? Math.min(0, getChildAt(next).getTop() - p.getHeight()) : 0;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mGroup >= 0) {
			canvas.save();
			canvas.translate(0, mOffset);
			// Drawn after the children so the header covers the rows under it.
			pinned().draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// A down event above the header's visible bottom edge, its height plus the offset,
			// claims the whole gesture.
			mHeaderTouched = mGroup >= 0 && ev.getY() < pinned().getHeight() + mOffset;
		}
		if (!mHeaderTouched) {
			return super.dispatchTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mHeaderTouched = false;
			int g = mGroup;
			if (action == MotionEvent.ACTION_UP && g >= 0) {
				// Collapses the pinned group and selects it, so its group row comes to the top.
				collapseGroup(g);
				setSelectedGroup(g);
			}
		}
		// Each event of a header gesture is consumed, so the list under it neither scrolls nor
		// clicks.
		return true;
	}
}
