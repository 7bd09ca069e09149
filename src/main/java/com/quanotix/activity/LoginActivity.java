/*
 * Logs in with a name and password. onClick checks that both are non-empty, then sends operation 1
 * with the trimmed name and the password encrypted by DataHandler.encrypt3DES. On a 200 reply the
 * handler parses the user object with fastjson, stores it as the current user, notifies
 * UserRefreshManager with code 1 and the name, and closes. The register link starts
 * TelephoneRegisterActivity for result code 1 and copies its returned name and pwd extras into the
 * fields. The request queue is created in init and stopped in onDestroy.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UserRefreshManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录：用户名和密码（3DES）登录，成功后保存用户、通知刷新并关闭；可去手机注册
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText login_name_et;
	private EditText login_pwd_et;
	private RequestQueue requen;
	/**
	 * Set on each login tap and read by the handler, so the refresh receives the name that was
	 * actually sent.
	 */
	private String name;

	// 登录成功（其它结果由JsonListener提示msg）
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				User user = JSON.parseObject(((JSONObject) msg.obj).optJSONObject("user").toString(), User.class);
				BaseApplication.getInstance().setCurrentUser(user);
				UserRefreshManager.getInstance().refresh(1, name);
				finish();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.act_login, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		login_name_et = (EditText) findViewById(R.id.login_name_et);
		login_pwd_et = (EditText) findViewById(R.id.login_pwd_et);
		findViewById(R.id.login_bt).setOnClickListener(this);
		findViewById(R.id.login_register_tv).setOnClickListener(this);
	}

	@Override
	protected void init() {
		requen = Volley.newRequestQueue(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_register_tv:// 注册，返回用户名和密码
			startActivityForResult(new Intent(this, TelephoneRegisterActivity.class), 1);
			break;
		case R.id.login_bt:
			name = login_name_et.getText().toString().trim();
			// Unlike the name, the password is not trimmed, so leading or trailing spaces count as
			// part of it.
			String pwd = login_pwd_et.getText().toString();
			if (name.length() == 0) {
				ToastManager.showShort(this, "请输入用户名");
				return;
			}
			if (pwd.length() == 0) {
				ToastManager.showShort(this, "请输入密码");
				return;
			}
			Map<String, String> mp = DataHandler.getNewParameters("1");
			mp.put("name", name);
			mp.put("pwd", DataHandler.encrypt3DES(pwd));
			DataHandler.sendTrueRequest(requen, mp, this, handler, true);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Fields are filled only when registration returns OK with data; a cancel leaves them as
		// they were.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			login_name_et.setText(data.getStringExtra("name"));
			login_pwd_et.setText(data.getStringExtra("pwd"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue's threads end with the screen.
		requen.stop();
	}
}
