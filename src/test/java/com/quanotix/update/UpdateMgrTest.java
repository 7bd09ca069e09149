/*
 * Exercises UpdateMgr through the settings screen and the system DownloadManager under
 * Robolectric. The first test confirms the update dialog and checks the queued download's URI and
 * title. It then fakes completed downloads and checks that an install intent starts only when the
 * downloaded archive's signatures match the installed app's, and only once. The second test raises
 * the installed version code so the check finds nothing newer and reports that with one toast and
 * no dialog.
 */
package com.quanotix.update;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;

import com.quanotix.AppTestBase;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.MoreActivity;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UpdateMgrTest extends AppTestBase {

	/** The path ShadowDownloadManager reports as a download's local file name (relative: the working dir). */
	private static final File DOWNLOADED = new File("local file name not implemented");

	/** Broadcasts that the latest download is complete. */
	private static Intent completeDownload(Application app) {
		// Walks every row of the download table and keeps the id of the last one, so the broadcast
		// names the most recently queued download.
		Cursor c = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
		long id = -1;
		while (c.moveToNext()) {
			id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		}
		// Sending the completion broadcast and then settling lets UpdateMgr's receiver run before
		// the started activity is read; null means no install was started.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		settle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void confirmedUpdateDownloadsAndInstallsOnlyAPackageSignedLikeTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MoreActivity a = start(MoreActivity.class);
		a.findViewById(R.id.tv_update).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		Cursor c = dm.query(new DownloadManager.Query());
		assertTrue(c.moveToFirst());
		assertEquals(DataHandler.DOMAIN + "/app/download/ahch-1.1.0.apk",
				c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
		assertEquals("城建资讯 1.1.0", c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)));

		// Writing a file at that path gives the completed download content on disk; the finally
		// block deletes it so later runs start clean.
		Files.write(DOWNLOADED.toPath(), "update package".getBytes());
		try {
			// No archive info has been registered for the file yet, so this completion must not
			// start an install.
			assertNull(completeDownload(app));
			Signature[] sig = { new Signature("0a0b0c") };
			ShadowPackageManager pm = shadowOf(app.getPackageManager());
			// The installed app gets one signature and the archive a different one, so the next
			// completion must be refused.
			pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = sig;
			PackageInfo archive = new PackageInfo();
			archive.packageName = app.getPackageName();
			archive.signatures = new Signature[] { new Signature("0d0e0f") };
			pm.setPackageArchiveInfo(DOWNLOADED.getPath(), archive);
			// A fresh download is queued before each check because the receiver for the previous
			// one has already fired.
			UpdateMgr.startDownload("http://127.0.0.1/x.apk", "2");
			assertNull(completeDownload(app));
			// The archive now carries the app's own signature, so this time an install intent must
			// follow.
			archive.signatures = sig;
			pm.setPackageArchiveInfo(DOWNLOADED.getPath(), archive);
			UpdateMgr.startDownload("http://127.0.0.1/x.apk", "2");
			Intent install = completeDownload(app);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent must point at the downloaded file, matched here by its last path
			// segment.
			assertEquals(DOWNLOADED.getName(), install.getData().getLastPathSegment());
			// the receiver is gone after its first completion
			assertNull(completeDownload(app));
		} finally {
			DOWNLOADED.delete();
		}
	}

	@Test
	public void upToDateIsToldOnlyWhenCheckedByHand() throws Exception {
		// versionCode is a private static field of UpdateMgr, read and written by reflection.
		// Setting it to 2 makes the check treat the app as current, and the finally block restores
		// the old value so other tests see the real code.
		Field installed = UpdateMgr.class.getDeclaredField("versionCode");
		installed.setAccessible(true);
		int code = installed.getInt(null);
		installed.setInt(null, 2);
		try {
			// MainActivity2 starts first and its own check must stay silent, so exactly one toast
			// proves that only the check started by hand reports being up to date.
			start(MainActivity2.class);
			start(MoreActivity.class).findViewById(R.id.tv_update).performClick();
			waitFor(() -> "已经是最新版本".equals(toast()));
			settle();
			assertEquals(1, ShadowToast.shownToastCount());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			installed.setInt(null, code);
		}
	}
}
