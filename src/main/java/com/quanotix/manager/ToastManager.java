/*
 * Shows short messages as a system Toast, as an AppMsg banner inside the activity, or as a modal
 * dialog. The Object overloads accept either literal text or a string resource id and route it to
 * the matching Android call.
 */
package com.quanotix.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.quanotix.ahch.R;

public class ToastManager {
	public static void show(Activity context, Object text) {
		if (text instanceof String) {
			showShort(context, (String) text);
		} else {
			// Anything that is not a String is treated as a resource id, so null or another type
			// fails on the Integer cast or on unboxing.
			showShort(context, ((Integer) text).intValue());
		}
	}

	public static void show(Activity context, Object text, int style) {
		if (text instanceof String) {
			AppMsg appMsg = AppMsg.makeText(context, text.toString(), AppMsg.STYLE_INFO);
			appMsg.setParent(R.id.top);
			appMsg.setLayoutGravity(Gravity.BOTTOM);
			appMsg.setDuration(1200);
			appMsg.show();
		} else if(text instanceof Integer){
			AppMsg appMsg = AppMsg.makeText(context, ((Integer) text).intValue(), AppMsg.STYLE_INFO);
			// The banner is attached to the view with id top, so the activity layout must contain
			// it; text of any other type shows nothing.
			appMsg.setParent(R.id.top);
			appMsg.setLayoutGravity(Gravity.BOTTOM);
			appMsg.setDuration(1200);
			appMsg.show();
		}
	}

	public static void showShort(Context context, String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int res) {
		Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("NewApi") public static void showDialog(Context context, Object msg) {
		AlertDialog.Builder build = new AlertDialog.Builder(context,R.style.netLoadingDialog);
		build.setTitle("消息提示");
		if (msg instanceof String) {
			build.setMessage(msg.toString());
		} else if (msg instanceof Integer) {
			// Turns the Integer into a string and back to get the int, which is then used as a
			// string resource id. Any other type leaves the message empty.
			build.setMessage(Integer.parseInt(msg.toString()));
		}
		build.setPositiveButton("确定", null);
		build.create().show();
	}
}
