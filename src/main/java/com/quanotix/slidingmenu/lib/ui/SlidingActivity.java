/*
 * Installs a SlidingMenu as the window content in onCreate. It then sends both setContentView
 * overloads to the menu's content frame and setBehindContentView to its left menu. Subclasses must
 * call super.onCreate before setting any view, since the redirects use the menu created there.
 */
package com.quanotix.slidingmenu.lib.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.quanotix.activity.BaseActivity;
import com.quanotix.slidingmenu.lib.SlidingMenu;

/**
 * 带侧滑菜单的 Activity：窗口内容是 SlidingMenu，setContentView 放入内容区，setBehindContentView 放入左菜单。
 */
public class SlidingActivity extends BaseActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		// Calling super skips the redirecting override, so the menu itself becomes the window
		// content.
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent, so the root's layout params from XML are dropped and the
		// frame fills it with MATCH_PARENT.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(View view) {
		// Only the left menu is set here; a right menu goes in through
		// getSlidingMenu().setSecondaryMenu.
		mSlidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	public void showContent() {
		mSlidingMenu.showContent();
	}

	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	/** 布局里的 &lt;fragment&gt; 交给 support 库创建（系统 Activity 会把它当作框架 Fragment） */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return "fragment".equals(name) ? onCreateView(name, context, attrs)
				: super.onCreateView(parent, name, context, attrs);
	}
}
