/*
 * Hides the soft keyboard using the focused view's window token. When nothing has focus it falls
 * back to the decor view, so a token is still available.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Activity 工具。
 */
public class ActivityUtils {

	/** 隐藏软键盘 */
	public static void closeVirtualKeyboard(Activity act) {
		View v = act.getCurrentFocus();
		if (v == null) {
			v = act.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
