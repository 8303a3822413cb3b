/*
 * Pull-to-refresh handler that reloads the fragment's list with showProgress false, which skips
 * the cache and keeps the progress bar hidden.
 */
package com.ant.launcher.view.wallpaper;

import android.support.v4.widget.SwipeRefreshLayout;

class WallpaperRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final WallpaperListFragment fragment;

	WallpaperRefreshListener(WallpaperListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadWallpapers(false);
	}
}
