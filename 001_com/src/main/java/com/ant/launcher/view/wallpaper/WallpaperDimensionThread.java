/*
 * Background thread that tells WallpaperManager which wallpaper dimensions to request, keeping the
 * preference reads and the system call off the caller's thread.
 */
package com.ant.launcher.view.wallpaper;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Point;

final class WallpaperDimensionThread extends Thread {

	final SharedPreferences preferences;
	final Point defaultSize;
	final WallpaperManager wallpaperManager;

	WallpaperDimensionThread(String name, SharedPreferences preferences, Point point, WallpaperManager wallpaperManager) {
		super(name);
		this.preferences = preferences;
		this.defaultSize = point;
		this.wallpaperManager = wallpaperManager;
	}

	@Override
	public void run() {
		// Saved wallpaper.width and wallpaper.height values take priority, and defaultSize fills
		// in whichever key is missing.
		int defaultWallpaperWidth = preferences.getInt("wallpaper.width", defaultSize.x);
		int defaultWallpaperHeight = preferences.getInt("wallpaper.height", defaultSize.y);
		wallpaperManager.suggestDesiredDimensions(defaultWallpaperWidth, defaultWallpaperHeight);
	}
}
