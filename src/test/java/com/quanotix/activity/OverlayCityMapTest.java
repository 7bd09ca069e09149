/*
 * Tests for the city map as the province map opens it for 浙江省. `zhejiang` repeats that path, and
 * `tap` clicks markers by their info text. Following from a city sheet switches the star icon,
 * closes the sheet and sets isAttention on the matching entry of mData; unfollowing reverts both.
 * The project button opens CityNewsDetailsStandaredActivity with the city id. A search redraws the
 * markers.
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

import static com.quanotix.activity.OverlayProvinceMapTest.*;
import static org.junit.Assert.*;

public class OverlayCityMapTest extends AppTestBase {

	/** The city map as the province map opens it for 浙江省. */
	static OverlayCityMap zhejiang() {
		OverlayProvinceMap p = start(OverlayProvinceMap.class);
		for (View v : markers(p, 4)) if ("浙江省".equals(info(v))) v.performClick();
		// Hands the province map's started intent to the city map, so it receives the same extras
		// as in the app.
		return start(OverlayCityMap.class, started(p));
	}

	/**
	 * Clicks every marker whose info matches and returns dialog() either way, so no match returns
	 * whatever dialog was last shown.
	 */
	static Dialog tap(List<View> markers, String city) {
		for (View v : markers) if (city.equals(info(v))) v.performClick();
		return dialog();
	}

	@Test
	public void cityMarkerSheetFollowsAndOpensNews() {
		login();
		OverlayCityMap a = zhejiang();
		List<View> m = markers(a, 4);
		Dialog d = tap(m, "宁波");
		assertTrue(d.isShowing());
		assertEquals("宁波项目信息\n示例公司地址:宁波市鄞州区天童南路588号\n联系方式:0574-87002345\n查看招采项目\n",
				texts(d.getWindow().getDecorView()));
		ImageView star = d.findViewById(R.id.collect);
		assertEquals(R.drawable.icon_wodeshoucangjia, res(star));
		star.performClick();
		waitFor(() -> "关注成功".equals(toast()));
		assertEquals(R.drawable.icon_xing, res(star));
		assertFalse(d.isShowing());
		// City list index 1 of the first mData entry is 宁波; this confirms the local model is
		// updated too, not only the icon.
		waitFor(() -> a.mData.get(0).getCityList().get(1).isAttention());
		tap(m, "宁波");
		assertEquals(R.drawable.icon_xing, res(star));
		star.performClick();
		waitFor(() -> "取消关注成功".equals(toast()));
		assertEquals(R.drawable.icon_wodeshoucangjia, res(star));
		waitFor(() -> !a.mData.get(0).getCityList().get(1).isAttention());
		// 杭州 carries city id 101.
		tap(m, "杭州").findViewById(R.id.project_button).performClick();
		Intent it = started(a);
		assertEquals(CityNewsDetailsStandaredActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("101", it.getStringExtra("cityId"));
	}

	@Test
	public void searchRedrawsTheCityMarkers() {
		login();
		OverlayCityMap a = zhejiang();
		markers(a, 4);
		search(a, "");
		assertEquals("请输入关键字", toast());
		search(a, "南");
		// The search replaces the four Zhejiang markers with the single result.
		List<View> m = markers(a, 1);
		assertTrue(tap(m, "南京").isShowing());
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("025-83205678"));
	}
}
