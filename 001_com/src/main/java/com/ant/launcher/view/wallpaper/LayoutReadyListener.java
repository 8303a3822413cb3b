/*
 * A one-shot layout callback. After the wallpaper image view is laid out, it stores the screen
 * width in the activity and sizes the crop view from the image's measured height.
 */
package com.ant.launcher.view.wallpaper;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WallpaperLoadListener listener;

    LayoutReadyListener(WallpaperLoadListener listener) {
        this.listener = listener;
    }

    public void onGlobalLayout() {
        // It is removed first so the sizing runs only once, not again on every later layout pass.
        listener.activity.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        listener.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        listener.activity.screenWidth = metrics.widthPixels;
        // The first argument uses integer math scaled by 1000. Height 1600, screenHeight 1920 and
        // screenWidth 1080 give 1600000/1920 = 833, then ×1080 = 899640, then /1000 = 899.
        listener.activity.cropView.setCropSize(listener.activity.imageView.getMeasuredHeight() * 1000 / listener.activity.screenHeight * listener.activity.screenWidth / 1000, listener.activity.screenWidth);
    }
}
