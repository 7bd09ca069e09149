/*
 * Sends the app's shared one-off requests, each on its own single-request Volley queue built from
 * DataHandler parameter maps. Both SMS-code calls go through askCode, which disables the caller's
 * button and toasts the server message. On success (error -1) it runs a 60-second countdown on the
 * button before restoring its text, and on a server or network failure it re-enables the button at
 * once. The image-code request reports through JsonListener, and the activation-mail request only
 * toasts the reply.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 共用请求：当前用户、图形验证码（OPT 2）、短信验证码（OPT 3 / 177，带 60 秒倒计时）、激活邮件（OPT 4）。
 */
public class ComAsk {

	public static User getUser(Context ctx) {
		return BaseApplication.getInstance().getCurrentUser();
	}

	private static void send(Activity act, Map<String, String> map, Response.Listener<JSONObject> l,
			Response.ErrorListener e) {
		// Each call gets a fresh queue from newOneRequestQueue, which stops itself once its one
		// request finishes.
		DataHandler.newOneRequestQueue(act).add(new JsonObjectRequest(DataHandler.getBuildUrl(map), null, l, e));
	}

	/** 图形验证码：成功时 handler 收到 what=200，obj 为 {randomID, imgUrl} */
	public static void getImgVerifyCode(Activity act, Handler handler) {
		// Network failures go only to the default toast listener; the handler hears nothing in
		// that case.
		send(act, DataHandler.getNewParameters("2"), new JsonListener(act, handler, null, false), DataHandler.getEor(act));
	}

	/** 短信验证码（OPT 3） */
	public static void getVerifyCode(String phone, Activity act, Button btn) {
		Map<String, String> map = DataHandler.getNewParameters("3");
		map.put("cellPhone", phone);
		askCode(act, map, btn, null);
	}

	/** 带图形验证码的短信验证码（如 OPT 177）；结果以 what=error、obj=回复 发给 handler */
	public static void getVerifyCodeSpecial(String opt, String phone, Activity act, Button btn, String randomID,
			String imgCode, Handler handler) {
		Map<String, String> map = DataHandler.getNewParameters(opt);
		map.put("cellPhone", phone);
		map.put("randomID", randomID);
		map.put("imgCode", imgCode);
		askCode(act, map, btn, handler);
	}

	/** 服务器接受后按钮倒计时 60 秒，失败时立即恢复 */
	private static void askCode(final Activity act, Map<String, String> map, final Button btn, final Handler handler) {
		// Saved before the countdown overwrites the label, so onFinish can put the original text
		// back.
		final CharSequence text = btn.getText();
		// Disabled before sending so repeated taps cannot queue duplicate requests while the reply
		// is pending.
		btn.setEnabled(false);
		final Response.ErrorListener eor = DataHandler.getEor(act);
		send(act, map, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject o) {
				int err = JSONManager.getError(o);
				ToastManager.showShort(act, JSONManager.getMsg(o));
				if (err == -1) {
					new CountDownTimer(60000, 1000) {
						@Override
						public void onTick(long ms) {
							// Rounds the remaining time up to whole seconds: with 59001 ms left it
							// shows 60, and with 59000 ms it shows 59.
							btn.setText((ms + 999) / 1000 + "秒后重发");
						}

						@Override
						public void onFinish() {
							btn.setText(text);
							btn.setEnabled(true);
						}
					}.start();
				} else {
					// Any error other than -1 starts no countdown, so the button is usable
					// straight away.
					btn.setEnabled(true);
				}
				if (handler != null) {
					// what carries the raw error code, so -1 means success here, unlike the 200
					// that DataHandler's listeners send; the toast has already been shown either
					// way.
					handler.sendMessage(handler.obtainMessage(err, o));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				eor.onErrorResponse(e);
				// Nothing is sent to the handler on a network failure; only the toast and the
				// re-enabled button signal it.
				btn.setEnabled(true);
			}
		});
	}

	/** 重发激活邮件（OPT 4），提示服务器的 msg */
	public static void getSendActEmail(final Activity act) {
		Map<String, String> map = DataHandler.getNewParameters("4");
		// The current user is dereferenced without a check, so this must only be called while a
		// user is set.
		map.put("id", getUser(act).getId() + "");
		send(act, map, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject o) {
				ToastManager.showShort(act, JSONManager.getMsg(o));
			}
		}, DataHandler.getEor(act));
	}
}
