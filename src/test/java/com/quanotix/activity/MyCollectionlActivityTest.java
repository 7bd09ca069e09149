/*
 * Tests MyCollectionlActivity's two pager pages of saved items for the logged-in user: bids on
 * page 0 and debts on page 1. The file checks searching the debt page and deleting items by
 * long-press. open() logs in and waits until the server has filled both pages (4 bids, 3 debts).
 * The field a holds the screen the helpers read. The deletions are confirmed by starting a new
 * instance and reading the reloaded pages.
 */
package com.quanotix.activity;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyCollectionlActivityTest extends AppTestBase {

	/**
	 * Set by open() and replaced when the test starts a new instance. page and row read through
	 * it.
	 */
	private MyCollectionlActivity a;

	private ListView page(int i) {
		// Finds a page by the pager's child index, which assumes the pager has created both pages.
		return ((ViewPager) a.findViewById(R.id.pager)).getChildAt(i).findViewById(R.id.colle_lv);
	}

	private String row(int p, int i) {
		// Builds a fresh view for the adapter position and returns its texts.
		return texts(page(p).getAdapter().getView(i, null, page(p)));
	}

	private void open() {
		login();
		a = start(MyCollectionlActivity.class);
		waitFor(() -> page(0).getAdapter().getCount() == 4 && page(1).getAdapter().getCount() == 3);
	}

	private void search(String keyword) {
		((EditText) a.findViewById(R.id.et_search)).setText(keyword);
		a.findViewById(R.id.bn_search).performClick();
	}

	@Test
	public void bidAndDebtPagesWithSearch() {
		open();
		assertEquals("杭州门店装修周转借款\n金额：80000元\n年利率：8.5%\n", row(0, 0));
		((RadioButton) a.findViewById(R.id.rb_right)).setChecked(true);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("债权标题", ((TextView) a.findViewById(R.id.search_title)).getText().toString());
		search("担保");
		waitFor(() -> page(1).getAdapter().getCount() == 2);
		assertTrue(row(1, 0).startsWith("广州物流担保债权转让\n"));
		// The search filters only the debt page; the bid page still has 4 rows.
		assertEquals(4, page(0).getAdapter().getCount());
	}

	private void longPressDelete(int p, int i) {
		// Long-presses a laid-out row, picks the dialog's first item, and waits until the page has
		// one row fewer.
		int n = page(p).getAdapter().getCount();
		page(p).getChildAt(i).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> page(p).getAdapter().getCount() == n - 1);
	}

	@Test
	public void longPressDeletesCollections() {
		open();
		longPressDelete(0, 1);
		assertTrue(row(0, 1).startsWith("南京餐饮连锁扩张借款\n"));
		((RadioButton) a.findViewById(R.id.rb_right)).setChecked(true);
		longPressDelete(1, 0);
		// A fresh instance reloads from the server, so the counts 3 and 2 show that both deletions
		// were saved.
		a = start(MyCollectionlActivity.class);
		waitFor(() -> page(0).getAdapter().getCount() == 3 && page(1).getAdapter().getCount() == 2);
		assertTrue(row(0, 1).startsWith("南京餐饮连锁扩张借款\n"));
		assertTrue(row(1, 0).startsWith("广州物流担保债权转让\n"));
	}
}
