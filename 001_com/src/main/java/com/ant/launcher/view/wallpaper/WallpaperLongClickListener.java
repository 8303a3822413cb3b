/*
 * A long press toggles an item's checked state and either starts the picker's multi-select mode or
 * updates it.
 */
package com.ant.launcher.view.wallpaper;

import android.view.View;

import com.ant.launcher.CheckableFrameLayout;

class WallpaperLongClickListener implements View.OnLongClickListener {

	final WallpaperPickerActivity activity;

	WallpaperLongClickListener(WallpaperPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		((CheckableFrameLayout) view).toggle();
		// A running mode is invalidated so onPrepareActionMode recounts the title. Otherwise the
		// mode starts and every item's selected highlight is cleared, so checks and selection do
		// not show together.
		if (activity.actionMode != null) {
			activity.actionMode.invalidate();
		} else {
			activity.actionMode = activity.startActionMode(activity.actionModeCallback);
			int childCount = activity.wallpaperList.getChildCount();
			for (int i = 0; i < childCount; i++) {
				activity.wallpaperList.getChildAt(i).setSelected(false);
			}
		}
		return true;
	}
}
