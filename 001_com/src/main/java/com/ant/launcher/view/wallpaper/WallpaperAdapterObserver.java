/*
 * Rebuilds the picker's wallpaper strip whenever the PickerAdapter's data changes. It removes
 * every child view, repopulates the strip from the adapter, and then refreshes the title and
 * bottom bar to match the new contents.
 */
package com.ant.launcher.view.wallpaper;

import android.database.DataSetObserver;
import android.widget.LinearLayout;

class WallpaperAdapterObserver extends DataSetObserver {

	final WallpaperPickerActivity activity;
	final LinearLayout layout;
	final PickerAdapter adapter;

	WallpaperAdapterObserver(WallpaperPickerActivity activity, LinearLayout layout, PickerAdapter adapter) {
		this.activity = activity;
		this.layout = layout;
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		layout.removeAllViews();
		activity.populateWallpapers(layout, adapter, false, false);
		activity.refreshTitle();
		activity.refreshBottomBar();
	}
}
