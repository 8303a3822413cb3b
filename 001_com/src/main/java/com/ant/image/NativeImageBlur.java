package com.ant.image;

import android.graphics.Bitmap;

/**
 *	NDK模块，实现Bitmap 模糊和边缘检测
 */
public class NativeImageBlur {
	
	static {
		// Loads the ImageBlur native library the first time the class is used; both native methods
		// need it.
		System.loadLibrary("ImageBlur");
	}
		
	/**
	 *	实现Bitmap 模糊
	 * @param bitmapOut 待处理的Bitmap资源
	 * @param radius 模糊值
	 */
	public static native void blurBitMap(Bitmap bitmapOut, int radius);
	
	/**
	 *	实现Bitmap 边缘检测
	 * @param bitmapOut 待处理的Bitmap资源
	 * @param threshold 阈值
	 */
	public static native int edgeDetected(Bitmap bitmapOut, int threshold);

}
