package com.ant.launcher;

class RefreshTask implements Runnable {
    final LauncherModel.LoaderTask model;
    final LauncherModel.Callbacks callback;

    RefreshTask(LauncherModel.LoaderTask model, LauncherModel.Callbacks callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The refresh is skipped, not queued, when getCallbacksIfActive returns null.
        LauncherModel.Callbacks callbacksInner = model.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            callbacksInner.refresh();
        }
    }
}
