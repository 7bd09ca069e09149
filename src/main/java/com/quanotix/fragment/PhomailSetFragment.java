/*
 * Form that sets the security phone, with a verification code, or the security email, chosen by
 * the TYPE argument. onCreateView adapts the widgets to the type, and the code field and re-obtain
 * button are only looked up for phone. Save validates the input and sends one request built from
 * operation parameters plus the current user id. When the reply's error is -1, phone closes the
 * activity at once, while email first shows a dialog about the activation mail. The request queue
 * lives from onCreate until onDestroy.
 */
package com.quanotix.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.manager.L;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhomailSetFragment extends BaseFragment2 implements
		View.OnClickListener {

	private EditText content;
	private String type;
	/**
	 * obtain and code are only assigned in the phone branch and stay null for email, where
	 * re_obtain has no listener.
	 */
	private Button obtain;
	private EditText code;
	private RequestQueue requen;

	public static PhomailSetFragment getNewInstance(String type) {
		PhomailSetFragment pf = new PhomailSetFragment();
		Bundle bun = new Bundle();
		bun.putString("TYPE", type);
		pf.setArguments(bun);
		return pf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requen = Volley.newRequestQueue(parent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_set_phomail, container,
				false);
		type = getArguments().getString("TYPE");
		Button save = (Button) v.findViewById(R.id.bn_save);
		save.setOnClickListener(this);

		TextView tv = (TextView) v.findViewById(R.id.tv);
		content = (EditText) v.findViewById(R.id.phomail_edit);

		if (PhomailFragment.EMAIL.equals(type)) {
			content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			// Email input is capped at 35 characters.
			content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(35) });
			tv.setText(R.string.aqyx);
			save.setText(R.string.bcbjh);
			v.findViewById(R.id.is_gone).setVisibility(View.GONE);
		} else {
			obtain = (Button) v.findViewById(R.id.re_obtain);
			obtain.setOnClickListener(this);
			code = (EditText) v.findViewById(R.id.vali_code);
			tv.setText(R.string.aqsj);
			save.setText(R.string.bn_save);
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_save:
			reqSavePhoneMail();
			break;
		case R.id.re_obtain:
			String phone = content.getText().toString();
			// The number is validated before the button is disabled and the code is requested, so
			// an invalid number leaves the button usable.
			if (!StringManager.isMobileNO(phone)) {
				ToastManager.showShort(parent, "请填写正确的电话号码");
				break;
			}
			obtain.setText(R.string.re_obtain);

			// 禁用重新获取验证码按钮
			obtain.setEnabled(false);

			// 获取验证码
			ComAsk.getVerifyCode(phone, parent, obtain);

			break;
		default:
			break;
		}
	}

	// 发送添加手机或者邮箱的请求
	private void reqSavePhoneMail() {
		Map<String, String> mp = DataHandler.getNewParameters("7");
		String value = content.getText().toString();
		if (PhomailFragment.EMAIL.equals(type)) {
			if (!StringManager.checkEmail(value)) {
				ToastManager.showShort(parent, "请填写正确的邮箱地址");
				return;
			}
			// Email replaces OPT 7 with 110; the phone request keeps OPT 7.
			mp.put("OPT", "110");
			mp.put("emailaddress", value);
		} else if (PhomailFragment.PHONE.equals(type)) {
			if (!StringManager.isMobileNO(value)) {
				ToastManager.showShort(parent, "请填写正确的手机号码");
				return;
			}
			mp.put("cellPhone", value);
			String cs = code.getText().toString();
			// Codes shorter than 4 characters are rejected before anything is sent, even though
			// cellPhone is already in the map.
			if(cs.length() < 4){
				ToastManager.showShort(parent, getString(R.string.valicode_wrong));
				return;
			}
			mp.put("randomCode", cs);
		}
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				L.d("设置、修改 邮箱手机：" + response.toString());
				try {
					// An error of -1 means success; any other value only shows the server's msg.
					if (response.getInt("error") == -1) {
						// 如果是手机号码设置成功、修改
						if (PhomailFragment.PHONE.equals(type)) {
							ToastManager.showShort(parent,
									response.getString("msg"));
							parent.finish();
						} else {// 邮箱
							ToastManager.showShort(parent,
									response.getString("msg"));
							// The keyboard is closed before the dialog appears over the form.
							ActivityUtils.closeVirtualKeyboard(parent);
							new AlertDialog.Builder(parent)
									.setTitle("设置成功")
									.setMessage(
											"安全邮箱设置成功，激活邮件已经发送至您输入的邮箱内，点击邮箱内的链接激活。")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													parent.finish();
												}
											}).setCancelable(false).show();
						}
					} else {
						ToastManager.showShort(parent,
								response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		BaseApplication ba = (BaseApplication)parent.getApplication();
		// Requires a logged-in user; getCurrentUser() is dereferenced directly.
		mp.put("id",ba.getCurrentUser().getId() + "");
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl(mp), listener, parent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The queue's threads end with the fragment.
		requen.stop();
	}
}
