/*
 * Binds a slice of the item list to the callbacks if the loader task still reports those callbacks
 * as active.
 */
package com.ant.launcher;

import java.util.ArrayList;

class BindRangeTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks callback;
    final ArrayList items;
    final int start;
    final int count;

    BindRangeTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callback, ArrayList items,
        int start, int count) {
        this.loaderTask = loaderTask;
        this.callback = callback;
        this.items = items;
        this.start = start;
        this.count = count;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks callbacksInner = loaderTask.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            // The range bounds are start and start + count; for example, start 10 with count 6
            // passes 10 and 16.
            callbacksInner.bindItems(items, start, start + count, false);
        }
    }
}
