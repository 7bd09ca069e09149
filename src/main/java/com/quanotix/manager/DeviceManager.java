/*
 * Reads screen width in pixels and the density scale from the activity's display metrics.
 */
package com.quanotix.manager;

import android.app.Activity;

/**
 * 屏幕参数。
 */
public class DeviceManager {

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Activity act) {
		return act.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getDensity(Activity act) {
		return act.getResources().getDisplayMetrics().density;
	}
}
