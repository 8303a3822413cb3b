package com.ant.launcher.view.wallpaper;

import android.widget.Toast;

import com.ant.launcher.R;

import java.io.File;

class SaveToGalleryToast implements Runnable {
    final File file;
    final WallpaperInfoActivity activity;

    SaveToGalleryToast(WallpaperInfoActivity wallpaperinfoactivity, File file1) {
        activity = wallpaperinfoactivity;
        file = file1;
    }

    public void run() {
        // The path is appended straight after the message text, with no separator added here.
        Toast.makeText(activity, (new StringBuilder()).append(activity.getString(R.string.save_file_to_gallery)).append(file.getPath()).toString(), 1).show();
    }
}
