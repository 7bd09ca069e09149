/*
 * Robolectric tests for the followed-city list screen, run against the server at
 * DataHandler.DOMAIN. Each test logs in, starts the activity, lets the main looper run, then polls
 * until the adapter holds the expected rows. The tests rename a row's remark through the edit
 * dialog and unfollow rows until the list is empty. They also rename a city that the server no
 * longer counts as followed, and check the login prompt when nobody is logged in. Rows are
 * compared by their joined `texts`: the city name, then the remark, each on its own line.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.net.URL;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFocusedCityActivityTest extends AppTestBase {

	/**
	 * Builds row i afresh from the adapter with no convert view, so each call reflects the
	 * adapter's current data rather than a recycled view.
	 */
	private static String row(ListView lv, int i) {
		return texts(lv.getAdapter().getView(i, null, lv));
	}

	@Test
	public void listRenameUnfollowReload() {
		login();
		MyFocusedCityActivity a = start(MyFocusedCityActivity.class);
		PullToRefreshListView pv = a.findViewById(R.id.lv_records_bill);
		ListView lv = pv.getRefreshableView();
		// Advances the main looper clock by 500 ms so delayed posts from startup run before the
		// polling starts.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		// The logged-in test user has three followed cities.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertTrue(row(lv, 0).startsWith("杭州\n总部所在地\n"));
		assertFalse(pv.getChildAt(2).isShown()); // fewer than 18: no "load more"
		// The row view is built only to reach its remark button; clicking it opens the remark
		// dialog.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.focused_city_remark_bn).performClick();
		waitFor(() -> dialog() != null && dialog().isShowing());
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.remark_et)).setText("苏州办事处");
		d.findViewById(R.id.warn_sure_bt).performClick();
		// The new remark appears only after the server round trip, so this polls instead of
		// asserting at once.
		waitFor(() -> row(lv, 1).startsWith("苏州\n苏州办事处\n"));
		// Unfollowing row 0 (杭州) removes it and shifts the others up, which makes 苏州 row 0 and 广州
		// row 1.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.focused_city_cancel_bn).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertTrue(row(lv, 0).startsWith("苏州\n苏州办事处\n"));
		assertTrue(row(lv, 1).startsWith("广州\n华南项目\n"));
	}

	@Test
	public void lastUnfollowSaysEmpty() {
		login();
		MyFocusedCityActivity a = start(MyFocusedCityActivity.class);
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_records_bill)).getRefreshableView();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		// Each pass waits for the count to drop to n before clicking row 0 again, so no click
		// lands on a row that is already being removed. `c` copies n because the lambda needs an
		// effectively final value.
		for (int n = 3; n > 0; n--) {
			int c = n;
			waitFor(() -> lv.getAdapter().getCount() == c);
			lv.getAdapter().getView(0, null, lv).findViewById(R.id.focused_city_cancel_bn).performClick();
		}
		waitFor(() -> lv.getAdapter().getCount() == 0);
		// Removing the last row leaves the list empty, and the activity then toasts its empty-list
		// text.
		assertEquals(a.getString(R.string.tv_empty_info), toast());
	}

	@Test
	public void renameOfCityUnfollowedElsewhereShowsServerMessage() throws Exception {
		login();
		MyFocusedCityActivity a = start(MyFocusedCityActivity.class);
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_records_bill)).getRefreshableView();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> lv.getAdapter().getCount() == 3);
		// Calls the service directly so that city 202 is no longer followed on the server, while
		// the list on screen still shows it.
		new URL(DataHandler.DOMAIN + "/app/service?OPT=185&userId=1&cityId=202").openStream().close();
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.focused_city_remark_bn).performClick();
		waitFor(() -> dialog() != null && dialog().isShowing());
		// Confirms with the remark text unchanged.
		dialog().findViewById(R.id.warn_sure_bt).performClick();
		waitFor(() -> "尚未关注该城市".equals(toast()));
		// The server's message is toasted and the list keeps all three rows.
		assertEquals(3, lv.getAdapter().getCount());
	}

	@Test
	public void withoutLoginAsksToLogIn() {
		// No login() here, so the current user is not logged in.
		MyFocusedCityActivity a = start(MyFocusedCityActivity.class);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> dialog() != null && dialog().isShowing());
		assertTrue(texts(dialog().getWindow().getDecorView()).contains(a.getString(R.string.please_login_expired)));
	}
}
