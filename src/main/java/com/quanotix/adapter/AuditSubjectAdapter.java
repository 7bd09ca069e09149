/*
 * Binds each audit item map to the three text views of item_text3 by the keys name, status and
 * auditTime.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.View;

import com.quanotix.ahch.R;

import java.util.List;
import java.util.Map;

/**
 * 认证信息：每行一项审核资料的名称、状态和审核时间（没有的项留空）。
 */
public class AuditSubjectAdapter extends SimpleListAdapter<Map<String, Object>> {

	public AuditSubjectAdapter(Activity act, List<Map<String, Object>> list) {
		super(act, list, R.layout.item_text3);
	}

	@Override
	void bind(View v, Map<String, Object> item, int position) {
		text(v, R.id.item_title, item.get("name"));
		text(v, R.id.item_sub1, item.get("status"));
		text(v, R.id.item_sub2, item.get("auditTime"));
	}
}
