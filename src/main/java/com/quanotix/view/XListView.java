/*
 * Puts a header row and a footer row inside the ListView itself, so adapter items start at list
 * position 1. A downward drag of more than 80 dp while the first row is visible marks the header
 * ready, and lifting then calls onRefresh; tapping the header also refreshes. Tapping the footer
 * or reaching the list end calls onLoadMore. The owner ends each with stopRefresh or stopLoadMore,
 * and update rewrites both rows' text and visibility from the flags.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头（第 0 行）和“加载更多”底部行的 ListView。下拉或点击头部刷新，点击底部或滚动到底加载更多。
 */
public class XListView extends ListView {

	/** 刷新与加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView mHeader;
	private final TextView mFooter;
	private IXListViewListener mListener;
	/**
	 * mReady marks a pull past the threshold; mArmed lets reaching the end start one load per
	 * arrival.
	 */
	private boolean mRefreshEnable = true, mLoadEnable = true, mRefreshing, mLoading, mReady, mArmed = true;
	private String mTime;
	private float mDownY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// row returns the TextView, while its wrapper LinearLayout holds the click listener.
		mHeader = row(context, new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
		// The wrapper is added as the row and is selectable, so it takes clicks. Hiding the
		// TextView collapses it to zero height but keeps it in the list.
		addHeaderView((View) mHeader.getParent(), null, true);
		mFooter = row(context, new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView((View) mFooter.getParent(), null, true);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// 到底时只触发一次，离开底部后再次到底才会重新触发
				if (total - getHeaderViewsCount() - getFooterViewsCount() <= 0 || first + visible < total) {
					mArmed = true;
				} else if (mArmed) {
					startLoadMore();
				}
			}
		});
		update();
	}

	private TextView row(Context context, OnClickListener l) {
		LinearLayout wrap = new LinearLayout(context);
		TextView tv = new TextView(context);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		wrap.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		wrap.setOnClickListener(l);
		return tv;
	}

	private void update() {
		// For example, a ready pull with a time set reads "松开刷新" and then the time on a second
		// line.
		mHeader.setText((mRefreshing ? "正在刷新…" : mReady ? "松开刷新" : "下拉刷新") + (mTime != null ? "\n" + mTime : ""));
		mHeader.setVisibility(mRefreshEnable ? VISIBLE : GONE);
		mFooter.setText(mLoading ? "加载中…" : "加载更多");
		mFooter.setVisibility(mLoadEnable ? VISIBLE : GONE);
	}

	private void startRefresh() {
		if (!mRefreshEnable || mRefreshing) {
			return;
		}
		mRefreshing = true;
		mArmed = true;
		update();
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// A load never starts while a refresh or another load is running, or while loading is off.
		if (!mLoadEnable || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mArmed = false;
		update();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// dispatchTouchEvent sees every event before the rows do, so it can follow the whole
			// gesture and still pass it on for normal scrolling.
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// At density 2.0 the finger must be more than 160 px below the down point while
			// position 0, the header, is the first visible row.
			boolean ready = mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
					&& ev.getY() - mDownY > 80 * getResources().getDisplayMetrics().density;
			if (ready != mReady) {
				mReady = ready;
				// Text is rewritten only when readiness flips, not on every move.
				update();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Either a lift or a cancel while ready starts the refresh.
			if (mReady) {
				mReady = false;
				startRefresh();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		update();
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		if (enable) {
			// Turning loading back on clears the loading flag, so the footer tap or list end can
			// start a load again.
			mLoading = false;
		}
		update();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void stopRefresh() {
		mRefreshing = false;
		update();
	}

	public void stopLoadMore() {
		mLoading = false;
		update();
	}

	public void setRefreshTime(String time) {
		mTime = time;
		// The time appears under the header state from the next update onward.
		update();
	}
}
