/*
 * Hands a loader's folder map to the UI callbacks as one runnable. It binds only when the loader
 * task's getCallbacksIfActive returns callbacks for the ones captured at creation. The map is
 * passed exactly as it was given, neither copied nor filtered here.
 */
package com.ant.launcher;

import java.util.HashMap;

class BindFoldersTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks callback;
    final HashMap items;

    BindFoldersTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callback,
                              HashMap items) {
        this.loaderTask = loaderTask;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks callbacksInner = loaderTask.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            // The folder map is bound as a whole; when getCallbacksIfActive returns null, no
            // folder is bound.
            callbacksInner.bindFolders(items);
        }
    }
}
