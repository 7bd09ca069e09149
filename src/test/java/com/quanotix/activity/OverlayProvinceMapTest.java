/*
 * Tests for the province map, plus static helpers that the other map tests import. `markers`
 * collects the marker views, `info` reads a marker's name, `cities` summarises the city list a map
 * intent carries, `search` submits a keyword, `star` finds a city's follow icon in the
 * project-list dialog, and `res` reads an icon's resource id. The tests cover a province marker
 * opening OverlayCityMap with starred followed cities, following and unfollowing from the project
 * list, and a search that opens the city map or is refused.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.map.Marker;
import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;
import com.quanotix.entity.CityMap;
import com.quanotix.view.IphoneTreeView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OverlayProvinceMapTest extends AppTestBase {

	/** The marker views on the map, waiting until there are n. */
	static List<View> markers(android.app.Activity a, int n) {
		// Marker views are the children of bmapView that carry a Marker as their tag.
		ViewGroup map = a.findViewById(R.id.bmapView);
		List<View> l = new ArrayList<View>();
		// The list is cleared and refilled on every poll, so views left from an earlier drawing
		// are not counted. The wait ends only when the count is exactly n.
		waitFor(() -> {
			l.clear();
			for (int i = 0; i < map.getChildCount(); i++) {
				if (map.getChildAt(i).getTag() instanceof Marker) l.add(map.getChildAt(i));
			}
			return l.size() == n;
		});
		return l;
	}

	static String info(View marker) {
		// The name is read from the "info" key of the marker's extra-info bundle.
		return ((Marker) marker.getTag()).getExtraInfo().getString("info");
	}

	static String cities(Intent it) {
		StringBuilder sb = new StringBuilder();
		// Appends each city name, with "*" after a followed one, separated by spaces; for example
		// 杭州 followed and 宁波 not gives "杭州* 宁波".
		for (CityMap c : (List<CityMap>) it.getSerializableExtra("intentCityList")) sb.append(c.getCityName()).append(c.isAttention() ? "*" : "").append(' ');
		return sb.toString().trim();
	}

	static void search(android.app.Activity a, String text) {
		EditText e = a.findViewById(R.id.top_search_edit);
		e.setText(text);
		// A single key-up Enter is enough to submit the search here.
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** The follow star of the city's row in the project-list dialog (its province expanded). */
	static ImageView star(Dialog d, int group, String city) {
		IphoneTreeView tree = d.findViewById(R.id.iphone_tree_view);
		// Only an expanded group lays out child rows whose text can be searched.
		tree.expandGroup(group);
		View[] row = new View[1];
		waitFor(() -> {
			for (int i = 0; i < tree.getChildCount(); i++) {
				// Requiring a newline after the name keeps a longer name that begins with the same
				// text from matching. If several rows match, the last one wins.
				if (texts(tree.getChildAt(i)).startsWith(city + "\n")) row[0] = tree.getChildAt(i);
			}
			return row[0] != null;
		});
		return row[0].findViewById(R.id.item_star);
	}

	static int res(ImageView v) {
		// Robolectric records the resource a drawable was created from, so icons are compared by
		// id rather than by pixels.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void provinceMarkersOpenTheirCities() {
		login();
		OverlayProvinceMap a = start(OverlayProvinceMap.class);
		List<View> m = markers(a, 4);
		assertEquals("2", a.viewMarker.getText().toString());
		View zj = null;
		for (View v : m) if ("浙江省".equals(info(v))) zj = v;
		zj.performClick();
		Intent it = started(a);
		assertEquals(OverlayCityMap.class.getName(), it.getComponent().getClassName());
		// 浙江省's cities come in this order, and only 杭州 is followed.
		assertEquals("杭州* 宁波 温州 绍兴", cities(it));
	}

	@Test
	public void projectListFollowsAndUnfollows() {
		login();
		OverlayProvinceMap a = start(OverlayProvinceMap.class);
		markers(a, 4);
		a.findViewById(R.id.project_list).performClick();
		Dialog d = dialog();
		assertTrue(d.isShowing());
		waitFor(() -> texts(a).contains("项目城市列表"));
		ImageView s = star(d, 0, "宁波");
		assertEquals(R.drawable.icon_wodeshoucangjia, res(s));
		s.performClick();
		waitFor(() -> "关注成功".equals(toast()));
		assertFalse(d.isShowing());
		waitFor(() -> a.mData.get(0).getCityList().get(1).isAttention());
		a.findViewById(R.id.project_list).performClick();
		s = star(dialog(), 0, "宁波");
		assertEquals(R.drawable.icon_xing, res(s));
		s.performClick();
		waitFor(() -> "取消关注成功".equals(toast()));
		waitFor(() -> !a.mData.get(0).getCityList().get(1).isAttention());
	}

	@Test
	public void citySearchOpensCityMapOrRefuses() {
		// Not logged in: the search does not need a user.
		OverlayProvinceMap a = start(OverlayProvinceMap.class);
		search(a, "");
		assertEquals("请输入关键字", toast());
		search(a, "北京");
		waitFor(() -> "未找到相关城市".equals(toast()));
		// A city that is not found starts no activity.
		assertNull(started(a));
		search(a, "州");
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// 州 matches four cities across provinces, and all four are passed to the city map.
		assertEquals("杭州 温州 苏州 广州", cities(started(a)));
	}
}
