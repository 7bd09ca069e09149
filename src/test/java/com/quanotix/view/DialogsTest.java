/*
 * Checks the two custom dialogs of the view package. CusAlert is built with only a title, a
 * message and a positive button. CustomDialog lists provinces built from ProvinceMap and CityMap
 * data in a window anchored to the bottom of the screen.
 */
package com.quanotix.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;
import com.quanotix.entity.CityMap;
import com.quanotix.entity.ProvinceMap;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DialogsTest extends AppTestBase {

	@Test
	public void cusAlertShowsOnlyTheButtonsSetAndCallsThem() {
		Activity a = start(Activity.class);
		List<Integer> clicks = new ArrayList<Integer>();
		// Only the positive button is set, so the cancel button stays hidden. Tapping the sure
		// button passes BUTTON_POSITIVE to the listener and closes the dialog.
		CusAlert d = new CusAlert.Builder(a).setTitle("标题").setMessage(R.string.aqsj)
				.setPositiveButton("好", (dg, which) -> clicks.add(which)).show();
		assertEquals("标题\n安全手机\n好\n", texts(d.getWindow().getDecorView()));
		assertFalse(d.findViewById(R.id.warn_cancle_bt).isShown());
		d.findViewById(R.id.warn_sure_bt).performClick();
		assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicks);
		assertFalse(d.isShowing());
	}

	@Test
	public void customDialogListsProvincesAtTheBottom() {
		Activity a = start(Activity.class);
		CityMap c = new CityMap();
		c.setCityId("c1");
		c.setCityName("南京");
		ProvinceMap p = new ProvinceMap();
		p.setProvinceName("江苏");
		p.setCityList(Arrays.asList(c));
		CustomDialog d = new CustomDialog.Builder(a).setData(Arrays.asList(p)).setHandler(new Handler(Looper.getMainLooper()))
				.setDialogHeight(300.7).create();
		d.show();
		settle();
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		// The window sits at the bottom, spans the full width and has the requested height.
		assertEquals(Gravity.BOTTOM, lp.gravity);
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.width);
		assertEquals(300, lp.height);
		View tree = d.findViewById(R.id.iphone_tree_view);
		// A province row shows its name and its city count, here one city for 江苏.
		assertTrue(texts(tree).contains("江苏\n1个城市"));
	}
}
