/*
 * Binds a list of added apps to the callbacks, but only if the loader task still reports those
 * callbacks as active. It then logs how long the bind took.
 */
package com.ant.launcher;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

class AppsBoundTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks callback;
    final ArrayList apps;

    AppsBoundTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callback, ArrayList apps) {
        this.loaderTask = loaderTask;
        this.callback = callback;
        this.apps = apps;
    }

    @Override
    public void run() {
        // The start time is taken before the active check, so the logged time covers both the
        // check and the bind.
        long start = SystemClock.uptimeMillis();
        LauncherModel.Callbacks callbacksInner = loaderTask.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            callbacksInner.bindAppsAdded(apps);
            Log.d("Launcher.Model", "bound "	+ apps.size() + " apps in "
                + (SystemClock.uptimeMillis() - start) + "ms");
        } else {
            // When the callbacks are no longer active, the apps are not bound and only this
            // message is logged.
            Log.i("Launcher.Model", "not binding apps: no Launcher activity");
        }
    }
}
