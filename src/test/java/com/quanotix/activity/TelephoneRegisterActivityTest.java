/*
 * Tests for the two phone registration screens. Field checks are driven one at a time, each
 * through the toast it raises. SMS and image codes are read from the server log, and a successful
 * registration must finish with RESULT_OK and return name and pwd. The older screen also needs the
 * image captcha to be right before it sends an SMS code.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TelephoneRegisterActivityTest extends AppTestBase {

	private static void set(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * A null toast means no message is awaited after the click.
	 */
	private static void click(Activity a, int id, String toast) {
		a.findViewById(id).performClick();
		if (toast != null) {
			waitFor(() -> toast.equals(toast()));
		}
	}

	/** Unchecking the lock shows the password, still as a text field. */
	private static void showPassword(Activity a) {
		CompoundButton lock = a.findViewById(R.id.register_lock_ck);
		lock.performClick();
		assertFalse(lock.isChecked());
		int type = ((EditText) a.findViewById(R.id.register_pwd_et)).getInputType();
		// Unchecked, the password field becomes a text field with the visible-password variation,
		// not plain text.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, type);
	}

	private String code(String prefix) {
		// Waits until the server has logged a line with the prefix, then takes the last such line,
		// so a resent code wins.
		waitFor(() -> server.getLog().stream().anyMatch(l -> l.startsWith(prefix)));
		String l = server.getLog().stream().filter(s -> s.startsWith(prefix)).reduce((x, y) -> y).get();
		// Keeps the digits that follow a full-width colon, 是 or a space at the end of the line;
		// for example "短信 13912345678 验证码：4821" gives "4821". A line that does not match is
		// returned whole.
		return l.replaceAll(".*[：是 ](\\d+)\\D*$", "$1");
	}

	private static void assertRegistered(Activity a) {
		// The screen finishes only after the server replies, so this polls for it.
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("newbie", r.getStringExtra("name"));
		assertEquals("abc123", r.getStringExtra("pwd"));
	}

	@Test
	public void registerChecksFieldsAsksSmsCodeAndReturnsNameAndPwd() {
		TelephoneRegisterActivity a = start(TelephoneRegisterActivity.class);
		int ok = R.id.register_register_bt;
		// The register button checks one rule per press, in this order: username, password,
		// confirmation, length of at least 6, equal passwords, then phone.
		click(a, ok, "请输入用户名");
		set(a, R.id.register_username_et, "demo");
		click(a, ok, "请输入密码");
		set(a, R.id.register_pwd_et, "abc12");
		click(a, ok, "请确认密码");
		set(a, R.id.register_pwd_et_sure, "abc12");
		click(a, ok, "密码长度少于6位");
		set(a, R.id.register_pwd_et, "abc123");
		showPassword(a);
		set(a, R.id.register_pwd_et_sure, "abc124");
		click(a, ok, "两次密码不一致");
		set(a, R.id.register_pwd_et_sure, "abc123");
		set(a, R.id.register_phone_et, "12345678901");
		// An 11-digit number is still refused as a phone number here.
		click(a, ok, "请填写正确的手机号码");
		click(a, R.id.getcodeBtn, "请输入有效的11位手机号码");
		set(a, R.id.register_phone_et, "13912345678");
		// A valid phone with no SMS code entered fails on the code.
		click(a, ok, "手机验证码错误");
		click(a, R.id.getcodeBtn, "验证码已发送");
		TextView btn = a.findViewById(R.id.getcodeBtn);
		assertFalse(btn.isEnabled());
		// After sending, the button is disabled and counts down.
		assertTrue(btn.getText().toString().endsWith("秒后重发"));
		set(a, R.id.register_code_et_btn, code("短信 13912345678"));
		// "demo" is already taken on the server, so the screen stays open.
		click(a, ok, "用户名已存在");
		assertFalse(a.isFinishing());
		set(a, R.id.register_username_et, "newbie");
		click(a, ok, null);
		assertRegistered(a);

		// The reader link still starts ProtocolActivity after the screen has finished.
		click(a, R.id.reader_tv, null);
		Intent it = started(a);
		assertEquals(ProtocolActivity.class.getName(), it.getComponent().getClassName());
		ProtocolActivity p = start(ProtocolActivity.class, it);
		waitFor(() -> texts(p).contains("用户注册协议"));
		assertTrue(texts(p).contains(a.getString(R.string.tv_protocol)));
	}

	@Test
	public void oldRegisterLoadsCaptchaAndAsksSmsCodeBehindIt() {
		TelephoneRegisterActivityOld a = start(TelephoneRegisterActivityOld.class);
		String img = code("图片验证码");
		set(a, R.id.register_phone_et, "13912345678");
		click(a, R.id.getcodeBtn, "图形验证码错误");
		set(a, R.id.register_code_et, img.equals("0000") ? "1111" : "0000");
		click(a, R.id.getcodeBtn, "图片验证码错误");
		// A wrong captcha leaves the code button enabled so the user can retry.
		assertTrue(a.findViewById(R.id.getcodeBtn).isEnabled());
		set(a, R.id.register_code_et, img);
		click(a, R.id.getcodeBtn, "验证码已发送");
		set(a, R.id.register_username_et, "newbie");
		set(a, R.id.register_pwd_et, "abc123");
		showPassword(a);
		set(a, R.id.register_pwd_et_sure, "abc123");
		set(a, R.id.register_code_et_btn, code("短信 13912345678"));
		click(a, R.id.register_register_bt, null);
		assertRegistered(a);
	}
}
