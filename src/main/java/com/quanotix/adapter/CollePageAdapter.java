/*
 * Backs a two-page pager of favourites whose page views and list adapters are all built up front
 * in the constructor, which also starts a search for each page. search sends the page's operation
 * with the current user id, page 1 and the trimmed keyword from the shared EditText. Its handler
 * then replaces that page's rows with the reply's list. cancelColle only removes a row locally.
 * instantiateItem and destroyItem just add and remove the prebuilt views, so each page keeps its
 * state while paging.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏：第 0 页借款标（OPT 150），第 1 页债权标（OPT 151），每页一个可长按删除的列表。
 * 列表的 getItemId 是收藏的 id（借款标 "id"，债权标 "attentionDebtId"）。
 */
public class CollePageAdapter extends PagerAdapter {

	/**
	 * OPTS and ID_KEYS are indexed by page number, matching the pages and adps arrays.
	 */
	private static final String[] OPTS = { "150", "151" };
	private static final String[] ID_KEYS = { "id", "attentionDebtId" };

	private Activity act;
	private EditText edit;
	private RequestQueue requen;
	private View[] pages = new View[2];
	private ColleListAdapter[] adps = new ColleListAdapter[2];

	public CollePageAdapter(Activity act, EditText edit) {
		this.act = act;
		this.edit = edit;
		requen = Volley.newRequestQueue(act);
		for (int i = 0; i < pages.length; i++) {
			pages[i] = act.getLayoutInflater().inflate(R.layout.adapter_colle_page, null);
			ListView lv = (ListView) pages[i].findViewById(R.id.colle_lv);
			lv.setEmptyView(pages[i].findViewById(R.id.colle_empty));
			adps[i] = new ColleListAdapter(act, ID_KEYS[i]);
			lv.setAdapter(adps[i]);
			// Registering each list means a long press on a row raises the activity's context
			// menu.
			act.registerForContextMenu(lv);
			search(i);
		}
	}

	/** 按输入框中的关键字重新加载第 page 页 */
	public void search(final int page) {
		Map<String, String> mp = DataHandler.getNewParameters(OPTS[page]);
		mp.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
		// Only the first page of results is ever requested here.
		mp.put("currPage", "1");
		mp.put("keyword", edit.getText().toString().trim());
		DataHandler.sendTrueRequest(requen, mp, act, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Rows are cleared before refilling, so a reply with no list array leaves the page
				// empty.
				List<JSONObject> rows = adps[page].data;
				rows.clear();
				JSONArray arr = ((JSONObject) msg.obj).optJSONArray("list");
				for (int i = 0; arr != null && i < arr.length(); i++) {
					rows.add(arr.optJSONObject(i));
				}
				adps[page].notifyDataSetChanged();
			}
		}, false);
	}

	/** 取消收藏成功后移除第 page 页的第 position 行 */
	public void cancelColle(int page, int position) {
		// position must be a valid index into that page's current rows, or List.remove throws.
		adps[page].data.remove(position);
		adps[page].notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages[position]);
		return pages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** 一页收藏：标题、金额、年利率 */
	private static class ColleListAdapter extends SimpleListAdapter<JSONObject> {
		private String idKey;

		ColleListAdapter(Activity act, String idKey) {
			super(act, new ArrayList<JSONObject>(), R.layout.item_text3);
			this.idKey = idKey;
		}

		@Override
		public long getItemId(int position) {
			// Reads the favourite id under this page's key; optLong yields 0 when the key is
			// missing.
			return getItem(position).optLong(idKey);
		}

		@Override
		void bind(View v, JSONObject item, int position) {
			text(v, R.id.item_title, item.optString("title"));
			text(v, R.id.item_sub1, act.getString(R.string.colle_amount, item.optString("amount")));
			text(v, R.id.item_sub2, act.getString(R.string.colle_apr, item.optString("apr")));
		}
	}
}
