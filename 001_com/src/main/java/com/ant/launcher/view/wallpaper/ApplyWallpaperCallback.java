package com.ant.launcher.view.wallpaper;

import android.content.Context;

import com.async.task.Task;
import com.async.task.Worker;

import java.io.File;

class ApplyWallpaperCallback implements Worker {
    final File file;
    final WallpaperInfoActivity activity;

    ApplyWallpaperCallback(WallpaperInfoActivity wallpaperinfoactivity, File file1) {
        activity = wallpaperinfoactivity;
        file = file1;
    }

    /**
     * Ignores the result and saves the file given at construction.
     */
    public void doWork(Context context, Task result) {
        activity.saveToFile(file);
    }
}
