/*
 * Checks the static menu tables of DataService. groups, children, icons and classes are parallel
 * arrays, matched first by group and then by child, and each class must be an Activity declared in
 * the manifest. Grid items are index triples into these tables. A second test checks how
 * getinvestmainData turns bid JSON into display maps, skipping incomplete bids and returning an
 * empty list for bad input.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import com.quanotix.AppTestBase;
import com.quanotix.activity.AccountSecurityActivity;
import com.quanotix.entity.GridEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DataServiceTest extends AppTestBase {

	@Test
	public void menuTablesAreParallelAndOpenRegisteredActivities() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		int n = DataService.groups.length;
		assertTrue(n == DataService.children.length && n == DataService.icons.length && n == DataService.classes.length);
		for (int g = 0; g < n; g++) {
			assertEquals(DataService.children[g].length, DataService.icons[g].length);
			assertEquals(DataService.children[g].length, DataService.classes[g].length);
			for (Class<?> cls : DataService.classes[g]) {
				assertTrue(Activity.class.isAssignableFrom(cls));
				// getActivityInfo throws NameNotFoundException for an activity that is not
				// declared, which fails the test.
				c.getPackageManager().getActivityInfo(new ComponentName(c, cls), 0);
			}
		}
		assertEquals(AccountSecurityActivity.class, DataService.classes[2][4]);
		assertEquals("账户安全", DataService.children[2][4]);
		StringBuilder sb = new StringBuilder();
		// Each grid entry holds group_id, title_id and cls_id indices, and the title and class
		// name are concatenated in order.
		for (GridEntity e : DataService.getGridItemData()) {
			sb.append(DataService.children[e.group_id][e.title_id]).append(DataService.classes[e.group_id][e.cls_id].getSimpleName());
		}
		assertEquals("招标中CallBidActivity投标记录BidRecordsActivity账户信息AccountInfoActivity", sb.toString());
	}

	@Test
	public void investMainDataSkipsBadBidsAndFormats() {
		String good = "{\"id\":7,\"title\":\"T\",\"amount\":1500.5,\"period\":3,\"period_unit\":0,\"apr\":12.5,"
				+ "\"loan_schedule\":40,\"creditLevel\":{\"imageFilename\":\"/images/c.png\"},\"bid_image_filename\":\"/images/b.png\"}";
		// The bid {"id":8} lacks the other fields and is skipped, so only the complete bid is
		// kept.
		List<Map<String, Object>> l = DataService.getinvestmainData("{\"qualityBids\":[{\"id\":8}," + good + "]}");
		assertEquals(1, l.size());
		Map<String, Object> m = l.get(0);
		// The amount gets a trailing space, period 3 with period_unit 0 becomes "3个月", apr gets
		// "%", and image paths are prefixed with DOMAIN.
		assertEquals("1500.5 ", m.get("money"));
		assertEquals("3个月", m.get("date"));
		assertEquals("12.5%", m.get("rate"));
		assertEquals(DataHandler.DOMAIN + "/images/c.png", m.get("imageFilename"));
		assertEquals(DataHandler.DOMAIN + "/images/b.png", m.get("view_head"));
		// Malformed JSON and a missing qualityBids both give an empty list rather than an
		// exception.
		assertTrue(DataService.getinvestmainData("not json").isEmpty());
		assertTrue(DataService.getinvestmainData("{}").isEmpty());
	}
}
