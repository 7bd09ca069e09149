/*
 * Drives the home tab of MainActivity2 end to end. It waits for the bid list to load four entries
 * and checks the rendered text. It then uses the title bar's refresh icon, once normally and once
 * against an unreachable server. Finally it checks that tapping a bid or a grid cell opens the
 * right screen, and that the refresh icon shows only on the home tab.
 */
package com.quanotix.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotix.AppTestBase;
import com.quanotix.activity.CallBidActivity;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;

import org.junit.Test;

import static org.junit.Assert.*;

public class HomeFragmentTest extends AppTestBase {

	/**
	 * Builds the row's real view from the adapter and clicks it at that position, passing the
	 * position as the row id as well, so a listener that reads the clicked view gets an actual
	 * row.
	 */
	private static void click(AdapterView<?> av, int pos) {
		av.performItemClick(av.getAdapter().getView(pos, null, av), pos, pos);
	}

	@Test
	public void gridBidsRefreshAndDetails() {
		MainActivity2 a = start(MainActivity2.class);
		a.findViewById(R.id.main_tab_home).performClick();
		settle();
		// The home fragment is found by its tag "0" in the activity's support fragment manager.
		View v = a.getSupportFragmentManager().findFragmentByTag("0").getView();
		ListView bids = (ListView) v.findViewById(R.id.home_bid_list);
		waitFor(() -> bids.getAdapter().getCount() == 4);
		String t = texts(v);
		assertTrue(t, t.contains("招标中\n投标记录\n账户信息"));
		assertTrue(t, t.contains("宁波外贸订单备货借款\n年利率 12%\n金额 150000 元\n期限 6个月"));
		assertTrue(t, t.contains("进度 62%"));

		View refresh = a.findViewById(R.id.top_right_icon3);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		refresh.performClick();
		// The icon carries an animation while the refresh runs, so waiting for it to be cleared
		// marks the end of the request.
		assertNotNull(refresh.getAnimation());
		waitFor(() -> refresh.getAnimation() == null);
		assertEquals(4, bids.getAdapter().getCount());
		// an unreachable server: the icon still stops and the bids stay
		DataHandler.DOMAIN = "http://127.0.0.1:1";
		// DOMAIN now points at a closed port on the local machine, so this second refresh goes
		// down the failure path.
		refresh.performClick();
		waitFor(() -> refresh.getAnimation() == null);
		assertEquals(4, bids.getAdapter().getCount());

		click(bids, 1);
		Intent it = started(a);
		assertEquals(InvestDetailsActivity.class.getName(), it.getComponent().getClassName());
		// The second bid (position 1) must pass borrowId "3" on to InvestDetailsActivity.
		assertEquals("3", it.getStringExtra("borrowId"));
		click((AdapterView<?>) v.findViewById(R.id.home_grid), 0);
		assertEquals(CallBidActivity.class.getName(), started(a).getComponent().getClassName());

		// Switching to the news tab hides the refresh icon, and switching back shows it again.
		a.findViewById(R.id.main_tab_news).performClick();
		assertEquals(View.GONE, refresh.getVisibility());
		a.findViewById(R.id.main_tab_home).performClick();
		assertEquals(View.VISIBLE, refresh.getVisibility());
	}
}
