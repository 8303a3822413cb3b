/*
 * Dialog button listener for WallpaperListActivity's adapter. It turns the stored tag's string
 * form into a Uri and hands it to the activity's openInfo.
 */
package com.ant.launcher.view.wallpaper;

import android.content.DialogInterface;
import android.net.Uri;

class OpenWallpaperClickListener implements DialogInterface.OnClickListener {

	final WallpaperListActivity.WallpaperAdapter adapter;
	final Object tag;

	OpenWallpaperClickListener(WallpaperListActivity.WallpaperAdapter adapter, Object tag) {
		this.adapter = adapter;
		this.tag = tag;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		adapter.activity.openInfo(Uri.parse(tag.toString()));
	}
}
