/*
 * A Runnable that shows the not_sdcard string as a long toast over the activity it holds.
 */
package com.ant.launcher.view.wallpaper;

import android.widget.Toast;

import com.ant.launcher.R;

class NoSdcardToastRunnable implements Runnable {
    final WallpaperInfoActivity activity;

    NoSdcardToastRunnable(WallpaperInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity, R.string.not_sdcard, Toast.LENGTH_LONG).show();
    }
}
