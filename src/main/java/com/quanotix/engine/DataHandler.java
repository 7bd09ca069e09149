/*
 * Builds the app's server requests: parameter maps start with an OPT key, getBuildUrl turns them
 * into a GET URL under DOMAIN, and send queues a Volley JsonObjectRequest. On success the reply
 * goes to JsonListener; on failure send dismisses any progress dialog, shows a toast and, for list
 * requests, posts FAIL. Avatar uploads bypass Volley and post a hand-built multipart body on a
 * background thread, reporting back through the same Handler codes. It also provides a
 * 3DES-plus-Base64 encoder and a queue that stops itself after its first request finishes.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.manager.CheckUtil;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务器通信：每个请求都是 GET DOMAIN/app/service?OPT=..&..，回复的 error -1 表示成功。
 */
public class DataHandler {
	/** 服务器地址（不带末尾斜杠） */
	public static String DOMAIN = System.getProperty("ahch.domain", "http://127.0.0.1:8686");
	/** sendListRequest 在网络错误时发给 handler 的 what */
	public static final int FAIL = -100;
	/**
	 * Read only by encrypt3DES, as UTF-8 bytes.
	 */
	private static final String KEY = "QuanotixAhch2026Key3Des!";

	/** 新的参数表，已含 "OPT" */
	public static Map<String, String> getNewParameters(String opt) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", opt);
		return map;
	}

	/**
	 * Same as getNewParameters; each call returns a new mutable HashMap.
	 */
	public static Map<String, String> getParameters(String opt) {
		return getNewParameters(opt);
	}

	/** DOMAIN + "/app/service?" + 编码后的参数 */
	public static String getBuildUrl(Map<String, String> map) {
		// Pairs follow HashMap order, which is unspecified: {OPT=2} gives
		// DOMAIN/app/service?OPT=2, and {OPT=3, k="a b"} gives either ?OPT=3&k=a+b or
		// ?k=a+b&OPT=3.
		StringBuilder sb = new StringBuilder(DOMAIN).append("/app/service?");
		try {
			for (Map.Entry<String, String> e : map.entrySet()) {
				// The last character is '?' only before the first pair, so '&' goes between pairs
				// and never right after '?'.
				if (sb.charAt(sb.length() - 1) != '?') {
					sb.append('&');
				}
				// A null value is sent as an empty parameter such as keyword= instead of the text
				// null.
				String v = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8"));
			}
		} catch (Exception e) {
			// On an exception, the pairs already appended stay in the URL and the rest are
			// dropped.
			L.d("DataHandler", "url: " + e);
		}
		return sb.toString();
	}

	/** 网络是否可用（同 CheckUtil.checkNetAvabile） */
	public static boolean isNetworkConnected(Context ctx) {
		return CheckUtil.checkNetAvabile(ctx);
	}

	/** 3DES（DESede/ECB/PKCS5Padding）加密后 Base64 */
	public static String encrypt3DES(String src) {
		try {
			// PKCS5 pads to whole 8-byte blocks: a 5-byte input becomes 8 bytes (12 Base64
			// characters) and an 8-byte input becomes 16 bytes (24 characters).
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "DESede"));
			// NO_WRAP leaves out the line breaks that Base64.DEFAULT would insert every 76
			// characters.
			return Base64.encodeToString(c.doFinal(src.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			L.d("DataHandler", "3des: " + e);
			// Any failure is logged and yields an empty string instead of an exception.
			return "";
		}
	}

	/** 默认的网络错误处理：记录日志并提示 */
	public static Response.ErrorListener getEor(final Context ctx) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				L.d("DataHandler", "error: " + error);
				ToastManager.showShort(ctx, "网络连接失败");
			}
		};
	}

	/** 只发一个请求的队列：请求结束后即停止，其线程不再留存 */
	public static RequestQueue newOneRequestQueue(Context ctx) {
		final RequestQueue queue = Volley.newRequestQueue(ctx);
		// Stops when the first request on this queue finishes, whatever the outcome, so each queue
		// is meant for exactly one request.
		queue.addRequestFinishedListener(r -> queue.stop());
		return queue;
	}

	public static void sendRequest(RequestQueue queue, String url, Response.Listener<JSONObject> listener, Activity act) {
		// Errors go to the default toast listener, so the caller's listener only ever sees a
		// successful JSON reply.
		queue.add(new JsonObjectRequest(url, null, listener, getEor(act)));
	}

	/** 成功时 handler 收到 what=200（JsonListener，不转发错误码）；showDialog 显示进度框 */
	public static void sendTrueRequest(RequestQueue queue, Map<String, String> map, Activity act, Handler handler,
			boolean showDialog) {
		// The progress dialog is shown on the calling thread before the request is queued; it is
		// passed on to JsonListener for the success path and dismissed by the error path in send.
		send(queue, map, act, handler, showDialog ? ProgressDialog.show(act, null, "加载中...") : null, false);
	}

	/** 列表请求：成功 what=200，服务器错误为其错误码，网络错误为 FAIL */
	public static void sendListRequest(RequestQueue queue, Map<String, String> map, Activity act, Handler handler) {
		send(queue, map, act, handler, null, true);
	}

	private static void send(RequestQueue queue, Map<String, String> map, Activity act, final Handler handler,
			final Dialog dialog, final boolean list) {
		// Created once and captured by the anonymous error listener below.
		final Response.ErrorListener eor = getEor(act);
		queue.add(new JsonObjectRequest(getBuildUrl(map), null, new JsonListener(act, handler, dialog, list),
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Dismissed first so the spinner never outlives a failed request.
						if (dialog != null) {
							dialog.dismiss();
						}
						eor.onErrorResponse(error);
						// Only list requests report a network failure to the handler, as FAIL;
						// sendTrueRequest callers get just the toast.
						if (list && handler != null) {
							handler.sendEmptyMessage(FAIL);
						}
					}
				}));
	}

	/**
	 * 在后台线程上传头像（multipart：userId、type、file）。成功时 what=200，data 中 "filename" 为新头像路径；
	 * msg.obj 总是要提示的文字。
	 */
	public static void sendUploadheadRequest(final Activity act, boolean showDialog, final Handler handler,
			final String imgPath, final String type, final String userId) {
		// Shown before the worker starts; the worker later dismisses it through runOnUiThread
		// because it cannot touch views itself.
		final Dialog dialog = showDialog ? ProgressDialog.show(act, null, "上传中...") : null;
		new Thread() {
			@Override
			public void run() {
				// Starts as the failure result, so any exception below leaves what=FAIL with the
				// failure text.
				Message m = handler.obtainMessage(FAIL, "上传失败");
				try {
					// The boundary is made unique per upload from the current time, because the
					// multipart body must not contain it.
					String b = "----ahch" + System.currentTimeMillis();
					HttpURLConnection c = (HttpURLConnection) new URL(DOMAIN + "/app/uploadUserPhoto").openConnection();
					c.setDoOutput(true);
					c.setRequestMethod("POST");
					c.setConnectTimeout(15000);
					c.setReadTimeout(30000);
					c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
					OutputStream out = c.getOutputStream();
					// Two text parts, then the file part's headers; the raw file bytes follow
					// directly, then the closing boundary ending in --.
					out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"userId\"\r\n\r\n" + userId
							+ "\r\n--" + b + "\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\n" + type
							+ "\r\n--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
							+ new File(imgPath).getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
					// copy closes the file stream but not out, so the closing boundary can still
					// be written.
					copy(new FileInputStream(imgPath), out);
					out.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
					out.close();
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					// HttpURLConnection throws on HTTP error statuses here, which lands in the
					// catch and keeps the failure message.
					copy(c.getInputStream(), reply);
					JSONObject o = new JSONObject(reply.toString("UTF-8"));
					int err = JSONManager.getError(o);
					// A server success (-1) maps to 200 to match the other request paths; any
					// other server code is passed through unchanged.
					m.what = err == -1 ? 200 : err;
					if (err == -1) {
						m.getData().putString("filename", o.optString("filename"));
					}
					String msg = JSONManager.getMsg(o);
					// The server's msg wins; an empty msg falls back to the success or failure
					// text chosen by err.
					m.obj = msg.length() > 0 ? msg : err == -1 ? "上传成功" : "上传失败";
				} catch (Exception e) {
					L.d("DataHandler", "upload: " + e);
				}
				if (dialog != null) {
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
				}
				// Posted from the worker thread; the Handler delivers it on its own looper.
				handler.sendMessage(m);
			}
		}.start();
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buf = new byte[4096];
		// Ends when read returns -1; read returns 0 only for an empty buffer, which a 4096-byte
		// one never is.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		// Closes only the input; out stays open for the caller.
		in.close();
	}
}
