/*
 * Asks the callbacks to refresh when run. The refresh is skipped if the loader task no longer
 * reports those callbacks as active.
 */
package com.ant.launcher;

class RefreshTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks callback;

    RefreshTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callback) {
        this.loaderTask = loaderTask;
        this.callback = callback;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks callbacksInner = loaderTask.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            callbacksInner.refresh();
        }
    }
}
