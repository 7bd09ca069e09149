/*
 * Tests for the older map screen, using helpers from the province and city map tests. It shows
 * province markers first, and tapping a province redraws the same activity with that province's
 * city markers. City sheets follow and unfollow through a star, and the project button opens
 * CityNewsDetailsActivity with the city id. The project-list dialog and keyword search work as on
 * the newer maps.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;

import org.junit.Test;

import java.util.List;

import static com.quanotix.activity.OverlayCityMapTest.tap;
import static com.quanotix.activity.OverlayProvinceMapTest.*;
import static org.junit.Assert.*;

public class OldOverlayMapTest extends AppTestBase {

	@Test
	public void provinceThenCityMarkersFollowAndOpenNews() {
		login();
		OldOverlayMap a = start(OldOverlayMap.class);
		markers(a, 4);
		assertEquals("2", a.viewMarker.getText().toString());
		// Tapping 广东省 replaces the markers with that province's four cities, still inside `a`.
		tap(markers(a, 4), "广东省");
		List<View> m = markers(a, 4);
		Dialog d = tap(m, "深圳");
		assertEquals("深圳项目信息\n示例公司地址:深圳市福田区深南大道6008号\n联系方式:0755-83302345\n查看招采项目\n",
				texts(d.getWindow().getDecorView()));
		ImageView star = d.findViewById(R.id.collect);
		star.performClick();
		waitFor(() -> "关注成功".equals(toast()));
		assertEquals(R.drawable.icon_xing, res(star));
		assertFalse(d.isShowing());
		// The same dialog instance is reused for the next city, so `star` still points at its
		// star, which shows 广州 as already followed.
		tap(m, "广州");
		assertEquals(R.drawable.icon_xing, res(star));
		star.performClick();
		waitFor(() -> "取消关注成功".equals(toast()));
		assertEquals(R.drawable.icon_wodeshoucangjia, res(star));
		// 佛山 carries city id 303.
		tap(m, "佛山").findViewById(R.id.project_button).performClick();
		Intent it = started(a);
		assertEquals(CityNewsDetailsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("303", it.getStringExtra("cityId"));
	}

	@Test
	public void projectListAndSearch() {
		login();
		OldOverlayMap a = start(OldOverlayMap.class);
		markers(a, 4);
		a.findViewById(R.id.project_list).performClick();
		waitFor(() -> texts(a).contains("项目城市列表"));
		star(dialog(), 1, "南京").performClick();
		waitFor(() -> "关注成功".equals(toast()));
		// The dialog closes after a follow, so each poll reopens the list until 南京's row shows the
		// followed star.
		waitFor(() -> {
			a.findViewById(R.id.project_list).performClick();
			return res(star(dialog(), 1, "南京")) == R.drawable.icon_xing;
		});
		// An empty keyword is refused at once, with no server call to wait for.
		search(a, "");
		assertEquals("请输入关键字", toast());
		search(a, "北京");
		waitFor(() -> "未找到相关城市".equals(toast()));
		search(a, "南");
		// Searching 南 leaves a single marker, 南京, whose sheet shows its phone number.
		assertTrue(texts(tap(markers(a, 1), "南京").getWindow().getDecorView()).contains("025-83205678"));
	}
}
