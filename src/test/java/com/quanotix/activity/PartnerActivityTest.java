/*
 * Tests for the partner list and the management team page. The partner list has three rows, and
 * tapping one opens HomeWebActivity with that row's url. The team page loads server HTML into a
 * WebView with DataHandler.DOMAIN as its base, and its image paths are made absolute.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartnerActivityTest extends AppTestBase {

	@Test
	public void partnersListAndRowOpensItsUrl() {
		login();
		PartnerActivity a = start(PartnerActivity.class);
		ListView lv = a.findViewById(R.id.lv_partner);
		// The adapter is set only after the partner data arrives, so the test polls for it first.
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("信达担保\n为中小企业借款提供担保服务"));
		lv.performItemClick(null, 1, 1);
		Intent it = started(a);
		assertEquals(HomeWebActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("https://partner2.example.com/", it.getStringExtra("url"));
	}

	@Test
	public void managementTeamInWebView() {
		login();
		WebView wv = start(ManagerTeamActivity.class).findViewById(R.id.manger_team_webView);
		// The shadow keeps the last loadDataWithBaseURL call, which is not there until the
		// response is handled.
		waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		ShadowWebView.LoadDataWithBaseURL l = shadowOf(wv).getLastLoadDataWithBaseURL();
		assertEquals(DataHandler.DOMAIN, l.baseUrl);
		assertTrue(l.data.contains("周明 总经理"));
		// The relative image path is rewritten to a full address under DOMAIN.
		assertTrue(l.data.contains("src=\"" + DataHandler.DOMAIN + "/images/team_1.png\""));
	}
}
