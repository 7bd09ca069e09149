/*
 * Tests for the followed-users list. User 1 sees four rows, and a tap in normal mode leaves the
 * screen open. Started with ACTION_PICK, a tap finishes the screen and returns the tapped name in
 * the "choose" extra. User 2 follows nobody, so the empty view shows.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;
import com.quanotix.entity.User;
import com.quanotix.BaseApplication;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyfocusedActivityTest extends AppTestBase {

	/**
	 * Returns the list only after the loading dialog has closed. This relies on the activity
	 * having shown a dialog, so dialog() is not null.
	 */
	private static ListView list(Activity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pull_list)).getRefreshableView();
		waitFor(() -> !dialog().isShowing());
		return lv;
	}

	@Test
	public void listsFollowedUsersAndTapDoesNothing() {
		login();
		MyfocusedActivity a = start(MyfocusedActivity.class);
		ListView lv = list(a);
		assertEquals(4, lv.getAdapter().getCount());
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("zhangsan\n2025-10-12 10:20"));
		// Position 1 is the second row, which belongs to lisi.
		lv.performItemClick(null, 1, 1);
		assertFalse(a.isFinishing());
	}

	@Test
	public void pickModeReturnsTappedName() {
		login();
		MyfocusedActivity a = start(MyfocusedActivity.class, new Intent(Intent.ACTION_PICK));
		list(a).performItemClick(null, 1, 1);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("lisi", shadowOf(a).getResultIntent().getStringExtra("choose"));
	}

	@Test
	public void noFollowedUsersShowsEmptyView() {
		// Sets user 2 directly, without login(); the server returns no followed users for this id.
		User u = new User();
		u.setId("2");
		BaseApplication.getInstance().setCurrentUser(u);
		MyfocusedActivity a = start(MyfocusedActivity.class);
		assertEquals(0, list(a).getAdapter().getCount());
		assertTrue(a.findViewById(R.id.empty).isShown());
	}
}
