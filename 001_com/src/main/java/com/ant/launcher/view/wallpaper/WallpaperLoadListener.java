package com.ant.launcher.view.wallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.ant.launcher.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image-load callbacks for the wallpaper preview. Each one updates the shared progress view.
 */
class WallpaperLoadListener implements ImageLoadingListener {
    final WallpaperInfoActivity activity;

    WallpaperLoadListener(WallpaperInfoActivity wallpaperinfoactivity) {
        activity = wallpaperinfoactivity;
    }

    /**
     * The load has started, so the progress view is shown.
     */
    public void onLoadingStarted(String s, View view) {
        activity.findViewById(R.id.progress).setVisibility(0);
    }

    public void onLoadingFailed(String s, View view, FailReason reason) {
        activity.findViewById(R.id.progress).setVisibility(8);
        // A failed load hides the progress view and closes the preview screen.
        activity.finish();
    }

    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.findViewById(R.id.progress).setVisibility(8);
        // Crop sizing waits for the next layout, because it needs the image view's measured
        // height.
        activity.imageView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }

    public void onLoadingCancelled(String s, View view) {
        activity.findViewById(R.id.progress).setVisibility(8);
    }
}
