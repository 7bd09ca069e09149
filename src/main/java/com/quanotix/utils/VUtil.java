/*
 * Tells whether a field holds nothing but whitespace: each trView trims the view's text and
 * returns true when the result is empty.
 */
package com.quanotix.utils;

import android.widget.EditText;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

public class VUtil {

	public static boolean trView(EditText edt) {
		if (StringUtils.isEmpty(edt.getText().toString().trim())) {
			return true;
		}
		return false;
	}

	public static boolean trView(TextView tv) {
		if (StringUtils.isEmpty(tv.getText().toString().trim())) {
			return true;
		}
		return false;
	}

}
