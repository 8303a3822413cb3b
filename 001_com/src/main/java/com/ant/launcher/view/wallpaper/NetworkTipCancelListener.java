/*
 * Negative button of the network warning dialog built by WallpaperThumbAdapter. It only dismisses
 * the dialog, so no wallpaper is opened.
 */
package com.ant.launcher.view.wallpaper;

import android.content.DialogInterface;

class NetworkTipCancelListener implements DialogInterface.OnClickListener {

	final WallpaperListFragment.WallpaperThumbAdapter adapter;

	NetworkTipCancelListener(WallpaperListFragment.WallpaperThumbAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
