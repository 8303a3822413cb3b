/*
 * Binds apps loaded from cache to the callbacks, provided the loader task still reports those
 * callbacks as active.
 */
package com.ant.launcher;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

class AppsCacheBoundTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks callback;
    final ArrayList apps;

    AppsCacheBoundTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callback, ArrayList apps) {
        this.loaderTask = loaderTask;
        this.callback = callback;
        this.apps = apps;
    }

    @Override
    public void run() {
        long start = SystemClock.uptimeMillis();
        LauncherModel.Callbacks callbacksInner = loaderTask.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            callbacksInner.bindAppsAdded(apps);
        }
        // This log line runs whether or not the bind ran, so it appears even when no apps were
        // bound.
        Log.d("Launcher.Model","bound all " + apps.size() + " apps from cache in "
            + (SystemClock.uptimeMillis() - start) + "ms");
    }
}
