/*
 * Tests for how JsonListener acts on the "error" field of a server reply. A value of -1 sends the
 * handler a message with what 200 and the whole JSONObject as obj. Other codes toast "msg"; when
 * the fourth constructor argument is true, they also send a message whose what is the code. A
 * value of -999 shows a recharge dialog whose confirm button opens WebViewActivity. A screen whose
 * request fails for lack of a login shows the login-expired dialog.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quanotix.AppTestBase;
import com.quanotix.activity.AccountSecurityActivity;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.WebViewActivity;
import com.quanotix.ahch.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JsonListenerTest extends AppTestBase {

	private static Dialog loginDialog(Activity a) {
		waitFor(() -> dialog().isShowing() && texts(dialog().getWindow().getDecorView()).contains("登录已过期，请重新登录"));
		return dialog();
	}

	@Test
	public void notLoggedInShowsLoginDialogThatOpensLoginOrFinishes() {
		// Starting without a login makes the screen's first request fail, which brings up the
		// login dialog.
		AccountSecurityActivity a = start(AccountSecurityActivity.class);
		loginDialog(a).findViewById(R.id.warn_sure_bt).performClick();
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
		// Confirming both starts LoginActivity and finishes the screen; cancelling finishes it and
		// starts nothing.
		assertTrue(a.isFinishing());
		AccountSecurityActivity b = start(AccountSecurityActivity.class);
		loginDialog(b).findViewById(R.id.warn_cancle_bt).performClick();
		assertTrue(b.isFinishing());
		assertNull(started(b));
	}

	@Test
	public void successErrorAndRechargeCodes() throws Exception {
		// A bare Activity is enough as the listener's context.
		Activity a = start(Activity.class);
		List<Message> got = new ArrayList<Message>();
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				// Copies each message because the looper recycles the original after handleMessage
				// returns.
				got.add(Message.obtain(m));
			}
		};
		JSONObject ok = new JSONObject("{\"error\":-1,\"x\":5}");
		new JsonListener(a, h, null, false).onResponse(ok);
		// With the flag false, an error reply only toasts, so `got` stays at one message.
		new JsonListener(a, h, null, false).onResponse(new JSONObject("{\"error\":1,\"msg\":\"失败一\"}"));
		// Runs the posted handler messages and toasts before asserting.
		settle();
		assertEquals("失败一", toast());
		assertEquals(1, got.size());
		assertEquals(200, got.get(0).what);
		assertEquals(ok, got.get(0).obj);
		new JsonListener(a, h, null, true).onResponse(new JSONObject("{\"error\":3,\"msg\":\"失败三\"}"));
		settle();
		assertEquals("失败三", toast());
		assertEquals(3, got.get(1).what);

		new JsonListener(a, h, null, true).onResponse(new JSONObject("{\"error\":-999}"));
		Dialog d = dialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains("余额不足\n去充值页面充值！"));
		d.findViewById(R.id.warn_sure_bt).performClick();
		assertFalse(d.isShowing());
		Intent it = started(a);
		assertEquals(WebViewActivity.class.getName(), it.getComponent().getClassName());
		assertTrue(texts(start(WebViewActivity.class, it)).contains(a.getString(R.string.act_recharge)));
		// Still two messages: the -999 reply sends none.
		assertEquals(2, got.size());

		new JsonListener(a, h, null, true).onResponse(new JSONObject("{\"error\":-999}"));
		Dialog c = dialog();
		c.findViewById(R.id.warn_cancle_bt).performClick();
		assertFalse(c.isShowing());
		// Cancelling starts nothing and leaves the activity open.
		assertNull(started(a));
		assertFalse(a.isFinishing());
	}
}
