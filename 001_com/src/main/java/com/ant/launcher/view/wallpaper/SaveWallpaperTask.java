/*
 * Saves the activity's image to a file, as a Worker for the task library.
 */
package com.ant.launcher.view.wallpaper;

import android.content.Context;

import com.async.task.Task;
import com.async.task.Worker;

import java.io.File;

class SaveWallpaperTask implements Worker {
    /**
     * Fixed at construction. Each run writes to the same file.
     */
    final File file;
    final WallpaperInfoActivity activity;

    SaveWallpaperTask(WallpaperInfoActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    /**
     * Ignores the result and saves the file given at construction.
     */
    public void doWork(Context context, Task task) {
        activity.saveToFile(file);
    }
}
