/*
 * Runs a two-step security change for the mode given as key (securityPhone, securityEmail or
 * securityAns). The next button sends the 3DES-encrypted login password with OPT 100. On success,
 * Reply either reveals the three answer fields in answer mode or swaps in PhomailSetFragment for
 * phone or email. The save button sends the three answers with OPT 102 and pops the back stack on
 * success. Both requests carry the current user's id and share one Volley queue.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ToastManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改安全手机、安全邮箱或安全问题答案：先向服务器验证登录密码（OPT 100），
 * 通过后打开手机/邮箱设置页，或填写三个新答案并保存（OPT 102）。
 */
public class Findtpd2Fragment extends BaseFragment2 implements View.OnClickListener {

	public static String securityPhone = "securityPhone", securityEmail = "securityEmail",
			securityAns = "securityAns";
	private static final int[] ANS_IDS = { R.id.findtpd_ans1, R.id.findtpd_ans2, R.id.findtpd_ans3 };

	private String key;
	private RequestQueue requen;
	private View root;
	private EditText pwd;

	/**
	 * Any key other than the three constants falls through to the email branch in Reply.
	 */
	public static Findtpd2Fragment getNewInstance(String key) {
		Findtpd2Fragment f = new Findtpd2Fragment();
		Bundle bun = new Bundle();
		bun.putString("key", key);
		f.setArguments(bun);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requen = Volley.newRequestQueue(parent);
		key = getArguments().getString("key");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_findtpd2, container, false);
		pwd = (EditText) root.findViewById(R.id.findtpd_pwd_et);
		root.findViewById(R.id.findtpd_next_bt).setOnClickListener(this);
		root.findViewById(R.id.findtpd_save_bt).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		Map<String, String> mp;
		// Every click that is not the next button is treated as save, since only these two views
		// get this listener.
		if (v.getId() == R.id.findtpd_next_bt) {
			String p = pwd.getText().toString();
			if (p.length() == 0) {
				ToastManager.showShort(parent, "请输入登录密码");
				return;
			}
			mp = DataHandler.getNewParameters("100");
			mp.put("pwd", DataHandler.encrypt3DES(p));
		} else {
			mp = DataHandler.getNewParameters("102");
			for (int i = 0; i < ANS_IDS.length; i++) {
				String ans = ((EditText) root.findViewById(ANS_IDS[i])).getText().toString().trim();
				// Answers are trimmed, and the first blank one aborts the whole request before
				// anything is sent.
				if (ans.length() == 0) {
					ToastManager.showShort(parent, "请填写全部答案");
					return;
				}
				mp.put("answer" + (i + 1), ans);
			}
		}
		// The user id is appended as a string; it is added last so both branches share it.
		mp.put("id", BaseApplication.getInstance().getCurrentUser().getId() + "");
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl(mp), new Reply(v.getId()), parent);
	}

	/** 密码验证或保存答案的回复 */
	private class Reply implements Response.Listener<JSONObject> {
		private final int button;

		/**
		 * The clicked button id is captured per request, so each response is routed by the step
		 * that produced it.
		 */
		Reply(int button) {
			this.button = button;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				// error -1 means success. Any other value shows the server msg and leaves the
				// screen unchanged.
				if (response.getInt("error") != -1) {
					ToastManager.showShort(parent, response.getString("msg"));
				} else if (button == R.id.findtpd_save_bt) {
					ToastManager.showShort(parent, response.getString("msg"));
					parent.getSupportFragmentManager().popBackStack();
				} else if (securityAns.equals(key)) {
					// 密码正确：填写新的安全问题答案
					root.findViewById(R.id.findtpd_pwd_ll).setVisibility(View.GONE);
					root.findViewById(R.id.findtpd_ans_ll).setVisibility(View.VISIBLE);
				} else {
					String type = securityPhone.equals(key) ? PhomailFragment.PHONE : PhomailFragment.EMAIL;
					// The transaction is added to the back stack, so back returns to this
					// fragment.
					parent.getSupportFragmentManager().beginTransaction()
							.replace(R.id.sliding_view, PhomailSetFragment.getNewInstance(type))
							.addToBackStack(null).commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The queue's threads end with the fragment.
		requen.stop();
	}
}
