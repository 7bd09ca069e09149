/*
 * Builds an in-page message bar. The factories capture the activity, text and style, and the
 * setters adjust the target container, gravity and duration. show() attaches a white-text
 * TextView, then schedules its removal on the same container. Each call to show adds a new view,
 * so two calls display two bars.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页内消息条：加到指定的 ViewGroup（默认内容区）中，显示 duration 毫秒后移除。
 */
public class AppMsg {

	/** 消息样式（背景色） */
	public static class Style {
		final int background;

		public Style(int background) {
			this.background = background;
		}
	}

	/**
	 * An ARGB colour with partial alpha, so content behind the bar stays faintly visible.
	 */
	public static final Style STYLE_INFO = new Style(0xcc333333);

	private final Activity activity;
	private final CharSequence text;
	private final Style style;
	private int parentId = android.R.id.content;
	private int gravity = Gravity.TOP;
	private int duration = 3000;

	private AppMsg(Activity activity, CharSequence text, Style style) {
		this.activity = activity;
		this.text = text;
		this.style = style;
	}

	public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
		return new AppMsg(activity, text, style);
	}

	public static AppMsg makeText(Activity activity, int resId, Style style) {
		return new AppMsg(activity, activity.getText(resId), style);
	}

	public void setParent(int viewGroupId) {
		parentId = viewGroupId;
	}

	public void setLayoutGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void show() {
		View p = activity.findViewById(parentId);
		// If parentId does not resolve to a ViewGroup, the activity's content frame is used.
		// parent is null only when that is also missing, in which case nothing is shown.
		final ViewGroup parent = (ViewGroup) (p instanceof ViewGroup ? p : activity.findViewById(android.R.id.content));
		if (parent == null) {
			return;
		}
		final TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(style.background);
		tv.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, not dp.
		tv.setPadding(16, 16, 16, 16);
		int w = ViewGroup.LayoutParams.MATCH_PARENT, h = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Gravity takes effect only for FrameLayout and LinearLayout parents; other containers get
		// plain params without gravity.
		if (parent instanceof FrameLayout) {
			parent.addView(tv, new FrameLayout.LayoutParams(w, h, gravity));
		} else if (parent instanceof LinearLayout) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			lp.gravity = gravity;
			parent.addView(tv, lp);
		} else {
			parent.addView(tv, new ViewGroup.LayoutParams(w, h));
		}
		// Removal is posted to the container itself; with the default 3000, the bar goes away
		// about three seconds after show.
		parent.postDelayed(new Runnable() {
			@Override
			public void run() {
				parent.removeView(tv);
			}
		}, duration);
	}
}
