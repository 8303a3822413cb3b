/*
 * Binds one app widget to the callbacks when run. The bind is skipped if the loader task no longer
 * reports those callbacks as active.
 */
package com.ant.launcher;

import com.ant.launcher.domain.LauncherAppWidgetInfo;

class BindWidgetTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks callback;
    final LauncherAppWidgetInfo widgetInfo;

    BindWidgetTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callback, LauncherAppWidgetInfo widgetInfo) {
        this.loaderTask = loaderTask;
        this.callback = callback;
        this.widgetInfo = widgetInfo;
    }

    @Override
    public void run() {
        // A null result means the callbacks are not active, and the widget is then not bound.
        LauncherModel.Callbacks callbacksInner = loaderTask.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            callbacksInner.bindAppWidget(widgetInfo);
        }
    }
}
