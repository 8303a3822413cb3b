/*
 * Passes every swipe-to-refresh gesture on to the wallpaper list activity; it keeps no state of
 * its own.
 */
package com.ant.launcher.view.wallpaper;

import android.support.v4.widget.SwipeRefreshLayout;

class ActivityWallpaperRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WallpaperListActivity activity;

    ActivityWallpaperRefreshListener(WallpaperListActivity activity) {
        this.activity = activity;
    }

    /**
     * A swipe-to-refresh gesture reloads the wallpaper list, passing false.
     */
    public void onRefresh() {
        activity.loadWallpapers(false);
    }
}
