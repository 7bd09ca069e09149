/*
 * A centred row of a small spinner and a text, switching between three states. While loading it
 * shows the spinner and text; on success the whole box hides; on failure it shows the text alone.
 * The constructor starts in the loading state.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载状态框：加载中显示进度条，成功后隐藏，失败时提示点击重试（重试由使用者设置的点击监听完成）。
 */
public class LoadStatusBox extends LinearLayout {

	private final ProgressBar mProgress;
	private final TextView mText;

	public LoadStatusBox(Context context) {
		this(context, null);
	}

	public LoadStatusBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// 16 dp of padding on every side, and half of that between the spinner and the text.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mProgress);
		mText = new TextView(context);
		mText.setPadding(pad / 2, 0, 0, 0);
		addView(mText);
		loading();
	}

	/** 显示“加载中…” */
	public void loading() {
		setVisibility(VISIBLE);
		// The spinner is shown again because failed may have hidden it.
		mProgress.setVisibility(VISIBLE);
		mText.setText("加载中…");
	}

	/** 加载成功，隐藏 */
	public void success() {
		setVisibility(GONE);
	}

	/** 加载失败，点击重试 */
	public void failed() {
		setVisibility(VISIBLE);
		mProgress.setVisibility(GONE);
		mText.setText("加载失败，点击重试");
	}
}
