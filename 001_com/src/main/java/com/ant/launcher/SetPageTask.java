/*
 * Sets the current page through the callbacks, but only if the loader task still reports those
 * callbacks as active. Otherwise the page value is dropped.
 */
package com.ant.launcher;

class SetPageTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks callback;
    /**
     * The page index is fixed when the task is built, not read when it runs.
     */
    final int currentPage;

    SetPageTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callback, int currentPage) {
        this.loaderTask = loaderTask;
        this.callback = callback;
        this.currentPage = currentPage;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks callbacksInner = loaderTask.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            callbacksInner.setCurrentPage(currentPage);
        }
    }
}
