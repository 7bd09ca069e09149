/*
 * Opens the intent's url extra in a WebView under a fixed title.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanotix.ahch.R;
import com.quanotix.manager.TitleManager;

/**
 * 网页：在 WebView 中打开 url
 */
public class HomeWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.act_home_web, true, 0, R.string.tv_back, 0);
		WebView web = (WebView) findViewById(R.id.web_view);
		// A WebViewClient keeps link navigation inside this WebView instead of handing it to an
		// outside browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
