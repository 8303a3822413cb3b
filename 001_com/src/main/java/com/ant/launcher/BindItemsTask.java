package com.ant.launcher;

import java.util.ArrayList;

class BindItemsTask implements Runnable {
    final LauncherModel.LoaderTask model;
    final LauncherModel.Callbacks callback;
    final ArrayList items;

    BindItemsTask(LauncherModel.LoaderTask model, LauncherModel.Callbacks callback, ArrayList items) {
        this.model = model;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks callbacksInner = model.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            // The whole screen list is bound in one call, and only when getCallbacksIfActive
            // returns non-null.
            callbacksInner.bindScreens(items);
        }
    }
}
