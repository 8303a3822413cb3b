/*
 * Drives the picker's multi-select delete mode. Checked states are read straight from the
 * CheckableFrameLayout children of the activity's wallpaperList. onPrepareActionMode counts them
 * to set the title or end the mode, and onActionItemClicked deletes each checked wallpaper and
 * removes its view. onDestroyActionMode unchecks everything, restores the normal selection and
 * clears activity.actionMode, so clicks go back to selecting.
 */
package com.ant.launcher.view.wallpaper;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ant.launcher.CheckableFrameLayout;
import com.ant.launcher.R;

import java.util.ArrayList;

class WallpaperActionModeCallback implements ActionMode.Callback {

	final WallpaperPickerActivity activity;

	WallpaperActionModeCallback(WallpaperPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		actionMode.getMenuInflater().inflate(R.menu.cab_delete_wallpapers, menu);
		return true;
	}

	/**
	 * Every child of wallpaperList must be a CheckableFrameLayout, or the cast throws
	 * ClassCastException.
	 */
	private int countCheckedItems() {
		int checkedItems = 0;
		int childCount = activity.wallpaperList.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CheckableFrameLayout frameLayout = (CheckableFrameLayout) activity.wallpaperList.getChildAt(i);
			checkedItems += frameLayout.isChecked() ? 1 : 0;
		}
		return checkedItems;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		int count = countCheckedItems();
		if (count == 0) {
			// When nothing is checked, for example after the last item is unchecked, the mode ends
			// instead of showing zero selected.
			actionMode.finish();
		} else {
			actionMode.setTitle(activity.getResources().getQuantityString(R.plurals.number_of_items_selected, count, count));
		}
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		boolean isDeleteItem = false;
		if (menuItem.getItemId() == R.id.menu_delete) {
			isDeleteItem = true;
			int childCount = activity.wallpaperList.getChildCount();
			// Views are collected first and removed after the loop, because removing them inside
			// it would shift the child indexes being walked.
			ArrayList<View> viewList = new ArrayList<View>();
			for (int i = 0; i < childCount; i++) {
				CheckableFrameLayout frameLayout = (CheckableFrameLayout) activity.wallpaperList.getChildAt(i);
				if (frameLayout.isChecked()) {
					WallpaperPickerActivity.WallpaperPickerTag wallpaperTag = (WallpaperPickerActivity.WallpaperPickerTag) frameLayout.getTag();
					wallpaperTag.deleteWallpaper(activity);
					viewList.add(frameLayout);
				}
			}
			for (View view : viewList) {
				activity.wallpaperList.removeView(view);
			}
			activity.refreshBottomBar();
			actionMode.finish();
		}
		// Returns true only for the delete item, leaving other menu items unhandled.
		return isDeleteItem;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		int childCount = activity.wallpaperList.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CheckableFrameLayout frameLayout = (CheckableFrameLayout) activity.wallpaperList.getChildAt(i);
			frameLayout.setChecked(false);
		}
		// Re-highlights the current selection, which WallpaperLongClickListener cleared when the
		// mode began. selectedView must be non-null here.
		activity.selectedView.setSelected(true);
		activity.actionMode = null;
	}
}
