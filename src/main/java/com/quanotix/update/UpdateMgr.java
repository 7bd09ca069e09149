/*
 * Checks a server for a newer build of the app, asks the user to confirm, downloads the package
 * through the system DownloadManager, and opens the installer once that download completes.
 * checkUpdateAuto limits silent checks with a timestamp kept in shared preferences, while
 * checkUpdate queues a Volley request whose CheckResponse compares the returned code with the
 * installed versionCode. On confirm, startDownload enqueues the file and registers a receiver that
 * waits for this download's id. The receiver then verifies the file with isSignedLikeInstalledApp
 * before calling install.
 */
package com.quanotix.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.dialog.ShoveDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UpdateMgr {

    /**
     * Private preferences file that holds the time of the last automatic check under
     * KEY_CHECK_TIME.
     */
    private static final String PREFER_NAME = "download_info";

    /**
     * 检测升级时间间隔 8个小时
     */
    private static final long CHECK_INTERVAL = TimeUnit.HOURS.toMillis(8);

    private static final String KEY_CHECK_TIME = "checkTime";

    /**
     * Read once when the class loads; if the lookup fails it stays 0, so any server code above 0
     * then counts as newer.
     */
    private static int versionCode = 0;

    static {
        try {
            final String pkgName = BaseApplication.getInstance().getPackageName();
            versionCode = BaseApplication.getInstance().getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throttled check that shows no toast when already current; the time is stored right after the
     * request is queued, not on a response, so even a request that gets no reply waits out the
     * interval. Example: last check at 09:00, a call at 16:00 is 7 h later and does nothing, while
     * one at 17:01 is over 8 h and checks; exactly 8 h does not, since the test is strict.
     */
    public static void checkUpdateAuto(Activity ctx) {
        final SharedPreferences downloadRecord = ctx.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);

        final long curTime = System.currentTimeMillis();
        // -1 means no check was ever recorded, so the very first call always checks.
        final long lastCheckTime = downloadRecord.getLong(KEY_CHECK_TIME, -1);
        if (lastCheckTime == -1){
            checkUpdate(ctx, DataHandler.newOneRequestQueue(ctx), false);
            downloadRecord.edit().putLong(KEY_CHECK_TIME, curTime).commit();
        } else if (curTime - lastCheckTime > CHECK_INTERVAL) {
            checkUpdate(ctx, DataHandler.newOneRequestQueue(ctx), false);
            downloadRecord.edit().putLong(KEY_CHECK_TIME, curTime).commit();
        }
    }

    /**
     * User-started check on the caller's queue; unlike the automatic one it toasts when no newer
     * version exists.
     */
    public static void checkUpdate(Activity ctx, RequestQueue requestQueue) {
        checkUpdate(ctx, requestQueue, true);
    }

    private static void checkUpdate(Activity ctx, RequestQueue requestQueue, boolean byUser) {
        Map<String, String> paraMap = DataHandler.getNewParameters("127");
        paraMap.put("deviceType", "1");
        // The response goes to CheckResponse, which carries the byUser flag to decide whether to
        // toast.
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, new CheckResponse(ctx, byUser), null);
        requestQueue.add(request);
    }

    static void startDownload(String url, final String versionName) {
        L.d("startDownload: " + url);
        // The application context registers the receiver, so it does not belong to the activity
        // that showed the dialog.
        final Context ctx = BaseApplication.getInstance().getApplicationContext();

        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(ctx.getString(R.string.app_name) + " " + versionName);

        request.setMimeType("application/vnd.android.package-archive");
        final DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is what the receiver matches in the completion broadcast and uses to
        // query the row.
        final long downloadId = dm.enqueue(request);

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_DOWNLOAD_COMPLETE is sent for every download, so another download's
                // broadcast is ignored, and the query is filtered by the id returned from enqueue.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Reads this download's row to get the path of the stored file.
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                Cursor c = dm.query(query);
                if (c != null) {
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME);
                        String fileName = c.getString(columnIndex);
                        // Installs only when the file's package name and signatures match the
                        // running app; otherwise it only logs.
                        if (UpdateMgr.isSignedLikeInstalledApp(context, fileName)) {
                            UpdateMgr.install(context, fileName);
                        } else {
                            L.d("downloaded package does not match installed app: " + fileName);
                        }
                    }
                    c.close();
                }
                // Reached only for this download's broadcast, so the receiver handles one
                // completion and then stops listening.
                context.unregisterReceiver(this);
            }
        };
        //注册下载监听广播
        ctx.registerReceiver(receiver, filter);
    }

    /**
     * True only when the path is non-empty, the archive parses with at least one signature, its
     * package name equals this app's, and the installed signature array equals it element by
     * element in the same order.
     */
    private static boolean isSignedLikeInstalledApp(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        final PackageManager pm = context.getPackageManager();
        final String pkgName = context.getPackageName();
        final PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !pkgName.equals(archive.packageName)) {
            return false;
        }
        try {
            final PackageInfo own = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system installer for the file with the package MIME type; an empty path or a
     * missing file does nothing. FLAG_ACTIVITY_NEW_TASK is needed because the caller may pass a
     * non-activity context such as the receiver's.
     */
    public static void install(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        File file=new File(filePath);
        if(file!=null&&file.exists()){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Volley listener that parses the reply into CheckEntity and decides between the update
     * dialog, a toast or nothing.
     */
    static class CheckResponse implements Response.Listener {

        Activity activity;
        boolean byUser;

        public CheckResponse(Activity ctx, boolean byUser) {
            this.activity = ctx;
            this.byUser = byUser;
        }

        @Override
        public void onResponse(Object response) {
            final CheckEntity e = JSON.parseObject(response.toString(), CheckEntity.class);
            // Only error == -1 is handled; any other value shows nothing. Example: server code 12
            // with installed 11 opens the dialog, while code 11 toasts only when byUser is true.
            if (e.error == -1){
                if (e.code > versionCode) {
                    final String message = activity.getString(R.string.txt_update_msg);
                    final String confirm = activity.getString(R.string.txt_update_ok);
                    final String cancel = activity.getString(R.string.txt_update_cancel);
                    ShoveDialog.showConfirmDialog(activity, message, confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The final entity is captured, so the click downloads this response's
							// path and labels it with its version.
							UpdateMgr.startDownload(e.path, e.version);
						}
					}, cancel, null);
                } else if (byUser){
                    ToastManager.showShort(activity, "已经是最新版本");
                }
            }
        }
    }

    /**
     * Public fields named after the JSON keys that fastjson fills in onResponse.
     */
    static class CheckEntity {
         public int code;
         public String version;
         public String path;
         public String msg;
         public int error;

         private CheckEntity() {}
    }

}
