/*
 * Tests LoginActivity: input checks, a failed and a successful login, and how a login reached from
 * MainActivity2's user centre or a login-expired dialog sets the current user. Empty fields are
 * rejected at once, so those toasts are read directly. A server answer arrives later, so that
 * toast and finishing are polled with waitFor. The last test feeds a registration result back and
 * checks it fills the two fields.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.AppTestBase;
import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.entity.User;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

	/**
	 * Fills the name and password fields, then clicks login_bt.
	 */
	private static void submit(LoginActivity l, String name, String pwd) {
		((EditText) l.findViewById(R.id.login_name_et)).setText(name);
		((EditText) l.findViewById(R.id.login_pwd_et)).setText(pwd);
		l.findViewById(R.id.login_bt).performClick();
	}

	@Test
	public void loginFromUserCenterUpdatesHeader() {
		MainActivity2 main = start(MainActivity2.class);
		main.findViewById(R.id.center_head_ll).performClick();
		// Starts LoginActivity with the exact intent the header click launched.
		LoginActivity l = start(LoginActivity.class, started(main));
		// A name of only a space counts as missing.
		submit(l, " ", "123456");
		assertEquals("请输入用户名", toast());
		submit(l, "demo", "");
		assertEquals("请输入密码", toast());
		submit(l, "demo", "bad");
		waitFor(() -> "用户名或密码错误".equals(toast()));
		// A rejected login keeps the screen open and leaves the current user not logged in.
		assertFalse(l.isFinishing() || BaseApplication.getInstance().getCurrentUser().isLogged());

		submit(l, "demo", "123456");
		waitFor(l::isFinishing);
		User u = BaseApplication.getInstance().getCurrentUser();
		assertTrue(u.isLogged());
		assertEquals("1", u.getId());
		// The already-running main screen's header shows the new user name.
		assertEquals("demo", ((TextView) main.findViewById(R.id.center_name_tv)).getText().toString());
	}

	@Test
	public void loginExpiredDialogOpensLogin() {
		MyfocusedActivity f = start(MyfocusedActivity.class);
		// With no user, MyfocusedActivity raises a dialog. Its confirm button opens login and
		// finishes the screen.
		waitFor(() -> dialog() != null && dialog().findViewById(R.id.warn_sure_bt) != null);
		dialog().findViewById(R.id.warn_sure_bt).performClick();
		Intent it = started(f);
		assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
		assertTrue(f.isFinishing());
		LoginActivity l = start(LoginActivity.class, it);
		submit(l, "test", "654321");
		waitFor(l::isFinishing);
		assertEquals("2", BaseApplication.getInstance().getCurrentUser().getId());
	}

	@Test
	public void registerReturnsNameAndPwdIntoFields() {
		LoginActivity l = start(LoginActivity.class);
		l.findViewById(R.id.login_register_tv).performClick();
		Intent it = started(l);
		assertEquals(TelephoneRegisterActivity.class.getName(), it.getComponent().getClassName());
		// receiveResult feeds a result to the register request; the returned name and pwd extras
		// fill the login fields.
		shadowOf(l).receiveResult(it, Activity.RESULT_OK, new Intent().putExtra("name", "neo").putExtra("pwd", "abc123"));
		assertEquals("neo", ((EditText) l.findViewById(R.id.login_name_et)).getText().toString());
		assertEquals("abc123", ((EditText) l.findViewById(R.id.login_pwd_et)).getText().toString());
	}
}
