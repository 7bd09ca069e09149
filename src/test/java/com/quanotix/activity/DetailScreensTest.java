/*
 * Checks that detail screens put server data into their views. ProjectNewsDetailActivity is built
 * from news extras, and InvestDetailsActivity hands its audit list to AuditSubjectsActivity. The
 * file also covers ProtocolActivity's text and the URL each of two WebView screens loads. loaded()
 * polls until a TextView is non-empty, which marks that the asynchronous response has been
 * applied.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DetailScreensTest extends AppTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void loaded(Activity a, int id) {
		waitFor(() -> text(a, id).length() > 0);
	}

	@Test
	public void newsDetail() {
		Activity a = start(ProjectNewsDetailActivity.class, new Intent().putExtra("id", "1").putExtra("type", "1")
				.putExtra("cityId", "101").putExtra("name", "招标公告").putExtra("read_times", "351"));
		loaded(a, R.id.news_detail_title_tv);
		assertEquals("招标公告", text(a, R.id.top_title_tv));
		assertEquals("阅读 351", text(a, R.id.news_detail_read_tv));
		assertEquals("杭州市政道路改造工程施工招标公告", text(a, R.id.news_detail_title_tv));
		// The time is matched by a pattern that accepts two adjacent day values, not one exact
		// string.
		assertTrue(text(a, R.id.news_detail_time_tv).matches("2025-12-2[78]"));
		assertTrue(text(a, R.id.news_detail_content_tv).contains("项目所在地：杭州市西湖区文三路90号。"));
	}

	@Test
	public void investDetailsOpensAuditSubjects() throws Exception {
		Activity a = start(InvestDetailsActivity.class, new Intent().putExtra("borrowId", "3").putExtra("page_type", 1));
		loaded(a, R.id.invest_title_tv);
		assertTrue(texts(a).contains("温州小微企业流动资金\n借款金额：600000元\n年利率：16.5%\n借款期限：12个月\n投标进度：90%\n"));
		assertFalse(dialog().isShowing());
		assertTrue(text(a, R.id.invest_description_tv).contains("借款人赵女士"));
		a.findViewById(R.id.invest_audit_tv).performClick();
		Intent it = started(a);
		assertEquals(AuditSubjectsActivity.class.getName(), it.getComponent().getClassName());
		// The "list" extra is JSON text. Its third entry has isVisible false, so
		// AuditSubjectsActivity will not preview it.
		JSONArray l = new JSONArray(it.getStringExtra("list"));
		assertEquals(3, l.length());
		assertEquals("收入认证", l.getJSONObject(2).getString("name"));
		assertFalse(l.getJSONObject(2).getBoolean("isVisible"));
	}

	@Test
	public void protocolAndWebPages() {
		Activity a = start(ProtocolActivity.class, new Intent().putExtra("title", "《注册服务协议》").putExtra("opt", "8"));
		loaded(a, R.id.protocol_content_tv);
		assertEquals("《注册服务协议》", text(a, R.id.top_title_tv));
		assertTrue(text(a, R.id.protocol_content_tv).startsWith("用户注册协议\n一、"));

		a = start(HomeWebActivity.class, new Intent().putExtra("url", "https://partner1.example.com/"));
		// HomeWebActivity loads the url extra unchanged, as read from the WebView shadow's last
		// loaded URL.
		assertEquals("https://partner1.example.com/",
				shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
		login();
		a = start(WebViewActivity.class);
		assertEquals("充值", text(a, R.id.top_title_tv));
		// WebViewActivity needs login. Its recharge URL is DataHandler.DOMAIN plus the path with
		// id=1 after login().
		assertEquals(DataHandler.DOMAIN + "/app/recharge?id=1",
				shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
