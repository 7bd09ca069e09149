/*
 * Builds a member detail screen. It sets the title bar, wires three action buttons (add focus,
 * report, email) to this activity's onClick, and fills a list from the member_list string array,
 * with taps handled in onItemClick.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.ahch.R;
import com.quanotix.manager.TitleManager;
import com.quanotix.view.CircleImageView;

public class MemberInfoActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_info);
		TitleManager.showTitle(this, null, R.string.hyxq, true,
				0, R.string.tv_back, 0);
		Button addfocus = (Button) findViewById(R.id.add_focus);
		ImageButton report = (ImageButton) findViewById(R.id.report);
		ImageButton email = (ImageButton) findViewById(R.id.email);
		
		addfocus.setOnClickListener(this);
		report.setOnClickListener(this);
		email.setOnClickListener(this);
		
		TextView nameView = (TextView) findViewById(R.id.name);
		TextView regisDateView = (TextView) findViewById(R.id.regis_date);
		TextView jiguanView = (TextView) findViewById(R.id.jiguan);
		TextView resideView = (TextView)findViewById(R.id.reside);
		TextView latestView = (TextView)findViewById(R.id.latest);
		TextView statisView = (TextView)findViewById(R.id.statis);
		
		CircleImageView headView = (CircleImageView) findViewById(R.id.head);
		ImageView rankView = (ImageView) findViewById(R.id.rank);
		ListView list = (ListView) findViewById(R.id.list);
		// Each array string becomes one row inflated from account_security_list, with the text
		// placed in its my_text TextView, so the row count equals the array length.
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.account_security_list, R.id.my_text, getResources().getStringArray(R.array.member_list));
		list.setAdapter(aa);
		
		list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		default:
			return;
		}
	}
}
