/*
 * Thin wrappers over android.util.Log under a fixed tag; String.valueOf turns a null message into
 * the text "null".
 */
package com.quanotix.manager;

import android.util.Log;

/**
 * 日志工具（默认 tag "ahch"）。
 */
public class L {
	private static final String TAG = "ahch";

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
