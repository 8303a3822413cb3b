/*
 * Keeps one shared instance, and every getter reads ActivityManager.MemoryInfo afresh through the
 * application's context. Total and available memory therefore come from separate readings, and two
 * calls may disagree.
 */
package com.ant.status;

import android.app.ActivityManager;
import android.content.Context;

import com.ant.launcher.LauncherApp;

/**
 * The device's memory as the system reports it, in bytes.
 */
public class MemoryStatus {

    private static final MemoryStatus instance = new MemoryStatus();

    public static MemoryStatus getInstance() {
        return instance;
    }

    private ActivityManager.MemoryInfo read() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) LauncherApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public long getTotalMemory() {
        return read().totalMem;
    }

    public long getAvailableMemory() {
        return read().availMem;
    }
}
