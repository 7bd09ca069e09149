/*
 * Lists followed users by name and follow time.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.View;

import com.quanotix.ahch.R;
import com.quanotix.entity.Myfocused;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的人：用户名和关注时间。
 */
public class FocusedUserListAdapter extends SimpleListAdapter<Myfocused> {

	public FocusedUserListAdapter(Activity act, ArrayList<Myfocused> list) {
		super(act, list, R.layout.item_text3);
	}

	/**
	 * Appends to the backing data without notifying, so callers must call notifyDataSetChanged to
	 * show the new rows.
	 */
	public void addAll(List<Myfocused> list) {
		data.addAll(list);
	}

	@Override
	void bind(View v, Myfocused item, int position) {
		text(v, R.id.item_title, item.getAttention_user_name());
		text(v, R.id.item_sub1, item.getAttention_time());
	}
}
