/*
 * A Runnable that shows the sdcard_not_space string as a long toast over the activity it holds.
 */
package com.ant.launcher.view.wallpaper;

import android.widget.Toast;

import com.ant.launcher.R;

class NoSpaceToast implements Runnable {
    final WallpaperInfoActivity activity;

    NoSpaceToast(WallpaperInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity, R.string.sdcard_not_space, Toast.LENGTH_LONG).show();
    }
}
