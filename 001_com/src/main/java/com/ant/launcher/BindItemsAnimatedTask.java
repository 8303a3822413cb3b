package com.ant.launcher;

import java.util.ArrayList;

/**
 * Carries one package-change result; if the model's callbacks changed before it runs, the result
 * is dropped, not delivered again.
 */
class BindItemsAnimatedTask implements Runnable {
    final LauncherModel.PackageChangeTask owner;
    final LauncherModel.Callbacks callback;
    final ArrayList added;
    final ArrayList modified;
    final boolean update;

    BindItemsAnimatedTask(LauncherModel.PackageChangeTask parent, LauncherModel.Callbacks callback, ArrayList added,
                          ArrayList modified, boolean update) {
        this.owner = parent;
        this.callback = callback;
        this.added = added;
        this.modified = modified;
        this.update = update;
    }

    @Override
    public void run() {
        // Only bind if our callbacks are still the current ones
        LauncherModel.Callbacks cb = owner.model.callbacks != null ? (LauncherModel.Callbacks) owner.model.callbacks.get() : null;
        if (callback == cb && cb != null) {
            // The added and modified lists go in one call, with the update flag passed unchanged.
            callback.bindAppsUpdated(added, modified, update);
        }
    }
}
