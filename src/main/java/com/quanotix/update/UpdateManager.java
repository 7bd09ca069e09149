/*
 * Asks on the held activity whether to download a new version and starts the download of the given
 * path only when the user confirms.
 */
package com.quanotix.update;

import android.app.Activity;
import android.content.DialogInterface;

import com.quanotix.ahch.R;
import com.quanotix.dialog.ShoveDialog;

/**
 * 询问是否下载新版本，确认后交给系统 DownloadManager（UpdateMgr.startDownload）。
 */
public class UpdateManager {
	private final Activity activity;

	public UpdateManager(Activity activity) {
		this.activity = activity;
	}

	public void checkUpdate(final int code, final String path) {
		// The confirm text and both button labels come from string resources, and the cancel
		// button is given no action.
		ShoveDialog.showConfirmDialog(activity, activity.getString(R.string.txt_update_msg),
				activity.getString(R.string.txt_update_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The version code is passed on as text, so 12 becomes "12".
						UpdateMgr.startDownload(path, String.valueOf(code));
					}
				}, activity.getString(R.string.txt_update_cancel), null);
	}
}
