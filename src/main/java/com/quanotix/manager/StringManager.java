/*
 * String helpers that treat null as a normal input rather than throwing.
 */
package com.quanotix.manager;

import java.util.regex.Pattern;

/**
 * 字符串工具：手机号/邮箱校验、打码显示、安全的数字解析。
 */
public class StringManager {

	/** 手机号校验，规则同 CheckUtil.isMobileNO */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && CheckUtil.isMobileNO(mobiles);
	}

	public static boolean checkEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** 13800138000 显示为 138****8000 */
	public static String getPhoStar(String phone) {
		// Strings shorter than 7 characters are returned unchanged. A 7-character input keeps only
		// its first three, so 1234567 becomes 123****.
		if (phone == null || phone.length() < 7) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** demo@example.com 显示为 de**@example.com */
	public static String getEmailStar(String email) {
		int at = email == null ? -1 : email.indexOf('@');
		if (at < 0) {
			return email;
		}
		return email.substring(0, Math.min(2, at)) + "**" + email.substring(at);
	}

	/** 解析失败返回 0 */
	public static double parseDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 解析失败返回 0；小数取整数部分（"12.7" 得 12） */
	public static int parseInt(String s) {
		// For null input, both parsers throw, and the result ends as 0.
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return (int) parseDouble(s);
		}
	}
}
