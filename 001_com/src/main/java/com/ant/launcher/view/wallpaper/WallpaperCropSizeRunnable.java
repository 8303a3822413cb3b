package com.ant.launcher.view.wallpaper;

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
			// -1 is Activity.RESULT_OK, set before finishing.
			activity.setResult(-1);
			activity.finish();
		}
	}
}
