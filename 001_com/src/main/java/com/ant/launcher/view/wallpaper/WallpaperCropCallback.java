/*
 * Receives the cropped image bytes and decodes a thumbnail-sized bitmap from them. It passes the
 * bitmap together with the raw bytes to the picker's wallpaper setter. The stored apply target is
 * not read.
 */
package com.ant.launcher.view.wallpaper;

import android.graphics.Bitmap;

class WallpaperCropCallback implements WallpaperCropActivity.WallpaperCropResultListener {

	final WallpaperPickerActivity.WallpaperApplyTarget target;
	final WallpaperPickerActivity activity;

	WallpaperCropCallback(WallpaperPickerActivity.WallpaperApplyTarget target, WallpaperPickerActivity activity) {
		this.target = target;
		this.activity = activity;
	}

	@Override
	public void onCropped(byte[] saveBytes) {
		Bitmap bitmap = WallpaperPickerActivity.decodeWallpaper(WallpaperPickerActivity.getThumbnailSize(activity.getResources()), null, null, saveBytes, null, 0, 0, true);
		activity.getWallpaperSetter().apply(bitmap, saveBytes);
	}
}
