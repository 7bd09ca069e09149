/*
 * Checks that MoreActivity shows its version, raises the update dialog when asked, and opens the
 * right screen from each entry. It also checks that ToolkitActivity opens its four calculators.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.widget.TextView;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MoreActivityTest extends AppTestBase {

	/**
	 * Pairs ids and screens by index. Each click must launch the matching activity, read through
	 * started(a).
	 */
	private static void assertOpens(Activity a, int[] ids, Class<?>[] screens) {
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), started(a).getComponent().getClassName());
		}
	}

	@Test
	public void versionUpdateCheckAndEntries() {
		MoreActivity a = start(MoreActivity.class);
		assertEquals("当前版本：V1.0", ((TextView) a.findViewById(R.id.version)).getText().toString());
		// No alert exists before the click. The update check answers asynchronously, hence the
		// wait.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		a.findViewById(R.id.tv_update).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发现新版本，是否立即更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertOpens(a, new int[] { R.id.tv_about, R.id.tv_help, R.id.tv_tel, R.id.top_right_tv },
				new Class<?>[] { AboutActivity.class, HelpActivity.class, HotlineActivity.class, SetingActivity.class });
	}

	@Test
	public void toolkitOpensTheFourCalculators() {
		assertOpens(start(ToolkitActivity.class),
				new int[] { R.id.tv_xinyong_calc, R.id.tv_huankuang_calc, R.id.tv_jinzhi_calc, R.id.tv_rate_calc },
				new Class<?>[] { CalcXinYongActivity.class, CalcHuanKuangActivity.class, CalcJinZhiActivity.class,
						CalcRateActivity.class });
	}
}
