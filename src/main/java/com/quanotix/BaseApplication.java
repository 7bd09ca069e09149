/*
 * Holds app-wide state: a static self reference set in onCreate, a static current user and a list
 * of open activities. getCurrentUser lazily creates an empty User so callers never get null.
 * setCurrentUser marks the given user logged in, and clearUserInfo drops it so the next
 * getCurrentUser yields a fresh not-logged-in User. exit finishes every listed activity and
 * empties the list.
 */
package com.quanotix;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quanotix.entity.User;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存当前用户、已打开的Activity列表，并初始化图片加载器。
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;
	/** 当前用户，未登录时为 null（getCurrentUser 返回一个未登录的新 User） */
	private static User user;
	/** 已打开的Activity（BaseActivity 在 onCreate/onDestroy 中增删） */
	public List<Activity> activitys = new LinkedList<Activity>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this runs, so nothing may call it before the application
		// is created.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** 当前用户，从不为 null；未登录时 isLogged() 为 false */
	public User getCurrentUser() {
		if (user == null) {
			user = new User();
		}
		return user;
	}

	/** 保存登录用户并标记为已登录 */
	public void setCurrentUser(User u) {
		user = u;
		if (u != null) {
			u.setLogged(true);
		}
	}

	/** 退出登录：清除用户信息 */
	public void clearUserInfo() {
		user = null;
	}

	/** 屏幕是否处于锁定状态 */
	public boolean isLockScreen() {
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		return km != null && km.inKeyguardRestrictedInputMode();
	}

	/** 关闭所有已打开的Activity */
	public void exit(int code) {
		// Iterating over a copy keeps the loop independent of removals made from activitys while
		// the activities close.
		for (Activity a : new ArrayList<Activity>(activitys)) {
			a.finish();
		}
		activitys.clear();
	}
}
