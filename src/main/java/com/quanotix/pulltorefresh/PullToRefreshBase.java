/*
 * Stacks a refresh header, a content view created by the subclass and a footer bar, and turns
 * gestures into two callbacks. A downward drag that begins while the content is at its top is
 * intercepted and updates the header text; releasing past 80 dp calls onPullDownToRefresh.
 * Reaching the last list item or tapping the footer calls onPullUpToRefresh when a load mode is
 * on. The owner ends each operation with onPullDownRefreshComplete or onPullUpRefreshComplete,
 * because the refreshing and loading flags block new starts until then.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载容器：顶部刷新头、中间的可刷新视图 T、底部“加载更多”栏。
 * 下拉手势或 doPullRefreshing 触发 onPullDownToRefresh；列表滚到最后一项（或点击底部栏）触发 onPullUpToRefresh。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 刷新监听 */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView mHeader;
	private final TextView mFooter;
	private final T mRefreshableView;
	private OnRefreshListener<T> mListener;
	/**
	 * Both load modes start off and more data is assumed, so the footer begins hidden.
	 */
	private boolean mPullRefreshEnabled = true, mPullLoadEnabled, mScrollLoadEnabled, mHasMoreData = true;
	/**
	 * mArmed lets end-of-list loading fire once per arrival at the end. Starting a load clears it;
	 * scrolling off the end or starting a refresh sets it again.
	 */
	private boolean mRefreshing, mLoading, mArmed = true;
	private CharSequence mLastUpdated;
	private String mState = "下拉刷新";
	private float mDownY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// bar adds each view as it creates it, so the calls in this order put the header above the
		// content and the footer below.
		mHeader = bar(context);
		// This is called from the base constructor, before any field initialisers of the subclass
		// have run.
		mRefreshableView = createRefreshableView(context, attrs);
		// A height of 0 with weight 1 gives the content all the height the header and footer
		// leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mFooter = bar(context);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoading();
			}
		});
		// Only AbsListView content gets scroll-triggered loading; any other view loads only when
		// the footer is tapped.
		if (mRefreshableView instanceof AbsListView) {
			((AbsListView) mRefreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int state) {
				}

				@Override
				public void onScroll(AbsListView view, int first, int visible, int total) {
					// 最后一项可见时加载一次，离开底部后再次到底才重新触发
					if (total == 0 || first + visible < total) {
						// An empty list, or a scroll position that leaves the end, re-arms
						// loading. With 20 items, first 15 and 5 visible gives 20, which is not
						// below 20, so a load starts if armed.
						mArmed = true;
					} else if (mArmed) {
						startLoading();
					}
				}
			});
		}
		// setHeader stores the state text but always shows the header, so the next line hides it
		// again.
		setHeader("下拉刷新");
		mHeader.setVisibility(GONE);
		updateFooter();
	}

	/** 创建被包裹的可刷新视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private TextView bar(Context context) {
		TextView tv = new TextView(context);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	private void setHeader(String state) {
		mState = state;
		// A last-updated label, when set, goes on a second line under the state.
		mHeader.setText(mLastUpdated == null ? state : state + "\n最后更新：" + mLastUpdated);
		mHeader.setVisibility(VISIBLE);
	}

	private void updateFooter() {
		mFooter.setText(mLoading ? "加载中…" : mHasMoreData ? "加载更多" : "没有更多了");
		// The footer shows while loading, once no more data is left (to show the end message), or
		// while either load mode is on.
		mFooter.setVisibility(mLoading || !mHasMoreData || mPullLoadEnabled || mScrollLoadEnabled ? VISIBLE : GONE);
	}

	private void startRefreshing() {
		mRefreshing = true;
		// Re-arming lets the list end trigger a load again once the refreshed data arrives.
		mArmed = true;
		setHeader("正在刷新…");
		if (mListener != null) {
			mListener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		// A load never overlaps a refresh or another load, and none starts after
		// setHasMoreData(false) or while both load modes are off.
		if (mLoading || mRefreshing || !mHasMoreData || !(mPullLoadEnabled || mScrollLoadEnabled)) {
			return;
		}
		mLoading = true;
		mArmed = false;
		updateFooter();
		if (mListener != null) {
			mListener.onPullUpToRefresh(this);
		}
	}

	private boolean isReadyForPullDown() {
		if (mRefreshableView instanceof AbsListView) {
			AbsListView lv = (AbsListView) mRefreshableView;
			// An empty list counts as at the top, as does one whose first row is the first item
			// and whose top is not above the top padding.
			return lv.getChildCount() == 0
					|| (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
		}
		// Other views count as at the top only at scroll position 0.
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The down point is recorded here because, when a child takes the down event,
			// onTouchEvent never sees it.
			mDownY = ev.getY();
		}
		// The gesture is taken only on a downward move past touch slop while the content is at its
		// top; after that the following events go to onTouchEvent.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPullRefreshEnabled && !mRefreshing
				&& ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && isReadyForPullDown();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// No pull is handled while one refresh is still running.
		if (!mPullRefreshEnabled || mRefreshing) {
			return false;
		}
		// The threshold is 80 dp: at density 3.0 the finger must be more than 240 px below the
		// down point.
		boolean ready = ev.getY() - mDownY > 80 * getResources().getDisplayMetrics().density;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			setHeader(ready ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel hides the header even past the threshold, so only a real lift starts a
			// refresh.
			if (ready && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				startRefreshing();
			} else {
				mHeader.setVisibility(GONE);
			}
			return true;
		}
		return false;
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
		updateFooter();
	}

	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
		updateFooter();
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/** 延迟 delayMillis 后显示刷新头并回调 onPullDownToRefresh */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// The runnable runs on the UI thread after delayMillis and shows the refreshing header
		// before calling the listener.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdated = label;
		// setHeader always shows the header, so its current visibility is saved and restored; a
		// new label does not pop it into view.
		int visibility = mHeader.getVisibility();
		setHeader(mState);
		mHeader.setVisibility(visibility);
	}

	public void onPullDownRefreshComplete() {
		mRefreshing = false;
		// Hiding the header ends the refresh display; pulls are accepted again from here.
		mHeader.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		mLoading = false;
		// Clearing the flag lets the footer tap or the list end start the next load.
		updateFooter();
	}

	/** false 时底部显示“没有更多了”并停止加载更多 */
	public void setHasMoreData(boolean hasMoreData) {
		// With false, the footer stays visible with its end text even when both load modes are
		// off.
		mHasMoreData = hasMoreData;
		updateFooter();
	}
}
