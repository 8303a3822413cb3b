/*
 * Ends a workspace bind. It passes the refresh flag to the callbacks if they are still active,
 * logs the time elapsed since the given start, and clears the loader task's workspaceLoaded flag.
 */
package com.ant.launcher;

import android.os.SystemClock;
import android.util.Log;

class WorkspaceBoundTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks callback;
    final boolean forceRefresh;
    final long startTime;

    WorkspaceBoundTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callback,
        boolean forceRefresh, long startTime) {
        this.loaderTask = loaderTask;
        this.callback = callback;
        this.forceRefresh = forceRefresh;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks callbacksInner = loaderTask.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            callbacksInner.setLoading(forceRefresh);
        }

        // startTime comes from the caller, so the logged time runs from when the caller took it up
        // to this run.
        Log.d("Launcher.Model","bound workspace in "
            + (SystemClock.uptimeMillis() - startTime) + "ms");

        // The flag is cleared even when the callbacks were inactive and setLoading was not called.
        loaderTask.workspaceLoaded = false;
    }
}
