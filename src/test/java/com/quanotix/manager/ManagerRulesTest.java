/*
 * Pins down the static helpers of the manager and utils packages: phone and email checks and
 * masking, lenient number parsing and formatting, and PersonUtils and Utils lookups. It also
 * covers JSONManager's handling of null and malformed input, and the TitleManager, ToastManager,
 * VUtil, GetAssets and ListViewUtils view helpers run against a bare Activity. Each test sets edge
 * cases (null, empty, too short, unknown codes) next to a normal value and asserts the exact
 * output.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.ListView;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.utils.GetAssets;
import com.quanotix.utils.T;
import com.quanotix.utils.VUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManagerRulesTest extends AppTestBase {

	@Test
	public void phoneMaskingAndParsingRules() {
		// The 130, 159 and 185 prefixes pass; 154, 181 and a ten-digit number fail, so the check
		// covers both the prefix and the length.
		assertTrue(CheckUtil.isMobileNO("13012345678") && CheckUtil.isMobileNO("15912345678") && CheckUtil.isMobileNO("18512345678"));
		assertFalse(CheckUtil.isMobileNO("15412345678") || CheckUtil.isMobileNO("18112345678") || CheckUtil.isMobileNO("1381234567"));
		assertFalse(StringManager.isMobileNO(null));
		assertTrue(StringManager.checkEmail("a.b@c.com") && !StringManager.checkEmail("a@b") && !StringManager.checkEmail(null));
		// Masking keeps the first three and last four digits of an eleven-digit number, so
		// 13800138000 becomes 138****8000; a five-digit string is returned unchanged.
		assertEquals("138****8000", StringManager.getPhoStar("13800138000"));
		assertEquals("12345", StringManager.getPhoStar("12345"));
		assertEquals("a**@b.cn", StringManager.getEmailStar("a@b.cn"));
		assertEquals("ab", StringManager.getEmailStar("ab"));
		// parseInt trims the text and drops the fraction, so " 12.7" gives 12; text that is not a
		// number, and null, give 0 instead of throwing.
		assertEquals(12, StringManager.parseInt(" 12.7"));
		assertEquals(0, StringManager.parseInt("x"), 0);
		assertEquals(0, StringManager.parseDouble(null), 0);
		// T.parseDouble groups thousands with commas and keeps two decimals, so 1234567.891 gives
		// 1,234,567.89; a zero fraction is dropped, so "5.0" gives "5".
		assertEquals("1,234,567.89", T.parseDouble(1234567.891));
		assertEquals("5", T.parseDouble("5.0"));
		assertEquals("12,345", T.parseLong("12345"));
	}

	@Test
	public void personUtilsMappings() {
		Resources r = com.quanotix.BaseApplication.getInstance().getResources();
		// Here "alice" keeps its first letter and shows one star for each of the other four; an
		// empty name gives null.
		assertEquals("a***", PersonUtils.getName("alice"));
		assertNull(PersonUtils.getName(""));
		// The 18-character ID keeps its first six and last four characters and hides the middle
		// eight behind six stars.
		assertEquals("110101******1234", PersonUtils.getIdentity("110101199001011234"));
		assertEquals(R.drawable.invest_style_bb, PersonUtils.getRankIcon("bb"));
		// An unknown rank code such as "zz" falls back to the "a" icon.
		assertEquals(R.drawable.invest_style_a, PersonUtils.getRankIcon("zz"));
		// Null gives "", an absolute URL is left alone even in upper case, and a relative path
		// gets DataHandler.DOMAIN in front of it.
		assertEquals("", PersonUtils.getImgPath(null));
		assertEquals("HTTP://x/a.png", PersonUtils.getImgPath("HTTP://x/a.png"));
		assertEquals(DataHandler.DOMAIN + "/a.png", PersonUtils.getImgPath("/a.png"));
		// Unit codes 0, 1 and 2 give 个月, 天 and 年, and the unknown code 7 also gives 年.
		assertEquals("个月天年年", Utils.getStrperiod_unit(0) + Utils.getStrperiod_unit(1) + Utils.getStrperiod_unit(2) + Utils.getStrperiod_unit(7));
		// Progress is cut to a whole number, but 0.3 is raised to 1 rather than shown as 0; "45.8"
		// gives 45, and a non-number gives 0.
		assertEquals(1, PersonUtils.getSchedule("0.3"));
		assertEquals(45, PersonUtils.getSchedule("45.8"));
		assertEquals(0, PersonUtils.getSchedule("x"));
		// Borrow status 3 reads 借款中 and 0 reads 流标; an unknown creditor status such as 5 gives
		// null.
		assertEquals("借款中", PersonUtils.getborrowStatus(r, 3));
		assertEquals("流标", PersonUtils.getborrowStatus(r, 0));
		assertNull(PersonUtils.getCreditorStatus(r, 5));
	}

	@Test
	public void jsonManagerNeverThrows() throws Exception {
		// A null object gives error code 0 and an empty message, and the string error "-2" is read
		// as the int -2.
		assertEquals(0, JSONManager.getError(null));
		assertEquals("", JSONManager.getMsg(null));
		assertEquals(-2, JSONManager.getError(new JSONObject("{\"error\":\"-2\"}")));
		// Non-JSON text such as "<html>" yields an empty object instead of an exception.
		assertEquals(0, JSONManager.getJSONObject("<html>").length());
		assertTrue(JSONManager.getlistForJson(null).isEmpty());
		// The array entry that is not an object (the 5) is skipped, and JSON null becomes a Java
		// null under its key, so the list holds one map with "a" mapped to null.
		List<Map<String, Object>> l = JSONManager.getlistForJson(new JSONArray("[{\"a\":null,\"b\":1},5]"));
		assertEquals(1, l.size());
		assertTrue(l.get(0).containsKey("a") && l.get(0).get("a") == null);
	}

	@Test
	public void titleFiltersToastsAndViewHelpers() {
		Activity a = start(Activity.class);
		a.setContentView(R.layout.layout_title);
		// With USER_CENTER and FILTRATE the left icon and the first right icon show and the second
		// right icon stays hidden; only the back label and the title carry text.
		TitleManager.showTitle(a, new int[] { TitleManager.USER_CENTER, TitleManager.FILTRATE }, "标题", true, 0, R.string.tv_back, 0);
		assertEquals("返回\n标题\n", texts(a));
		assertTrue(shown(a, R.id.top_left_icon) && shown(a, R.id.top_right_icon) && !shown(a, R.id.top_right_icon2));
		// INVESTSEARCH swaps the title for the invest search box, and FILTRATE with Screen moves
		// the right side to the second icon.
		TitleManager.showTitle(a, new int[] { TitleManager.FILTRATE, TitleManager.Screen }, 0, false, TitleManager.INVESTSEARCH, 0, 0);
		assertTrue(shown(a, R.id.top_right_icon2) && !shown(a, R.id.top_right_icon) && !shown(a, R.id.top_title_tv));
		assertTrue(shown(a, R.id.top_search_edit) && !shown(a, R.id.top_transfer_search_edit));
		// The unknown mode 9 shows neither icon, and TRANSFERSEARCH shows the transfer search box
		// in place of the invest one.
		TitleManager.showTitle(a, new int[] { 9 }, 0, false, TitleManager.TRANSFERSEARCH, 0, 0);
		assertTrue(!shown(a, R.id.top_left_icon) && !shown(a, R.id.top_right_icon2));
		assertTrue(shown(a, R.id.top_transfer_search_edit) && !shown(a, R.id.top_search_edit));
		a.findViewById(R.id.top_left_ll).performClick();
		assertTrue(a.isFinishing());

		ToastManager.show(a, R.string.aqsj);
		assertEquals("安全手机", toast());
		// showDialog opens an AlertDialog titled 消息提示 with the string resource as its message.
		ToastManager.showDialog(a, R.string.aqyx);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("消息提示", shadowOf(d).getTitle().toString());
		assertEquals("安全邮箱", shadowOf(d).getMessage().toString());
		EditText e = new EditText(a);
		e.setText(" \t");
		// trView treats text made only of whitespace as empty, so " \t" gives true and " x" gives
		// false.
		assertTrue(VUtil.trView(e));
		e.setText(" x");
		assertFalse(VUtil.trView(e));
		assertTrue(GetAssets.getFromAssets("testjson.txt", a).startsWith("{\"types\":[{\"name\":\"招标公告\"}"));
		// A missing asset gives "" instead of an exception.
		assertEquals("", GetAssets.getFromAssets("none.txt", a));
		ListView lv = ListViewUtils.getListView(new PullToRefreshListView(a), false, a);
		// Without dividers the list has no divider drawable; with dividers the divider height is
		// 1.
		assertNull(lv.getDivider());
		assertEquals(1, ListViewUtils.getListView(new PullToRefreshListView(a), true, a).getDividerHeight());
	}

	/**
	 * isShown is false when the view or any of its ancestors is not visible, so this also catches
	 * a hidden parent.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}
}
