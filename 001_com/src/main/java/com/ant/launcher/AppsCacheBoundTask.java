package com.ant.launcher;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

class AppsCacheBoundTask implements Runnable {
    final LauncherModel.LoaderTask model;
    final LauncherModel.Callbacks callback;
    final ArrayList apps;

    AppsCacheBoundTask(LauncherModel.LoaderTask model, LauncherModel.Callbacks callback, ArrayList apps) {
        this.model = model;
        this.callback = callback;
        this.apps = apps;
    }

    @Override
    public void run() {
        // Timing starts before the callbacks check, and the log line is written even when nothing
        // was bound; apps must be non-null for size().
        long start = SystemClock.uptimeMillis();
        LauncherModel.Callbacks callbacksInner = model.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            callbacksInner.bindAppsAdded(apps);
        }
        Log.d("Launcher.Model","bound all " + apps.size() + " apps from cache in "
            + (SystemClock.uptimeMillis() - start) + "ms");
    }
}
