/*
 * Lists the certification items passed in the intent extra "list" as a JSON array string;
 * JSONManager turns them into maps and AuditSubjectAdapter shows them. setContentView runs before
 * super.onCreate because BaseActivity.onCreate calls init, which looks up views in this layout.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotix.adapter.AuditSubjectAdapter;
import com.quanotix.ahch.R;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 投资管理中的认证信息
 * 
 */
public class AuditSubjectsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private List<Map<String, Object>> auditData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_audit_subjects);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,
				R.string.invest_audit_subject_title, true, 0,R.string.tv_back,0);
	}

	@Override
	protected void init() {
		super.init();
		ListView auditList = (ListView) findViewById(R.id.inves_audit_subject_list);
		JSONArray jarr = null;
		try {
			jarr = new JSONArray(getIntent().getExtras().getString("list")
					.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jarr.length() == 0) {
			// With no items the empty view is shown and no adapter or click listener is set, so
			// onItemClick never runs with auditData unset.
			auditList.setEmptyView(findViewById(R.id.inves_audit_subject_empty_view));
		} else {
			auditData = JSONManager.getlistForJson(jarr);
			AuditSubjectAdapter auditAdapter = new AuditSubjectAdapter(this,
					auditData);
			auditList.setAdapter(auditAdapter);
			auditList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// A plain ListView without headers, so the position indexes auditData directly.
		Map<String, Object> mData = auditData.get(postion);
		// Items without an isVisible key always open the preview; items that have it open only
		// when it is true.
		if (mData != null && mData.containsKey("isVisible")) {
			if ((Boolean) mData.get("isVisible")) {
				UIManager.switcher(this, CertificatePreviewActivity.class,
						mData);
			}
		} else {
			UIManager.switcher(this, CertificatePreviewActivity.class, mData);
		}
	}
}
