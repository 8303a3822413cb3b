package com.ant.launcher;

import java.util.ArrayList;

class BindPendingTask implements Runnable {
    final LauncherModel.PackageChangeTask owner;
    final LauncherModel.Callbacks callback;
    final ArrayList changed;

    BindPendingTask(LauncherModel.PackageChangeTask parent, LauncherModel.Callbacks callback, ArrayList changed) {
        this.owner = parent;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public void run() {
        // Only bind if our callbacks are still the current ones
        LauncherModel.Callbacks cb = owner.model.callbacks != null ? (LauncherModel.Callbacks) owner.model.callbacks.get() : null;
        if (callback == cb && cb != null) {
            // The changed list goes to bindAllApps, and the whole list is dropped if the callbacks
            // changed.
            callback.bindAllApps(changed);
        }
    }
}
