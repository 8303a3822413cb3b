/*
 * Delivers a widget list produced while a package change was handled to the UI callbacks. Like the
 * other package-change binders, it compares the captured callbacks with the model's current ones
 * by reference when it runs. It sends nothing if they differ or are null.
 */
package com.ant.launcher;

import java.util.ArrayList;

class BindWidgetListTask implements Runnable {
    final LauncherModel.PackageChangeTask owner;
    final LauncherModel.Callbacks callback;
    final ArrayList widgets;

    BindWidgetListTask(LauncherModel.PackageChangeTask parent, LauncherModel.Callbacks callback, ArrayList widgets) {
        this.owner = parent;
        this.callback = callback;
        this.widgets = widgets;
    }

    @Override
    public void run() {
        // Only bind if our callbacks are still the current ones
        LauncherModel.Callbacks cb = owner.model.callbacks != null ? owner.model.callbacks.get() : null;
        if (callback == cb && cb != null) {
            // The widget list goes to bindAllApps, and the whole list is dropped if the callbacks
            // changed.
            callback.bindAllApps(widgets);
        }
    }
}
