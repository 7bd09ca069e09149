/*
 * Tests for the promotion QR screen. With a user logged in, it loads the server image, its share
 * button toasts success, and its two links start the member and income screens. Without a login,
 * the confirm button of the login prompt starts LoginActivity.
 */
package com.quanotix.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyQrcodeActivityTest extends AppTestBase {

	@Test
	public void showsPromotionImageSharesAndLinks() {
		login();
		MyQrcodeActivity a = start(MyQrcodeActivity.class);
		ImageView iv = a.findViewById(R.id.btn_user_head);
		// the server's image is 64 px wide, the placeholder 32
		waitFor(() -> ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 64);
		// top_right_ll triggers the share, and the test waits for its success toast.
		a.findViewById(R.id.top_right_ll).performClick();
		waitFor(() -> "分享成功".equals(toast()));
		a.findViewById(R.id.tv_promote_member).performClick();
		assertEquals(PromoteMemberActivity.class.getName(), started(a).getComponent().getClassName());
		a.findViewById(R.id.tv_promote_income).performClick();
		assertEquals(PromoteIncomeActivity.class.getName(), started(a).getComponent().getClassName());
	}

	@Test
	public void withoutLoginAsksToLogIn() {
		MyQrcodeActivity a = start(MyQrcodeActivity.class);
		waitFor(() -> dialog() != null && dialog().isShowing());
		assertTrue(texts(dialog().getWindow().getDecorView()).contains(a.getString(R.string.please_login_expired)));
		// The prompt's confirm button starts the login screen.
		dialog().findViewById(R.id.warn_sure_bt).performClick();
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
	}
}
