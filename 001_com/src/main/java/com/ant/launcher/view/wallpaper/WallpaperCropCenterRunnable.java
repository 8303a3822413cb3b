/*
 * Deferred task that calls setCrop(0, 0) on the crop activity. When finishAfter is set, it also
 * returns RESULT_OK and closes the activity.
 */
package com.ant.launcher.view.wallpaper;

import android.app.Activity;

class WallpaperCropCenterRunnable implements Runnable {

	final WallpaperCropActivity activity;
	final boolean finishAfter;

	WallpaperCropCenterRunnable(WallpaperCropActivity activity, boolean finishAfter) {
		this.activity = activity;
		this.finishAfter = finishAfter;
	}

	@Override
	public void run() {
		activity.setCrop(0, 0);
		if (finishAfter) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
