package com.ant.launcher;

import java.util.HashMap;

class BindFoldersTask implements Runnable {
    final LauncherModel.LoaderTask model;
    final LauncherModel.Callbacks callback;
    final HashMap folders;

    BindFoldersTask(LauncherModel.LoaderTask model, LauncherModel.Callbacks callback,
                              HashMap folders) {
        this.model = model;
        this.callback = callback;
        this.folders = folders;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks callbacksInner = model.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            // The folder map is bound as a whole; when getCallbacksIfActive returns null, no
            // folder is bound.
            callbacksInner.bindFolders(folders);
        }
    }
}
