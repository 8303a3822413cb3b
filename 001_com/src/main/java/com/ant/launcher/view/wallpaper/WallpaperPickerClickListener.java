/*
 * Click handler for picker items. While the delete action mode is active, a click on a
 * long-clickable item acts as a long click and toggles its check.
 */
package com.ant.launcher.view.wallpaper;

import android.view.View;

import com.ant.launcher.R;

class WallpaperPickerClickListener implements View.OnClickListener {

	final WallpaperPickerActivity activity;

	WallpaperPickerClickListener(WallpaperPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.actionMode != null) {
			if (view.isLongClickable()) {
				activity.longClickListener.onLongClick(view);
			}
		} else {
			WallpaperPickerActivity.WallpaperPickerTag wallpaperTag = (WallpaperPickerActivity.WallpaperPickerTag) view.getTag();
			if (wallpaperTag.isSelectable()) {
				// Only one view stays selected: the previous one is cleared before the clicked
				// view takes its place and is announced for accessibility.
				if (activity.selectedView != null) {
					activity.selectedView.setSelected(false);
					activity.selectedView = null;
				}
				activity.selectedView = view;
				view.setSelected(true);
				view.announceForAccessibility(activity.getString(R.string.announce_selection, view.getContentDescription()));
			}
			// Every tag receives onItemClick, including non-selectable ones that never become the
			// selected view.
			wallpaperTag.onItemClick(activity);
		}
	}
}
