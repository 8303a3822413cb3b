package com.ant.launcher;

class SetPageTask implements Runnable {
    final LauncherModel.LoaderTask model;
    final LauncherModel.Callbacks callback;
    final int currentPage;

    SetPageTask(LauncherModel.LoaderTask model, LauncherModel.Callbacks callback, int currentPage) {
        this.model = model;
        this.callback = callback;
        this.currentPage = currentPage;
    }

    @Override
    public void run() {
        // The page index is applied only when getCallbacksIfActive returns non-null; otherwise it
        // is dropped.
        LauncherModel.Callbacks callbacksInner = model.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            callbacksInner.setCurrentPage(currentPage);
        }
    }
}
