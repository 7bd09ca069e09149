/*
 * Formats numbers with grouping separators and at most two decimals, e.g. 1234567.891 gives
 * "1,234,567.89" and 5 gives "5"; string inputs are parsed first and throw NumberFormatException
 * when malformed.
 */
package com.quanotix.utils;

import java.text.DecimalFormat;

public class T {
	
	
	private static DecimalFormat decimalFormat = new DecimalFormat("###,###,###.##");
	
	public static String parseLong(String value) {
		return parseLong(Long.parseLong(value));
	}
	
	public static String parseLong(long value) {
		return decimalFormat.format(value);
	}
	public static String parseDouble(String value) {
		return parseDouble(Double.parseDouble(value));
	}
	
	public static String parseDouble(double value) {
		return decimalFormat.format(value);
	}

}
