/*
 * Base for screens that show only a title bar. Each subclass passes a title string resource to the
 * constructor, and onCreate sets the shared plain layout and shows that title with a back button.
 */
package com.quanotix.activity;

import android.os.Bundle;

import com.quanotix.ahch.R;
import com.quanotix.manager.TitleManager;

/**
 * 只有标题栏（标题和返回）的页面的基类，子类只给出标题
 */
public abstract class PlainActivity extends BaseActivity {

	private final int title;

	protected PlainActivity(int title) {
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_plain);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, 0);
	}
}
