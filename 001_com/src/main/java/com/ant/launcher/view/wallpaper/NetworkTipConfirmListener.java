/*
 * Positive button of the network warning dialog. It parses the clicked thumbnail's tag, which
 * holds the full wallpaper URL, into a Uri and opens WallpaperInfoActivity for it through the
 * owning fragment.
 */
package com.ant.launcher.view.wallpaper;

import android.content.DialogInterface;
import android.net.Uri;

class NetworkTipConfirmListener implements DialogInterface.OnClickListener {

	final WallpaperListFragment.WallpaperThumbAdapter adapter;
	final Object tag;

	NetworkTipConfirmListener(WallpaperListFragment.WallpaperThumbAdapter adapter, Object tag) {
		this.adapter = adapter;
		this.tag = tag;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		adapter.fragment.openWallpaperInfo(Uri.parse(tag.toString()));
	}
}
