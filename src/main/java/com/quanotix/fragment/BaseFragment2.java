/*
 * Keeps the host activity from attach onward so subclasses can use it as a FragmentActivity.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 片段基类：在 onAttach 中保存宿主 Activity（parent），onCreate 起即可使用。
 */
public class BaseFragment2 extends Fragment {

	protected FragmentActivity parent;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is a plain Activity.
		parent = (FragmentActivity) activity;
	}
}
