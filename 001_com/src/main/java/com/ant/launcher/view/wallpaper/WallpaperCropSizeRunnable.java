/*
 * Deferred task that applies the width and height captured at construction through setCrop. Only
 * when finishAfter is true does it set RESULT_OK and finish the crop activity.
 */
package com.ant.launcher.view.wallpaper;

import android.app.Activity;

class WallpaperCropSizeRunnable implements Runnable {

	final WallpaperCropActivity activity;
	final int width;
	final int height;
	final boolean finishAfter;

	WallpaperCropSizeRunnable(WallpaperCropActivity activity, int width, int height, boolean finishAfter) {
		this.activity = activity;
		this.width = width;
		this.height = height;
		this.finishAfter = finishAfter;
	}

	@Override
	public void run() {
		activity.setCrop(width, height);
		if (finishAfter) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
