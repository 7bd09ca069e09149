package com.quanotix.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：左菜单、右菜单（模式 2）在内容之下，打开时菜单可见、内容移开只留出 behindOffset 宽；关闭的菜单为 GONE。
 * 模式 0 = 仅左菜单，2 = 左右菜单。
 */
public class SlidingMenu extends FrameLayout {

	private final FrameLayout mMenu;
	private final FrameLayout mSecondary;
	private final FrameLayout mContent;
	private View mSecondaryView;
	/** 当前打开的菜单：1 左，-1 右，0 无 */
	private int mOpen;
	private int mMode;
	/**
	 * Content width in pixels left showing while a menu is open; also the margin that keeps each
	 * menu out from under that strip.
	 */
	private int mOffset;
	private int mTouchModeAbove;
	private int mShadowWidth;
	private float mFadeDegree;
	private float mBehindScrollScale;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMenu = frame(context);
		mSecondary = frame(context);
		mContent = frame(context);
		// Only the content frame starts visible; both menu frames stay GONE until opened.
		mContent.setVisibility(VISIBLE);
	}

	private FrameLayout frame(Context context) {
		FrameLayout f = new FrameLayout(context);
		f.setVisibility(GONE);
		addView(f, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return f;
	}

	private static void put(FrameLayout frame, View v) {
		// Each setter replaces whatever view its frame held before.
		frame.removeAllViews();
		frame.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View v) {
		put(mContent, v);
	}

	public void setMenu(View v) {
		put(mMenu, v);
	}

	public void setSecondaryMenu(View v) {
		mSecondaryView = v;
		put(mSecondary, v);
	}

	public View getSecondaryMenu() {
		return mSecondaryView;
	}

	private void open(int side) {
		mOpen = side;
		mMenu.setVisibility(side == 1 ? VISIBLE : GONE);
		mSecondary.setVisibility(side == -1 ? VISIBLE : GONE);
		// Before the first layout the width is 0, so the screen width is used instead.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		// With width 1080 and offset 200, the content moves +880 for the left menu, -880 for the
		// right one and back to 0 when closed.
		mContent.setTranslationX(side * (width - mOffset));
	}

	public void showMenu() {
		open(1);
	}

	/** 打开右菜单（仅模式 2） */
	public void showSecondaryMenu() {
		if (mMode == 2) {
			open(-1);
		}
	}

	public void showContent() {
		open(0);
	}

	public void toggle() {
		// This closes whichever menu is open, otherwise it opens the left one; the right menu
		// opens only through showSecondaryMenu.
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return mOpen != 0;
	}

	public void setMode(int mode) {
		mMode = mode;
		// Outside mode 2, showSecondaryMenu does nothing, so an open right menu is closed here.
		if (mode != 2 && mOpen == -1) {
			showContent();
		}
	}

	public int getMode() {
		return mMode;
	}

	/** 菜单打开时内容露出的宽度（像素） */
	public void setBehindOffsetRes(int offset) {
		mOffset = offset;
		((LayoutParams) mMenu.getLayoutParams()).rightMargin = offset;
		((LayoutParams) mSecondary.getLayoutParams()).leftMargin = offset;
		// The new margins apply at the next layout, while open re-applies the translation with the
		// new offset at once.
		requestLayout();
		open(mOpen);
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The translation depends on the width, so it is recomputed for the new size, for example
		// after rotation.
		open(mOpen);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 菜单打开时点在露出的内容上即关闭菜单
		float x = ev.getX() - mContent.getTranslationX();
		// x is the touch in the content's own frame. With the content shifted +880 and 1080 wide,
		// a tap at 900 gives 20, inside the content, so the menu closes.
		if (mOpen != 0 && ev.getActionMasked() == MotionEvent.ACTION_DOWN && x >= 0 && x < mContent.getWidth()) {
			showContent();
			// Intercepting keeps the rest of this gesture from reaching the menu or the content.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
