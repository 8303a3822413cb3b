/*
 * Image-loader callbacks for the wallpaper screen. The progress view is shown when loading starts
 * and hidden on completion, failure or cancellation. A failed load closes the activity. A
 * completed load registers a LayoutReadyListener, so crop sizing waits until the image view has
 * been measured and the screen width is known.
 */
package com.ant.launcher.view.wallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.ant.launcher.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class WallpaperLoadListener implements ImageLoadingListener {
    final WallpaperInfoActivity activity;

    WallpaperLoadListener(WallpaperInfoActivity activity) {
        this.activity = activity;
    }

    public void onLoadingStarted(String imageUri, View view) {
        activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        activity.finish();
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        activity.imageView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }

    public void onLoadingCancelled(String imageUri, View view) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
    }
}
