/*
 * Drives AccountSecurityActivity under Robolectric against the AppTestBase server. The tests tap
 * the phone, email and security-question rows, then check masked values, validation toasts and
 * what a fresh start shows. The screen answers asynchronously, so every helper clicks and then
 * polls with waitFor until the expected text or toast appears. The phone and question edits need
 * login() and the accepted login password "123456" before their forms appear. The email test
 * instead installs a bare User with id "2". smsCode reads the code the server logged for a phone,
 * so saving only succeeds after re_obtain has sent one.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.AppTestBase;
import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.entity.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountSecurityActivityTest extends AppTestBase {

	/**
	 * Starts the activity and polls until dialog() is no longer showing, so each test begins once
	 * that dialog is gone.
	 */
	private static AccountSecurityActivity open() {
		AccountSecurityActivity a = start(AccountSecurityActivity.class);
		waitFor(() -> !dialog().isShowing());
		return a;
	}

	/**
	 * Clicks a row, then waits until the expected text appears anywhere in the activity's texts.
	 * That text doubles as the check that the row's detail screen opened.
	 */
	private static void row(Activity a, int id, String shown) {
		a.findViewById(id).performClick();
		waitFor(() -> texts(a).contains(shown));
	}

	private static void set(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Clicks, then waits until the latest toast equals the given message exactly.
	 */
	private static void click(Activity a, int id, String toast) {
		a.findViewById(id).performClick();
		waitFor(() -> toast.equals(toast()));
	}

	/**
	 * Waits for a server log line starting with "短信 " plus the phone. The reduce keeps the last
	 * matching line, and the regex keeps only the digits after "是 ". For example, "…是 482913…"
	 * becomes "482913".
	 */
	private String smsCode(String phone) {
		waitFor(() -> server.getLog().stream().anyMatch(l -> l.startsWith("短信 " + phone)));
		return server.getLog().stream().filter(l -> l.startsWith("短信 " + phone)).reduce((x, y) -> y).get()
				.replaceAll(".*是 (\\d+).*", "$1");
	}

	@Test
	public void securityPhoneShownMaskedAndChangedAfterPassword() {
		login();
		AccountSecurityActivity a = open();
		// For the logged-in user the email row shows a masked address and the activated status.
		row(a, R.id.security_email_row, "de**@example.com");
		assertTrue(texts(a).contains("已激活"));
		// Back returns from the detail screen to the row list. The wait checks the rows container
		// is visible again before the next row is clicked.
		a.onBackPressed();
		waitFor(() -> a.findViewById(R.id.account_security_rows).getVisibility() == View.VISIBLE);
		row(a, R.id.security_phone_row, "138****8000");
		a.findViewById(R.id.modify).performClick();
		waitFor(() -> a.findViewById(R.id.findtpd_next_bt) != null);
		// The password check runs in three steps: empty, then wrong, then the accepted "123456".
		// Each step is checked through its toast.
		click(a, R.id.findtpd_next_bt, "请输入登录密码");
		set(a, R.id.findtpd_pwd_et, "654321");
		click(a, R.id.findtpd_next_bt, "密码错误");
		set(a, R.id.findtpd_pwd_et, "123456");
		a.findViewById(R.id.findtpd_next_bt).performClick();
		waitFor(() -> a.findViewById(R.id.re_obtain) != null);
		assertEquals("安全手机", ((TextView) a.findViewById(R.id.tv)).getText().toString());
		set(a, R.id.phomail_edit, "1391234567");
		click(a, R.id.re_obtain, "请填写正确的电话号码");
		click(a, R.id.bn_save, "请填写正确的手机号码");
		set(a, R.id.phomail_edit, "13912345678");
		click(a, R.id.re_obtain, "验证码已发送");
		set(a, R.id.vali_code, "123");
		click(a, R.id.bn_save, "验证码错误");
		set(a, R.id.vali_code, smsCode("13912345678"));
		// A successful save finishes the activity. Reopening shows the new number masked, keeping
		// its first three and last four digits.
		click(a, R.id.bn_save, "安全手机设置成功");
		assertTrue(a.isFinishing());
		row(open(), R.id.security_phone_row, "139****5678");
	}

	@Test
	public void unsetEmailIsSetThenActivationMailResent() {
		// This user has only an id, so it has no phone or email set. The phone row therefore opens
		// straight into the edit form with re_obtain visible.
		User u = new User();
		u.setId("2");
		BaseApplication.getInstance().setCurrentUser(u);
		AccountSecurityActivity a = open();
		row(a, R.id.security_phone_row, "安全手机");
		assertTrue(a.findViewById(R.id.re_obtain).isShown());
		a.onBackPressed();
		row(a, R.id.security_email_row, "保存并激活");
		// For an unset email the screen hides is_gone and switches the shared phomail_edit field
		// to the email input type.
		assertFalse(a.findViewById(R.id.is_gone).isShown());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				((EditText) a.findViewById(R.id.phomail_edit)).getInputType());
		set(a, R.id.phomail_edit, "t@example");
		click(a, R.id.bn_save, "请填写正确的邮箱地址");
		set(a, R.id.phomail_edit, "t@example.com");
		click(a, R.id.bn_save, "安全邮箱设置成功");
		// Saving the email raises an AlertDialog. Its positive button finishes the activity.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
		AccountSecurityActivity b = open();
		row(b, R.id.security_email_row, "t**@example.com");
		assertTrue(texts(b).contains("未激活"));
		click(b, R.id.modify, "激活邮件已发送");
		// Two mails go to the address: one when it is saved and one when modify resends
		// activation.
		assertEquals(2, server.getLog().stream().filter(l -> l.startsWith("邮件 t@example.com")).count());
	}

	@Test
	public void securityQuestionsShownAndAnswersSavedAfterPassword() {
		login();
		AccountSecurityActivity a = open();
		row(a, R.id.security_question_row, "您母亲的姓名是？");
		a.findViewById(R.id.btn_alter_ans).performClick();
		waitFor(() -> a.findViewById(R.id.findtpd_next_bt) != null);
		set(a, R.id.findtpd_pwd_et, "123456");
		a.findViewById(R.id.findtpd_next_bt).performClick();
		waitFor(() -> a.findViewById(R.id.findtpd_ans_ll).isShown());
		set(a, R.id.findtpd_ans1, "李梅");
		set(a, R.id.findtpd_ans2, " ");
		click(a, R.id.findtpd_save_bt, "请填写全部答案");
		set(a, R.id.findtpd_ans2, "上海");
		set(a, R.id.findtpd_ans3, "张老师");
		click(a, R.id.findtpd_save_bt, "安全问题设置成功");
		// After saving, the form is gone and the change-answers button is back.
		waitFor(() -> a.findViewById(R.id.btn_alter_ans) != null && a.findViewById(R.id.findtpd_save_bt) == null);
	}
}
