/*
 * A Runnable that shows a long toast made of the save_file_to_gallery string followed directly by
 * the held file's path, with nothing added between them.
 */
package com.ant.launcher.view.wallpaper;

import android.widget.Toast;

import com.ant.launcher.R;

import java.io.File;

class SaveToGalleryToast implements Runnable {
    final File file;
    final WallpaperInfoActivity activity;

    SaveToGalleryToast(WallpaperInfoActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    public void run() {
        Toast.makeText(activity, activity.getString(R.string.save_file_to_gallery) + file.getPath(), Toast.LENGTH_LONG).show();
    }
}
