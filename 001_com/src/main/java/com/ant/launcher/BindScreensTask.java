package com.ant.launcher;

import java.util.ArrayList;

class BindScreensTask implements Runnable {
    final LauncherModel.LoaderTask model;
    final LauncherModel.Callbacks callback;
    final ArrayList screenIds;

    BindScreensTask(LauncherModel.LoaderTask model, LauncherModel.Callbacks callback, ArrayList screenIds) {
        this.model = model;
        this.callback = callback;
        this.screenIds = screenIds;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks callbacksInner = model.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            // The whole screen list is bound in one call, and only when getCallbacksIfActive
            // returns non-null.
            callbacksInner.bindScreens(screenIds);
        }
    }
}
