/*
 * Tests for the profile screen. Tapping the avatar opens a sheet whose two items start the camera
 * with request code 0 or the album with request code 1. The tests check that an album image is
 * scaled and uploaded, that a refused upload keeps the old avatar, and that logout clears the
 * user. A shared listener stores the last code UserRefreshManager reports. Each test that needs it
 * adds it, and it is removed after every test because the manager is a singleton that outlives the
 * test.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.quanotix.AppTestBase;
import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.UserRefreshManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyInfoActivityTest extends AppTestBase {

	/**
	 * A one-element array lets the lambda write to it. 0 means no notification has arrived.
	 */
	private final int[] refreshed = { 0 };
	private final UserRefreshManager.OnUserRefreshListener listener = (code, msg) -> refreshed[0] = code;

	@After
	public void removeListener() {
		UserRefreshManager.getInstance().removeListener(listener);
	}

	/**
	 * Assumes the view holds a BitmapDrawable. Its width tells the 64 px server avatar apart from
	 * a newer image.
	 */
	private static int width(ImageView iv) {
		return ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth();
	}

	/**
	 * Taps the avatar, then a sheet item, and asserts that the sheet dismisses itself. Returns the
	 * next intent started for a result; Robolectric consumes it, so a later call sees the
	 * following one.
	 */
	private static IntentForResult sheet(MyInfoActivity a, int item) {
		a.findViewById(R.id.myinfo_head_iv).performClick();
		assertTrue(dialog().isShowing());
		dialog().findViewById(item).performClick();
		assertFalse(dialog().isShowing());
		return shadowOf(a).getNextStartedActivityForResult();
	}

	@Test
	public void avatarShownAndSheetStartsCameraOrAlbum() {
		login();
		MyInfoActivity a = start(MyInfoActivity.class);
		ImageView head = a.findViewById(R.id.myinfo_head_iv);
		waitFor(() -> width(head) == 64);
		IntentForResult r = sheet(a, R.id.action_take);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
		assertEquals(0, r.requestCode);
		r = sheet(a, R.id.action_pick);
		assertEquals(Intent.ACTION_PICK, r.intent.getAction());
		assertEquals(1, r.requestCode);
	}

	private static void pickAlbumImage(MyInfoActivity a) throws Exception {
		File f = File.createTempFile("album", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Writes a 600×400 PNG to a temp file, to be handed back as the album's choice.
			Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers the file as a RESULT_OK reply to the pick intent, as if the album app had
		// returned it.
		shadowOf(a).receiveResult(sheet(a, R.id.action_pick).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void albumImageScaledAndUploaded() throws Exception {
		User u = login();
		UserRefreshManager.getInstance().addListener(listener);
		MyInfoActivity a = start(MyInfoActivity.class);
		pickAlbumImage(a);
		waitFor(() -> "上传成功".equals(toast()));
		// The server names the new file after user id 1 with a numeric part.
		assertTrue(u.getHeadImg().matches("/images/head_1_\\d+\\.jpg"));
		// A successful upload notifies listeners with -1.
		assertEquals(-1, refreshed[0]);
		ImageView head = a.findViewById(R.id.myinfo_head_iv);
		waitFor(() -> width(head) > 64); // the new avatar replaces the old 64 px one
		try (InputStream in = new URL(DataHandler.DOMAIN + u.getHeadImg()).openStream()) {
			Bitmap up = BitmapFactory.decodeStream(in);
			// The stored copy is 300×200: the 600×400 pick halved, with its 3:2 shape kept.
			assertEquals(300, up.getWidth());
			assertEquals(200, up.getHeight());
		}
	}

	@Test
	public void refusedUploadKeepsAvatar() throws Exception {
		// A user with id 9 is set directly rather than through login(), and the server refuses the
		// upload with 请先登录.
		User u = new User();
		u.setId("9");
		u.setHeadImg("/images/head_9.png");
		BaseApplication.getInstance().setCurrentUser(u);
		UserRefreshManager.getInstance().addListener(listener);
		pickAlbumImage(start(MyInfoActivity.class));
		waitFor(() -> "请先登录".equals(toast()));
		assertEquals("/images/head_9.png", u.getHeadImg());
		// The listener was never called, so the refresh code is still 0.
		assertEquals(0, refreshed[0]);
	}

	@Test
	public void logoutClearsUserAndNotifies() {
		login();
		UserRefreshManager.getInstance().addListener(listener);
		MyInfoActivity a = start(MyInfoActivity.class);
		// okey_bt logs out and finishes the screen at once, without waiting on the looper.
		a.findViewById(R.id.okey_bt).performClick();
		assertTrue(a.isFinishing());
		assertEquals(-1, refreshed[0]);
		assertFalse(BaseApplication.getInstance().getCurrentUser().isLogged());
		// Starting the screen again with a logged-out user shows the login-expired prompt.
		MyInfoActivity again = start(MyInfoActivity.class);
		assertTrue(texts(dialog().getWindow().getDecorView()).contains(again.getString(R.string.please_login_expired)));
	}
}
