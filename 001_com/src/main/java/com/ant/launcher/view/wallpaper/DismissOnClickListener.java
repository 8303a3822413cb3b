/*
 * Dialog button listener that only dismisses its dialog. The stored adapter reference is not read
 * by onClick.
 */
package com.ant.launcher.view.wallpaper;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {

	final WallpaperListActivity.WallpaperAdapter adapter;

	DismissOnClickListener(WallpaperListActivity.WallpaperAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
