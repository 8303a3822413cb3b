/*
 * Reports whether primary external storage is currently mounted with read and write access.
 */
package com.ant.util;

import android.os.Environment;

/**
 * 存储卡工具类
 */
public class StorageUtils {
	/** 判断存储卡是否安装 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}
}
