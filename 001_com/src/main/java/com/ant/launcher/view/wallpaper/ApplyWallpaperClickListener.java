/*
 * Applies the wallpaper behind the picker's selected item when clicked, and does nothing if no
 * item is selected. The selected view's tag must be a WallpaperPickerTag.
 */
package com.ant.launcher.view.wallpaper;

import android.view.View;

class ApplyWallpaperClickListener implements View.OnClickListener {

	final WallpaperPickerActivity activity;

	ApplyWallpaperClickListener(WallpaperPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.selectedView != null) {
			WallpaperPickerActivity.WallpaperPickerTag wallpaperTag = (WallpaperPickerActivity.WallpaperPickerTag) activity.selectedView.getTag();
			wallpaperTag.applyWallpaper(activity);
		}
	}
}
