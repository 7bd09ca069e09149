/*
 * Shows three tappable rows for security phone, security email and security question, built at
 * runtime from two parallel arrays. init asks the server (operation 103) for the current user's
 * security info, and the handler stores the phone, the email and the email-activated flag on a 200
 * reply. Tapping a row replaces the sliding_view container with a fragment and pushes it on the
 * back stack. The phone and email rows open a setting page when nothing is stored yet, and a
 * display page otherwise. The back stack listener hides the rows while any child page is shown.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.fragment.PhomailFragment;
import com.quanotix.fragment.PhomailSetFragment;
import com.quanotix.fragment.SecQueDisplayFragment;
import com.quanotix.manager.TitleManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 账户安全：安全手机、安全邮箱、安全问题三行，点击后在 sliding_view 中打开显示或设置页
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener,
		FragmentManager.OnBackStackChangedListener {

	/**
	 * ROW_IDS and ROW_TEXTS are matched by index, so both must keep the same length and order.
	 */
	private static final int[] ROW_IDS = { R.id.security_phone_row, R.id.security_email_row, R.id.security_question_row };
	private static final int[] ROW_TEXTS = { R.string.aqsj, R.string.aqyx, R.string.act_security_question };
	private ViewGroup rows;
	/**
	 * Empty until the 103 reply arrives, so a tap before then opens the setting page rather than
	 * the display page.
	 */
	private String securityPhone = "";
	private String securityEmail = "";
	private boolean emailActivated;

	// OPT 103 安全信息
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any other result keeps the previous values; optString gives an empty string for a
			// missing key, which later sends the user to the setting page.
			if (msg.what == 200) {
				JSONObject o = (JSONObject) msg.obj;
				securityPhone = o.optString("securityPhone");
				securityEmail = o.optString("securityEmail");
				emailActivated = o.optBoolean("emailActivated");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_account_security);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.act_account_security, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		rows = (ViewGroup) findViewById(R.id.account_security_rows);
		for (int i = 0; i < ROW_IDS.length; i++) {
			View row = getLayoutInflater().inflate(R.layout.account_security_list, rows, false);
			((TextView) row.findViewById(R.id.my_text)).setText(ROW_TEXTS[i]);
			row.setId(ROW_IDS[i]);
			row.setOnClickListener(this);
			rows.addView(row);
		}
		getSupportFragmentManager().addOnBackStackChangedListener(this);
	}

	@Override
	protected void init() {
		Map<String, String> mp = DataHandler.getNewParameters("103");
		mp.put("id", BaseApplication.getInstance().getCurrentUser().getId() + "");
		DataHandler.sendTrueRequest(DataHandler.newOneRequestQueue(this), mp, this, handler, true);
	}

	@Override
	public void onClick(View v) {
		Fragment f;
		switch (v.getId()) {
		case R.id.security_phone_row:
			// Phone status is always passed as true; only email uses the server's activated flag.
			f = phomail(PhomailFragment.PHONE, securityPhone, true);
			break;
		case R.id.security_email_row:
			f = phomail(PhomailFragment.EMAIL, securityEmail, emailActivated);
			break;
		default:
			f = new SecQueDisplayFragment();
			break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.sliding_view, f).addToBackStack(null).commit();
	}

	// 已设置：显示页；未设置：设置页
	private Fragment phomail(String type, String value, boolean status) {
		if (value.length() == 0) {
			return PhomailSetFragment.getNewInstance(type);
		}
		Bundle bun = new Bundle();
		bun.putString("TYPE", type);
		bun.putString("PhoMail", value);
		bun.putBoolean("status", status);
		return PhomailFragment.getNewInstance(bun);
	}

	// 打开子页面时隐藏三行
	@Override
	public void onBackStackChanged() {
		rows.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE);
	}
}
