package com.quanotix.utils;

import android.os.Environment;

/**
 * 文件路径。
 */
public class FileUtils {
	/** 应用在外部存储上的根目录（使用时创建） */
	public static String ROOTPATH = Environment.getExternalStorageDirectory().getPath() + "/ahch/";
}
