/*
 * Builds one clickable text tab per adapter page inside a horizontally scrolling row. setViewPager
 * needs the pager to have its adapter already. It rebuilds the tabs, installs a page-change
 * listener so each swipe restyles them, and styles the current page at once. select marks the
 * chosen tab, recolours every tab and scrolls the chosen one toward the centre.
 */
package com.quanotix.pagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签（标题取自 adapter 的 getPageTitle），点击切页，翻页时选中标签变色。
 */
public class TabPageIndicator extends HorizontalScrollView {

	private final LinearLayout mTabs;
	private ViewPager mPager;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Clearing first lets setViewPager run again after the adapter changes without duplicating
		// tabs.
		mTabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// 12 dp in pixels: at density 2.0 this is 24 px of side padding and 12 px top and bottom.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			// The final copy lets the click listener capture this tab's own index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad / 2, pad, pad / 2);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// This replaces any page-change listener set earlier on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tab = (TextView) mTabs.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? 0xFFE34F4F : 0xFF333333);
			tab.setBackgroundColor(i == position ? 0xFFF2F2F2 : Color.TRANSPARENT);
			if (i == position) {
				// Centres the tab. In a 720 px bar, a 200 px tab at left 1000 scrolls to 1000 -
				// 260 = 740; the scroll view clamps targets past either end.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}
}
