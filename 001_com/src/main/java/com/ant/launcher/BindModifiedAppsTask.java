/*
 * Delivers the modified apps found while a package change was handled to the UI through
 * bindAppsUpdated. The model's current callbacks are read when the task runs, not when it is
 * built, so a callbacks change between posting and running drops the list.
 */
package com.ant.launcher;

import java.util.ArrayList;

class BindModifiedAppsTask implements Runnable {
    final LauncherModel.PackageChangeTask owner;
    final LauncherModel.Callbacks callback;
    final ArrayList modified;

    BindModifiedAppsTask(LauncherModel.PackageChangeTask parent, LauncherModel.Callbacks callback, ArrayList modified) {
        this.owner = parent;
        this.callback = callback;
        this.modified = modified;
    }

    @Override
    public void run() {
        // Only bind if our callbacks are still the current ones
        LauncherModel.Callbacks cb = owner.model.callbacks != null ? owner.model.callbacks.get() : null;
        // Compared by reference: a launcher whose callbacks were replaced gets no removal, and a
        // null reference blocks it too.
        if (callback == cb && cb != null) {
            callback.bindAppsUpdated(modified);
        }
    }
}
