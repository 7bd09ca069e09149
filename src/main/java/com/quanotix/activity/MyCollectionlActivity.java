/*
 * Shows the user's collections in a two-page ViewPager, with borrow bids on page 0 and debt bids
 * on page 1. A radio group is kept in step with the pager, and the search button asks the adapter
 * to search the current page. A long press offers one delete item, which sends a request built
 * from parameter set "153", or with OPT set to "154" on the debt page. When the handler gets a
 * message, the row is removed through the adapter. The Volley queue lives from onCreate to
 * onDestroy.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CollePageAdapter;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;

import java.util.Map;

public class MyCollectionlActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
ViewPager.OnPageChangeListener {

	private RadioGroup group;
	private ViewPager vp;
	private CollePageAdapter pagerAdp;
	private EditText edit;
	private int[] ids;
	private TextView title;
	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		TitleManager.showTitle(this, null, R.string.mycollection, true,
				0, R.string.tv_back, 0);
		// Radio ids in page order, so onPageSelected can check ids[page]; page 0 maps to rb_left
		// and page 1 to rb_right.
		ids = new int[]{R.id.rb_left, R.id.rb_right};
		requen = Volley.newRequestQueue(this);
		title =  (TextView) findViewById(R.id.search_title);
		findViewById(R.id.bn_search).setOnClickListener(this);
		group = (RadioGroup) findViewById(R.id.rbutton);
		group.setOnCheckedChangeListener(this);
		edit = (EditText) findViewById(R.id.et_search);
		// The adapter is given the search EditText, and search reads its query from it.
		pagerAdp = new CollePageAdapter(this, edit);
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setAdapter(pagerAdp);
		vp.setOnPageChangeListener(this);
	}

	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The menu has a single item, so onContextItemSelected treats every selection as delete
		// without checking the item id.
		menu.add(1, 1, 1, "删除");
	}



	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Declared final so the handler below can read info.position; info.id, the adapter's row
		// id, is sent as the bid or debt id.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		Map<String , String> mp = DataHandler.getNewParameters("153");
		BaseApplication ba = (BaseApplication) getApplication();
		// Assumes a logged-in user; getCurrentUser must not be null here.
		mp.put("userId", ba.getCurrentUser().getId()+"");
		// Page 0 sends the row id as bidId. The other page sets OPT to 154 and sends it as
		// attentionDebtId instead.
		if (vp.getCurrentItem() == 0) {// 借款标
			mp.put("bidId", info.id+"");
		}else{ // 债权标
			mp.put("OPT", "154");
			mp.put("attentionDebtId", info.id+"");
		}
		L.d(DataHandler.getBuildUrl(mp));
		DataHandler.sendTrueRequest(requen, mp, this, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// vp.getCurrentItem() is read when the message arrives, so the row at
				// info.position is removed from whichever page is showing at that moment.
				pagerAdp.cancelColle(vp.getCurrentItem(), info.position);
			}
		}, true);
		return super.onContextItemSelected(item);
	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		L.d("*** test onCheckedChanged " + checkedId);
		// Checking a radio button scrolls the pager and swaps the column title. onPageSelected
		// then checks the same id, which RadioGroup ignores when that id is already checked, so
		// the two listeners do not loop.
		switch (checkedId) {
		case R.id.rb_left:
			vp.setCurrentItem(0, true);
			title.setText("借款标题");
			break;
		case R.id.rb_right:
			vp.setCurrentItem(1, true);
			title.setText("债权标题");
			break;
		}

	}

	@Override
	public void onClick(View v) {
		edit.getText().toString().trim();

		pagerAdp.search(vp.getCurrentItem());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		L.d("*** test PageSelected " + arg0);
		// Keeps the radio group in step when the user swipes; arg0 must be 0 or 1 to stay inside
		// ids.
		group.check(ids[arg0]);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue's threads end with the screen.
		requen.stop();
	}
}
