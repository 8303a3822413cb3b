package com.ant.launcher.view.wallpaper;

import android.content.Context;

import java.io.File;

class ApplyWallpaperCallback implements com.c.a.a_2 {
    final File file;
    final WallpaperInfoActivity activity;

    ApplyWallpaperCallback(WallpaperInfoActivity wallpaperinfoactivity, File file1) {
        activity = wallpaperinfoactivity;
        file = file1;
    }

    /**
     * Ignores the result and saves the file given at construction.
     */
    public void a(Context context, com.c.a.c result) {
        activity.saveToFile(file);
    }
}
