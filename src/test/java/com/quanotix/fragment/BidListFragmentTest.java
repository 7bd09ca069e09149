/*
 * Tests for the invest and transfer tabs of MainActivity2. Lists load in pages of 10 behind a
 * footer that reads 加载更多 until no more rows remain. The tests drive the right-hand sliding filter
 * menu, keyword search and item taps. `open` sets the shared fields `a`, `list` and `footer`, so
 * it must run before `screen`, `search` or `rows`.
 */
package com.quanotix.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestBase;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.ahch.R;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingmenu.lib.SlidingMenu;

import org.junit.Test;

import static org.junit.Assert.*;

public class BidListFragmentTest extends AppTestBase {

	private MainActivity2 a;
	private ListView list;
	private TextView footer;

	/**
	 * Clicks the tab, finds its fragment by tag, waits for the first page of 10, then clicks the
	 * footer to ask for the next page. The caller waits for the new total.
	 */
	private void open(int tab, String tag) {
		a.findViewById(tab).performClick();
		settle();
		PullToRefreshListView pull = (PullToRefreshListView) a.getSupportFragmentManager().findFragmentByTag(tag)
				.getView().findViewById(R.id.bid_pull_view);
		list = pull.getRefreshableView();
		// Child 2 of the pull view is the footer text.
		footer = (TextView) pull.getChildAt(2);
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("加载更多", footer.getText());
		footer.performClick();
	}

	/** Checks the options {group, child} in the right menu held by menuId, then presses bn_clear (if clear) and bn_ok. */
	private void screen(int icon, int menuId, boolean clear, int... opts) {
		SlidingMenu sm = a.getSlidingMenu();
		a.findViewById(icon).performClick();
		assertTrue(sm.isMenuShowing());
		// The secondary menu's id shows which tab's filter menu is attached.
		assertEquals(menuId, sm.getSecondaryMenu().getId());
		View v = a.getSupportFragmentManager().findFragmentById(menuId).getView();
		ExpandableListView ex = (ExpandableListView) v.findViewById(R.id.exlist);
		// Expanding every group makes the flat positions count all child rows.
		for (int g = 0; g < ex.getExpandableListAdapter().getGroupCount(); g++) {
			ex.expandGroup(g);
		}
		// opts holds {group, child} pairs; clicking the same pair twice toggles it back off.
		for (int i = 0; i < opts.length; i += 2) {
			int pos = ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(opts[i], opts[i + 1]));
			ex.performItemClick(null, pos, 0);
		}
		// Only the first pair's check mark is verified.
		View check = ex.getExpandableListAdapter().getChildView(opts[0], opts[1], false, null, ex);
		assertEquals(View.VISIBLE, check.findViewById(R.id.item_check).getVisibility());
		if (clear) {
			v.findViewById(R.id.bn_clear).performClick();
		}
		v.findViewById(R.id.bn_ok).performClick();
		assertFalse(sm.isMenuShowing());
	}

	private void search(int id, String word) {
		TextView e = (TextView) a.findViewById(id);
		e.setText(word);
		// Both key-down and key-up Enter are sent to submit the search.
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private void rows(int n, String... shown) {
		// Waits for exactly n rows, then checks each string in the whole list's joined text, and
		// reports that text on failure.
		waitFor(() -> list.getAdapter().getCount() == n);
		String t = texts(list);
		for (String s : shown) {
			assertTrue(t, t.contains(s));
		}
	}

	@Test
	public void investPagesFilterSearchAndDetails() {
		a = start(MainActivity2.class);
		open(R.id.main_tab_invest, "1");
		// 15 invest rows in total: 10 and then 5, after which the footer says there are no more
		// and another click adds nothing.
		rows(15);
		assertEquals("没有更多了", footer.getText());
		footer.performClick();
		settle();
		assertEquals(15, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		Intent it = started(a);
		assertEquals(InvestDetailsActivity.class.getName(), it.getComponent().getClassName());
		// Row 0 carries borrowId 1.
		assertEquals("1", it.getStringExtra("borrowId"));

		// 年利率 15%以上 + 借款类型 信用标; a second tap on 借款金额 10万以下 unchecks it
		screen(R.id.top_right_icon, R.id.invest_screen_menu, false, 0, 2, 3, 0, 1, 0, 1, 0);
		rows(1, "深圳电子元件采购借款\n信用标\n年利率 18%\n借款金额 900000元\n期限 18个月\n进度 55%");
		// Clear resets every filter before OK, so the list returns to the unfiltered first page of
		// 10.
		screen(R.id.top_right_icon, R.id.invest_screen_menu, true, 0, 0);
		rows(10);
		assertEquals("加载更多", footer.getText());

		search(R.id.top_search_edit, "杭州");
		// The search applies to the unfiltered list, and both matches fit on one page.
		rows(2, "杭州门店装修周转借款", "杭州民宿改造升级借款");
		assertEquals("没有更多了", footer.getText());
	}

	@Test
	public void transferPagesFilterSearchAndMenus() {
		a = start(MainActivity2.class);
		open(R.id.main_tab_transfer, "3");
		// The transfer tab has 12 rows, so the first footer click loads them all.
		rows(12);
		assertEquals("没有更多了", footer.getText());

		screen(R.id.top_right_icon2, R.id.transfer_screen_menu, false, 1, 2);
		rows(3, "南京连锁担保债权转让\n担保标\n年利率 16%\n债权金额 550000元\n转让价格 540000元");
		search(R.id.top_transfer_search_edit, "深圳");
		rows(1, "深圳电子信用债权转让");
		list.performItemClick(null, 0, 0);
		// Tapping a transfer row starts no activity.
		assertNull(started(a));

		// Switching tabs swaps the sliding menu's secondary menu to match the tab.
		a.findViewById(R.id.main_tab_invest).performClick();
		settle();
		assertEquals(R.id.invest_screen_menu, a.getSlidingMenu().getSecondaryMenu().getId());
		a.findViewById(R.id.main_tab_transfer).performClick();
		settle();
		assertEquals(R.id.transfer_screen_menu, a.getSlidingMenu().getSecondaryMenu().getId());
	}
}
