/*
 * Tests MainActivity2's start on the news tab, its update check and its six bottom tabs. Each tab
 * is a fragment tagged with its index, and switching shows one and hides the rest. The tests also
 * check state restored after recreation, the user-centre toggle and the exit sheet. The update
 * check is throttled by the "checkTime" preference in "download_info". The first test counts
 * update dialogs across three starts, with that time pushed back before the third.
 */
package com.quanotix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanotix.AppTestBase;
import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.fragment.HomeFragment;
import com.quanotix.fragment.MapFragment;
import com.quanotix.fragment.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivity2Test extends AppTestBase {

	private static long updateDialogs() {
		// ShadowDialog keeps every dialog shown in the test, so this count adds up over several
		// starts instead of reflecting only the latest one.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& "发现新版本，是否立即更新？".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count();
	}

	private static Fragment tab(MainActivity2 a, int i) {
		// Fragments are tagged by tab index as a string, from "0" for home to "5" for map.
		return a.getSupportFragmentManager().findFragmentByTag(Integer.toString(i));
	}

	@Test
	public void startsOnNewsAndChecksUpdateAtMostEvery8Hours() {
		MainActivity2 a = start(MainActivity2.class);
		assertTrue(((RadioButton) a.findViewById(R.id.main_tab_news)).isChecked());
		assertEquals("资讯", ((TextView) a.findViewById(R.id.top_title_tv)).getText().toString());
		waitFor(() -> tab(a, 4) instanceof NewsFragment && tab(a, 4).isVisible());
		ListView news = CityNewsTest.list(CityNewsTest.page(a, R.id.news_tab_pager, 0));
		waitFor(() -> news.getChildCount() > 0);
		waitFor(() -> updateDialogs() == 1);

		// A second start right away shows no new dialog, because checkTime was just recorded.
		start(MainActivity2.class);
		settle();
		assertEquals(1, updateDialogs());
		// Setting checkTime 8 hours plus one minute in the past lets the next start check again,
		// giving a second dialog.
		a.getSharedPreferences("download_info", Context.MODE_PRIVATE).edit()
				.putLong("checkTime", System.currentTimeMillis() - 8 * 3600000L - 60000).commit();
		start(MainActivity2.class);
		waitFor(() -> updateDialogs() == 2);
	}

	@Test
	public void tabsShowTheirFragmentAndTitle() {
		MainActivity2 a = start(MainActivity2.class);
		int[] ids = { R.id.main_tab_home, R.id.main_tab_invest, R.id.main_tab_borrow, R.id.main_tab_transfer,
				R.id.main_tab_news, R.id.main_tab_map };
		// A null title means the title view is hidden and that tab's search field and right icon
		// are shown instead.
		String[] titles = { "首页", null, "借款", null, "资讯", "地图" };
		int[] search = { 0, R.id.top_search_edit, 0, R.id.top_transfer_search_edit, 0, 0 };
		int[] icon = { 0, R.id.top_right_icon, 0, R.id.top_right_icon2, 0, 0 };
		for (int i = 0; i < 6; i++) {
			final int t = i;
			a.findViewById(ids[i]).performClick();
			waitFor(() -> tab(a, t) != null && tab(a, t).isVisible());
			for (int j = 0; j < 6; j++) {
				// Every other tab's fragment is either not created yet or hidden.
				assertTrue(j == i || tab(a, j) == null || tab(a, j).isHidden());
			}
			View title = a.findViewById(R.id.top_title_tv);
			assertEquals(titles[i] != null, title.isShown());
			if (titles[i] != null) {
				assertEquals(titles[i], ((TextView) title).getText().toString());
			} else {
				assertTrue(a.findViewById(search[i]).isShown() && a.findViewById(icon[i]).isShown());
			}
			// The sliding menu mode is 2 on the invest and transfer tabs and 0 on the others.
			assertEquals(i == 1 || i == 3 ? 2 : 0, a.getSlidingMenu().getMode());
		}
		assertTrue(tab(a, 0) instanceof HomeFragment && tab(a, 5) instanceof MapFragment);
	}

	@Test
	public void recreatedActivityKeepsItsTabsAndSwitchesThem() {
		ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class).setup();
		c.get().findViewById(R.id.main_tab_home).performClick();
		waitFor(() -> tab(c.get(), 0) != null && tab(c.get(), 0).isVisible());
		// After recreate, the restored fragments keep their tags, so the home tab stays shown and
		// the news tab hidden.
		c.recreate();
		MainActivity2 a = c.get();
		waitFor(() -> tab(a, 0).isVisible() && !tab(a, 4).isVisible());
		a.findViewById(R.id.main_tab_map).performClick();
		waitFor(() -> tab(a, 5) != null && tab(a, 5).isVisible());
		assertFalse(tab(a, 0).isVisible() || tab(a, 4).isVisible());
	}

	@Test
	public void leftIconTogglesUserCenterAndBackExits() {
		MainActivity2 a = start(MainActivity2.class);
		View name = a.findViewById(R.id.center_name_tv);
		assertFalse(name.isShown());
		a.findViewById(R.id.top_left_icon).performClick();
		assertTrue(name.isShown() && a.getSlidingMenu().isMenuShowing());
		a.findViewById(R.id.top_left_icon).performClick();
		assertFalse(name.isShown() || a.getSlidingMenu().isMenuShowing());

		// A second activity is opened so the test can show that confirming exit finishes it too
		// and empties the application's activitys list.
		MoreActivity more = start(MoreActivity.class);
		a.onBackPressed();
		// Back does not finish MainActivity2 directly; it shows an exit sheet first.
		Dialog sheet = dialog();
		assertTrue(sheet.isShowing());
		assertFalse(a.isFinishing());
		sheet.findViewById(R.id.exit_ok_bt).performClick();
		assertTrue(a.isFinishing() && more.isFinishing());
		assertTrue(BaseApplication.getInstance().activitys.isEmpty());
	}
}
