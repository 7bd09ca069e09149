/*
 * Static helpers that pass image-path and period-unit work on to PersonUtils and format dates by
 * pattern.
 */
package com.quanotix.manager;

import com.quanotix.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用工具：图片地址、日期格式、期限单位。
 */
public class Utils {

	/** 相对路径前加 DOMAIN（同 PersonUtils.getImgPath） */
	public static String getImageUrl(String path) {
		return PersonUtils.getImgPath(path);
	}

	public static String getDate(String pattern, Date date) {
		// A new formatter is built per call, using the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 期限单位：0 月，1 日，其他 年（同 PersonUtils.getTimeUnit） */
	public static String getStrperiod_unit(int unit) {
		// The application instance serves as the Context for the unit text.
		return PersonUtils.getTimeUnit(unit, BaseApplication.getInstance());
	}
}
