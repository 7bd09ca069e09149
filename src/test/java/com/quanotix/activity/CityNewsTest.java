/*
 * Tests the four city news screens, each showing tabs for the same four news types and rows loaded
 * from the server for the cityId extra. The static helpers are reused by MainActivity2Test. They
 * find a pager page by its fragment tag, read rows from the PullToRefreshListView inside it, and
 * use the last child of pullView as the footer. The footer reads "加载更多" while more rows remain and
 * "没有更多了" once a page comes back short. Clicking a row opens ProjectNewsDetailActivity. Its five
 * extras are joined with "|" and compared in one assertion, so a mismatch shows all of them.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.*;

public class CityNewsTest extends AppTestBase {

	static Intent city(String id) {
		return new Intent().putExtra("cityId", id);
	}

	/** The view of the pager's page at pos (a NewsPageMapFragment), once the pager has made it. */
	static View page(FragmentActivity a, int pagerId, int pos) {
		// This is the tag FragmentPagerAdapter gives the fragments it adds. A page can only be
		// found once the pager has created it, hence the wait.
		String tag = "android:switcher:" + pagerId + ":" + pos;
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	static ListView list(View v) {
		return ((PullToRefreshListView) v.findViewById(R.id.pullView)).getRefreshableView();
	}

	static TextView footer(View v) {
		ViewGroup p = v.findViewById(R.id.pullView);
		// Takes the last child of pullView as the footer text view.
		return (TextView) p.getChildAt(p.getChildCount() - 1);
	}

	/** Waits for n rows; each row's texts on one line. */
	static String rows(View v, int n) {
		ListView l = list(v);
		// Both conditions are needed: rows are read from laid-out child views, so the adapter
		// count alone is not enough. Only the children on screen are read.
		waitFor(() -> l.getAdapter().getCount() == n && l.getChildCount() > 0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getChildCount(); i++) sb.append(texts(l.getChildAt(i)).replace('\n', ' ')).append('\n');
		return sb.toString();
	}

	/** Waits for the status box to fail, clicks it with the server back, and waits for n rows. */
	String retry(View v, int n) {
		// Expects the server to be stopped so the page shows its failure text. It restarts the
		// server and sets DataHandler.DOMAIN to what start(0) returns before clicking
		// loadStatusBox.
		waitFor(() -> texts(v).contains("加载失败，点击重试"));
		DataHandler.DOMAIN = server.start(0);
		v.findViewById(R.id.loadStatusBox).performClick();
		return rows(v, n);
	}

	static void assertOpens(Activity a, View v, String id, String type, String cityId, String name, String reads) {
		ListView l = list(v);
		// Clicks the first row at position 0; started then returns the intent it launched.
		l.performItemClick(l.getChildAt(0), 0, 0);
		Intent it = AppTestBase.started(a);
		assertEquals(ProjectNewsDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(String.join("|", id, type, cityId, name, reads), String.join("|", it.getStringExtra("id"),
				it.getStringExtra("type"), it.getStringExtra("cityId"), it.getStringExtra("name"), it.getStringExtra("read_times")));
	}

	static void check(Activity a, int tab) {
		RadioGroup g = a.findViewById(R.id.radioGroup);
		// Selects a tab by clicking the RadioGroup child at that index.
		g.getChildAt(tab).performClick();
	}

	@Test
	public void standaredPagesToNoMoreAndOpensRow() {
		CityNewsDetailsStandaredActivity a = start(CityNewsDetailsStandaredActivity.class, city("101"));
		assertEquals("招标公告\n中标公告\n采购公告\n项目动态\n", texts(a.findViewById(R.id.radioGroup)));
		View p = page(a, R.id.news_pager, 0);
		String r = rows(p, 10);
		assertFalse(texts(p).contains("加载中…"));
		assertTrue(r, r.startsWith("杭州市政道路改造工程施工招标公告 2025-12-28 "));
		assertEquals("加载更多", footer(p).getText().toString());
		// Load more takes the list from 10 rows to 12. That short page switches the footer to
		// "没有更多了".
		footer(p).performClick();
		rows(p, 12);
		assertEquals("没有更多了", footer(p).getText().toString());
		assertOpens(a, p, "1", "1", "101", "招标公告", "351");
		// The third tab has only 3 rows, so its footer reads "没有更多了" without any click.
		check(a, 2);
		View p2 = page(a, R.id.news_pager, 2);
		assertTrue(rows(p2, 3).contains("杭州教育局办公设备采购公告"));
		assertEquals("没有更多了", footer(p2).getText().toString());
	}

	@Test
	public void threeTabsOpenTheirPagesAndRetryOnFailure() {
		// The server is stopped before the screen starts, so the first load on the chosen tab
		// fails and retry must bring it back.
		server.stop();
		ThreeCityNewsDetailsActivity a = start(ThreeCityNewsDetailsActivity.class, city("201"));
		// The clickable tab views are the children of tab_indicator's first child.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_indicator)).getChildAt(0);
		assertEquals("招标公告\n中标公告\n采购公告\n项目动态\n", texts(tabs));
		tabs.getChildAt(3).performClick();
		View p = page(a, R.id.pager, 3);
		assertTrue(retry(p, 2).startsWith("南京"));
		assertOpens(a, p, "40", "4", "201", "项目动态", "205");
	}

	@Test
	public void oldTabsFromAssets() {
		CityNewsDetailsActivityold a = start(CityNewsDetailsActivityold.class, city("301"));
		// This screen fills its tabs after starting, so the test waits for their text before
		// choosing one.
		waitFor(() -> texts(a.findViewById(R.id.radioGroup)).equals("招标公告\n中标公告\n采购公告\n项目动态\n"));
		check(a, 1);
		View p = page(a, R.id.news_pager, 1);
		assertTrue(rows(p, 2).startsWith("广州"));
		assertOpens(a, p, "52", "2", "301", "中标公告", "341");
	}

	@Test
	public void oneListFollowsTheTabs() {
		CityNewsDetailsActivity a = start(CityNewsDetailsActivity.class, city("101"));
		// One list sits directly in the window, so the decor view is searched instead of a pager
		// page. Switching tabs replaces its rows.
		View root = a.getWindow().getDecorView();
		assertTrue(rows(root, 10).startsWith("杭州市政道路改造工程施工招标公告"));
		footer(root).performClick();
		rows(root, 12);
		assertEquals("没有更多了", footer(root).getText().toString());
		check(a, 3);
		assertTrue(rows(root, 3).startsWith("杭州重点项目建设进展通报"));
		assertOpens(a, root, "19", "4", "101", "项目动态", "91");
	}
}
