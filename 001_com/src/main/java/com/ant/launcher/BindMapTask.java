package com.ant.launcher;

import java.util.HashMap;

class BindMapTask implements Runnable {
    final LauncherModel.LoaderTask model;
    final LauncherModel.Callbacks callback;
    final HashMap items;

    BindMapTask(LauncherModel.LoaderTask model, LauncherModel.Callbacks callback,
                              HashMap items) {
        this.model = model;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks callbacksInner = model.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            // The folder map is bound as a whole; when getCallbacksIfActive returns null, no
            // folder is bound.
            callbacksInner.bindFolders(items);
        }
    }
}
