/*
 * Keeps one process-wide list of listeners and hands every refresh call, with its code and
 * message, to each of them in the order they registered.
 */
package com.quanotix.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户状态变化（登录、退出、换头像）的通知中心。
 */
public class UserRefreshManager {

	public interface OnUserRefreshListener {
		void onUserRefresh(int code, String msg);
	}

	private static final UserRefreshManager instance = new UserRefreshManager();
	private final List<OnUserRefreshListener> listeners = new ArrayList<OnUserRefreshListener>();

	public static UserRefreshManager getInstance() {
		return instance;
	}

	public void addListener(OnUserRefreshListener l) {
		// Adding the same listener twice is ignored, so each refresh reaches it once.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(OnUserRefreshListener l) {
		listeners.remove(l);
	}

	/** 通知所有监听者；code 1 登录，-1 退出或头像更新 */
	public void refresh(int code, String msg) {
		// Iterates over a copy, so a listener may remove itself inside its callback without a
		// ConcurrentModificationException.
		for (OnUserRefreshListener l : new ArrayList<OnUserRefreshListener>(listeners)) {
			l.onUserRefresh(code, msg);
		}
	}
}
