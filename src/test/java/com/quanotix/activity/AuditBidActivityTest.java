/*
 * Tests AuditBidActivity's paged XListView of bids under audit, fed by the AppTestBase server.
 * Paging is driven by clicking the list's header row (refresh) and footer row (load more). After
 * each click, later() idles the main looper one second so delayed UI work runs before polling. The
 * counts include the header and footer rows: 12 means 10 bids, and an empty page leaves 2.
 * auditBids reaches the server's private data by reflection, so a test can replace the ids served
 * for page "1" before or during a run.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTestBase;
import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.entity.User;
import com.quanotix.server.AppServer;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AuditBidActivityTest extends AppTestBase {

	/** The header (first) or the footer (last) row of the XListView. */
	private static View row(ListView lv, boolean footer) {
		// getView builds a fresh view for position 0 or getCount() - 1, and the test clicks it as
		// if tapped.
		return lv.getAdapter().getView(footer ? lv.getCount() - 1 : 0, null, lv);
	}

	private static void later() {
		// Advances the main looper's clock by one second, running tasks posted with a delay up to
		// then.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void pagesRefreshLoadMoreAndDetails() {
		login();
		AuditBidActivity a = start(AuditBidActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_audit_bid);
		waitFor(() -> lv.getCount() == 12);
		String t = texts(lv);
		assertTrue(t, t.contains("杭州门店装修周转借款\n已通过审核资料 3/4"));

		// Load more adds the next page's two bids, taking the count from 12 to 14. A second load
		// returns nothing, shows "暂无内容", leaves 14 rows and hides the footer's first child.
		row(lv, true).performClick();
		later();
		waitFor(() -> lv.getCount() == 14);
		assertEquals("无锡精密模具订单借款\n已通过审核资料 3/3\n", texts(lv.getAdapter().getView(12, null, lv)));
		row(lv, true).performClick();
		later();
		waitFor(() -> "暂无内容".equals(toast()));
		assertEquals(14, lv.getCount());
		assertEquals(View.GONE, ((android.view.ViewGroup) row(lv, true)).getChildAt(0).getVisibility());

		// Refresh goes back to the first page (12 rows) and makes the footer's first child visible
		// again.
		row(lv, false).performClick();
		later();
		waitFor(() -> lv.getCount() == 12);
		assertEquals(View.VISIBLE, ((android.view.ViewGroup) row(lv, true)).getChildAt(0).getVisibility());

		// Position 2 is the second bid after the header; it opens details with borrowId "2" and
		// page_type 1.
		lv.performItemClick(null, 2, 0);
		Intent it = started(a);
		assertEquals(InvestDetailsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("2", it.getStringExtra("borrowId"));
		assertEquals(1, it.getIntExtra("page_type", 0));

		// The bids leave the audit: a refresh with an empty page empties the shown list.
		auditBids().put("1", new JSONArray());
		row(lv, false).performClick();
		later();
		waitFor(() -> lv.getCount() == 2);
		later();
		assertFalse(texts(lv), texts(lv).contains("借款"));
	}

	@Test
	public void shortListRefreshShowsEachLoanOnce() {
		login();
		// Page "1" now serves three ids, so the list holds 5 rows including header and footer.
		// After a refresh the count must still be 5, with no bid repeated.
		auditBids().put("1", new JSONArray().fluentAdd("3").fluentAdd("5").fluentAdd("7"));
		AuditBidActivity a = start(AuditBidActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_audit_bid);
		waitFor(() -> lv.getCount() == 5);
		later();
		waitFor(() -> "暂无内容".equals(toast()));

		row(lv, false).performClick();
		later();
		settle();
		assertEquals(5, lv.getCount());
	}

	/**
	 * Reads AppServer's private "data" field and returns its "auditBids" object. Changes to that
	 * object alter what the running server serves.
	 */
	private JSONObject auditBids() {
		try {
			Field f = AppServer.class.getDeclaredField("data");
			f.setAccessible(true);
			return ((JSONObject) f.get(server)).getJSONObject("auditBids");
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void notLoggedInThenEmptyPage() {
		// With no current user, a dialog's confirm button opens LoginActivity. A user with id "2"
		// then gets an empty list and the "暂无内容" toast.
		AuditBidActivity a = start(AuditBidActivity.class);
		waitFor(() -> dialog() != null && dialog().isShowing());
		dialog().findViewById(R.id.warn_sure_bt).performClick();
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());

		User u = new User();
		u.setId("2");
		BaseApplication.getInstance().setCurrentUser(u);
		a = start(AuditBidActivity.class);
		waitFor(() -> "暂无内容".equals(toast()));
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_audit_bid)).getCount());
	}
}
