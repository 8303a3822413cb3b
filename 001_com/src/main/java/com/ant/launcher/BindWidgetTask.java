package com.ant.launcher;

import com.ant.launcher.domain.LauncherAppWidgetInfo;

class BindWidgetTask implements Runnable {
    final LauncherModel.LoaderTask model;
    final LauncherModel.Callbacks callback;
    final LauncherAppWidgetInfo widgetInfo;

    BindWidgetTask(LauncherModel.LoaderTask model, LauncherModel.Callbacks callback, LauncherAppWidgetInfo widgetInfo) {
        this.model = model;
        this.callback = callback;
        this.widgetInfo = widgetInfo;
    }

    @Override
    public void run() {
        // When getCallbacksIfActive returns null, the widget is not bound and nothing retries it.
        LauncherModel.Callbacks callbacksInner = model.getCallbacksIfActive(callback);
        if (callbacksInner != null) {
            callbacksInner.bindAppWidget(widgetInfo);
        }
    }
}
