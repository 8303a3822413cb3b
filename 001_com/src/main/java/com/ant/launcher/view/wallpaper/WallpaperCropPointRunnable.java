/*
 * Deferred task that passes the stored point's x and y to setCrop. If finishAfter is true, it then
 * reports RESULT_OK and finishes the crop activity. The point's coordinates are read when run
 * executes.
 */
package com.ant.launcher.view.wallpaper;

import android.app.Activity;
import android.graphics.Point;

class WallpaperCropPointRunnable implements Runnable {

	final WallpaperCropActivity activity;
	final Point point;
	final boolean finishAfter;

	WallpaperCropPointRunnable(WallpaperCropActivity activity, Point point, boolean finishAfter) {
		this.activity = activity;
		this.point = point;
		this.finishAfter = finishAfter;
	}

	@Override
	public void run() {
		activity.setCrop(point.x, point.y);
		if (finishAfter) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
