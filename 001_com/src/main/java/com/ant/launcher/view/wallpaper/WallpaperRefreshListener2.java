package com.ant.launcher.view.wallpaper;

import android.support.v4.widget.SwipeRefreshLayout;

class WallpaperRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final WallpaperListActivity activity;

    WallpaperRefreshListener2(WallpaperListActivity wallpaperlistactivity) {
        activity = wallpaperlistactivity;
    }

    /**
     * A swipe-to-refresh gesture reloads the wallpaper list, passing false.
     */
    public void onRefresh() {
        activity.loadWallpapers(false);
    }
}
