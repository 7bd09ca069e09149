/*
 * Opens the server's recharge page in a WebView under the recharge title, passing the current
 * user's id in the query.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;

/**
 * 充值页：在 WebView 中打开服务器的充值页面
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.act_recharge, true, 0, R.string.tv_back, 0);
		WebView web = (WebView) findViewById(R.id.web_view);
		web.setWebViewClient(new WebViewClient());
		// When nobody is logged in, getCurrentUser returns an empty User, so the id in the address
		// comes from that empty User.
		web.loadUrl(DataHandler.DOMAIN + "/app/recharge?id=" + BaseApplication.getInstance().getCurrentUser().getId());
	}
}
