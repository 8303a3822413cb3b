package com.ant.launcher;

import java.util.ArrayList;

class BindScreensTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks callback;
    final ArrayList screenIds;

    BindScreensTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callback, ArrayList screenIds) {
        this.loaderTask = loaderTask;
        this.callback = callback;
        this.screenIds = screenIds;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks callbacksInner = loaderTask.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            // The whole screen list is bound in one call, and only when getCallbacksIfActive
            // returns non-null.
            callbacksInner.bindScreens(screenIds);
        }
    }
}
