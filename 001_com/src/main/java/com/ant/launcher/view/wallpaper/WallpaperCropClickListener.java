/*
 * Click handler that starts cropping the stored image Uri in WallpaperCropActivity. It passes null
 * and true as startCrop's remaining arguments.
 */
package com.ant.launcher.view.wallpaper;

import android.net.Uri;
import android.view.View;

class WallpaperCropClickListener implements View.OnClickListener {

	final WallpaperCropActivity activity;
	final Uri uri;

	WallpaperCropClickListener(WallpaperCropActivity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public void onClick(View view) {
		activity.startCrop(uri, null, true);
	}
}
