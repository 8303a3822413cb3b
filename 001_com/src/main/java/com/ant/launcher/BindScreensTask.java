/*
 * Gives the loader's screen list to the UI callbacks as one runnable. It uses the callbacks that
 * the loader task's getCallbacksIfActive returns for the captured ones, and binds nothing when
 * that is null.
 */
package com.ant.launcher;

import java.util.ArrayList;

class BindScreensTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks callback;
    final ArrayList items;

    BindScreensTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callback, ArrayList items) {
        this.loaderTask = loaderTask;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks callbacksInner = loaderTask.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            // The whole screen list is bound in one call, and only when getCallbacksIfActive
            // returns non-null.
            callbacksInner.bindScreens(items);
        }
    }
}
