/*
 * Checks that the centre screen of MainActivity2 shows the right header for a logged-out or
 * logged-in user, and that each tappable part opens the expected activity. The helper opened
 * clicks a view and reads the class of the next started intent. The first test expands every group
 * of the expandable list, then walks each child against DataService's parallel arrays of titles
 * and target classes. The second test logs in before starting the activity.
 */
package com.quanotix.fragment;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quanotix.AppTestBase;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.ManagerTeamActivity;
import com.quanotix.activity.MoreActivity;
import com.quanotix.activity.MyInfoActivity;
import com.quanotix.activity.MyQrcodeActivity;
import com.quanotix.activity.PartnerActivity;
import com.quanotix.activity.ToolkitActivity;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CenterHallFragmentTest extends AppTestBase {

	/**
	 * Clicks the view with the given id and returns the class name of the activity that click
	 * started, so each assertion pairs one tap with one screen.
	 */
	private static String opened(MainActivity2 a, int id) {
		a.findViewById(id).performClick();
		return started(a).getComponent().getClassName();
	}

	@Test
	public void headerMenuAndEntriesOpenTheirScreens() {
		MainActivity2 a = start(MainActivity2.class);
		assertEquals("点击登录", ((TextView) a.findViewById(R.id.center_name_tv)).getText().toString());
		assertEquals(LoginActivity.class.getName(), opened(a, R.id.center_head_ll));

		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.center_exlist);
		// Children only appear in the flat list once their group is expanded, so every group is
		// opened before the walk below.
		for (int g = 0; g < DataService.groups.length; g++) {
			list.expandGroup(g);
		}
		for (int g = 0; g < DataService.groups.length; g++) {
			for (int c = 0; c < DataService.children[g].length; c++) {
				// Turns group g, child c into a packed position and then into the flat row index
				// that getItemAtPosition and performItemClick take. For example, if group 0 has
				// three children and is expanded, child 0 of group 1 is flat row 5: group 0, its
				// three children, group 1, then the child.
				int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
				// Each child row is a Map whose "title" must equal the matching
				// DataService.children entry, so the adapter has to follow the order of
				// DataService.groups and children.
				assertEquals(DataService.children[g][c], ((java.util.Map<?, ?>) list.getItemAtPosition(pos)).get("title"));
				// The click is sent by flat position with no row view.
				list.performItemClick(null, pos, 0);
				assertEquals(DataService.classes[g][c].getName(), started(a).getComponent().getClassName());
			}
		}
		// ids and screens are parallel arrays: the view at ids[i] must open screens[i].
		int[] ids = { R.id.center_qrcode_tv, R.id.center_toolkit_tv, R.id.center_partner_tv, R.id.center_team_tv,
				R.id.center_more_tv };
		Class<?>[] screens = { MyQrcodeActivity.class, ToolkitActivity.class, PartnerActivity.class,
				ManagerTeamActivity.class, MoreActivity.class };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screens[i].getName(), opened(a, ids[i]));
		}
	}

	@Test
	public void loggedInHeaderShowsNameAndOpensMyInfo() {
		// Logging in before the activity starts makes the header show the user name "demo" instead
		// of the login prompt.
		login();
		MainActivity2 a = start(MainActivity2.class);
		assertEquals("demo", ((TextView) a.findViewById(R.id.center_name_tv)).getText().toString());
		assertEquals(MyInfoActivity.class.getName(), opened(a, R.id.center_head_ll));
	}
}
