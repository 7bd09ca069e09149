/*
 * Static checks used by the app's forms and requests. The network check asks ConnectivityManager
 * whether any connection is up. The phone check is a plain regex match. The two checkPwd overloads
 * apply the same ordered password rules and differ only in which Context shows the Toast for the
 * first rule that fails.
 */
package com.quanotix.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class CheckUtil {
	/**
	 * The two-argument checkPwd shows its toasts through this static field, so it must hold a
	 * usable Context before that overload is called.
	 */
	static Context context;
	/**
	 * 检查网络是否可用
	 */
	public static boolean checkNetAvabile(Context cxt) {
		ConnectivityManager cm = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == cm) {// 系统可能返回null，改用ApplicationContext再取一次
			cm = (ConnectivityManager) cxt.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		if (null == cm) {
			return Boolean.FALSE;
		} else {
			// Returns true as soon as any listed network is CONNECTED; a missing service, a null
			// array or no connected entry all give false.
			NetworkInfo[] nets = cm.getAllNetworkInfo();// 获取所有网络信息
			if (null != nets) {
				for (NetworkInfo net : nets) {
					if (net.getState() == NetworkInfo.State.CONNECTED) {
						return Boolean.TRUE;
					}
				}
				return Boolean.FALSE;
			} else {
				return Boolean.FALSE;
			}
		}
	}

	/**
	 * 判断是否是一个正确的手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		// Eleven digits in all: 13 then any digit, 15 then any digit but 4, or 18 then 0 or 5 to
		// 9, followed by eight digits; for example 15812345678 matches and 15412345678 does not.
		String string = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		Pattern p = Pattern.compile(string);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 密码，重复密码，密码长度验证
	 */
	public static boolean checkPwd(String pwd, String rePwd) {
		boolean flag = false;
		// Rules run in order and only the first failure is shown. Length is tested on pwd alone
		// because a passing pair must be equal anyway; for example 12345 with 12345 stops at the
		// length rule.
		if (StringUtils.isEmpty(pwd)) {
			Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(rePwd)) {
			Toast.makeText(context, "请确认密码", Toast.LENGTH_SHORT).show();
		} else if (pwd.length() < 6) {
			Toast.makeText(context, "密码长度少于6位", Toast.LENGTH_SHORT).show();
		} else if (!pwd.equals(rePwd)) {
			Toast.makeText(context, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 密码，重复密码，密码长度验证，使用传入的context提示
	 */
	public static boolean checkPwd(String pwd, String rePwd,Context context) {
		boolean flag = false;
		if (StringUtils.isEmpty(pwd)) {
			Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(rePwd)) {
			Toast.makeText(context, "请确认密码", Toast.LENGTH_SHORT).show();
		} else if (pwd.length() < 6) {
			Toast.makeText(context, "密码长度少于6位", Toast.LENGTH_SHORT).show();
		} else if (!pwd.equals(rePwd)) {
			Toast.makeText(context, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	
	
}
