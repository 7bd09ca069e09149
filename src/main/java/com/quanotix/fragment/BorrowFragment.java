/*
 * Builds a list of the entries in DataService group 0, each row an icon and a title, and opens the
 * activity class mapped to the tapped row.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quanotix.ahch.R;
import com.quanotix.engine.DataService;
import com.quanotix.manager.UIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 借款标签页：DataService 第 0 组（借款子账户）的入口列表。
 */
public class BorrowFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView lv = (ListView) inflater.inflate(R.layout.fragment_borrow, container, false);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// The icons, children and classes tables are parallel arrays indexed [group][entry], and
		// each row keeps its array index as its position. That lets onItemClick look up
		// classes[0][position] directly.
		for (int i = 0; i < DataService.children[0].length; i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("icon", DataService.icons[0][i]);
			m.put("title", DataService.children[0][i]);
			data.add(m);
		}
		lv.setAdapter(new SimpleAdapter(parent, data, R.layout.layout_menu_item,
				new String[] { "icon", "title" }, new int[] { R.id.menu_icon, R.id.menu_title }));
		lv.setOnItemClickListener(this);
		return lv;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		// position comes straight from the adapter built above, so it is always a valid index into
		// classes[0].
		UIManager.switcher(parent, DataService.classes[0][position]);
	}
}
