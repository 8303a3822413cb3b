/*
 * Runs once, after the first layout of the title group, and gives the wallpaper and theme tabs the
 * width of the wider one. After changing both widths it asks for another layout so they take
 * effect.
 */
package com.ant.launcher.view.menu;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ant.launcher.R;

/**
 * Once the title tabs are laid out, gives both the width of the wider one.
 */
class TitleGroupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UIMainActivity activity;

    TitleGroupLayoutListener(UIMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first, so the layout requested below does not run it again and
        // cannot start a loop.
        activity.titleGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        View wallpaper = activity.titleGroup.findViewById(R.id.btn_wallpaper);
        View theme = activity.titleGroup.findViewById(R.id.btn_theme);
        // Example: widths 120 and 90 set both to 120.
        int width = Math.max(wallpaper.getWidth(), theme.getWidth());
        wallpaper.getLayoutParams().width = width;
        theme.getLayoutParams().width = width;
        activity.titleGroup.requestLayout();
    }
}
