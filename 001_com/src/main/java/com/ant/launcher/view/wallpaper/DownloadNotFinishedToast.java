/*
 * A Runnable that shows the downing_not_over string as a long toast over the activity it holds, so
 * it can be passed wherever a task is expected.
 */
package com.ant.launcher.view.wallpaper;

import android.widget.Toast;

import com.ant.launcher.R;

class DownloadNotFinishedToast implements Runnable {
    final WallpaperInfoActivity activity;

    DownloadNotFinishedToast(WallpaperInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity, R.string.downing_not_over, Toast.LENGTH_LONG).show();
    }
}
