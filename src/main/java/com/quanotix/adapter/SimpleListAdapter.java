/*
 * Base for list adapters that hold a list of items and one row layout id. getView inflates the
 * layout only when no recycled view is offered, then hands the view and the item at that position
 * to the subclass's bind. The static text helper sets a TextView by id, showing null as an empty
 * string and any other value through String.valueOf.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器的公共部分：数据列表、行布局的复用，子类只负责把一行数据填入视图。
 */
abstract class SimpleListAdapter<T> extends BaseAdapter {

	protected Activity act;
	/**
	 * The caller's list itself, not a copy; getCount and getItem read it live, so changes show
	 * after notifyDataSetChanged.
	 */
	protected List<T> data;
	private int layout;

	SimpleListAdapter(Activity act, List<T> data, int layout) {
		this.act = act;
		this.data = data;
		this.layout = layout;
	}

	/** 把第 position 行的数据填入 v */
	abstract void bind(View v, T item, int position);

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still shows the previous item's values, so bind must set every view it
		// uses.
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(layout, parent, false);
		}
		bind(convertView, getItem(position), position);
		return convertView;
	}

	/** 设置 v 中 id 对应的 TextView 的文字 */
	static void text(View v, int id, Object text) {
		((TextView) v.findViewById(id)).setText(text == null ? "" : String.valueOf(text));
	}
}
