/*
 * Hands the names of changed packages and the apps removed with them to the UI callbacks in a
 * single bindAppsRemoved call. The check reads owner.model.callbacks when the task runs, not when
 * it was built, so a callbacks swap in between is caught. A null reference, or one whose get
 * returns null, also stops delivery. The three data fields are kept exactly as they were passed
 * in.
 */
package com.ant.launcher;

import java.util.ArrayList;

/**
 * Carries one package-change result; if the model's callbacks changed before it runs, the result
 * is dropped, not delivered again.
 */
class BindRemovedAppsTask implements Runnable {
    final LauncherModel.PackageChangeTask owner;
    final LauncherModel.Callbacks callback;
    final ArrayList packageNames;
    final ArrayList removedApps;
    final boolean permanent;

    BindRemovedAppsTask(LauncherModel.PackageChangeTask parent, LauncherModel.Callbacks callback, ArrayList packageNames,
                          ArrayList removedApps, boolean permanent) {
        this.owner = parent;
        this.callback = callback;
        this.packageNames = packageNames;
        this.removedApps = removedApps;
        this.permanent = permanent;
    }

    @Override
    public void run() {
        // Only bind if our callbacks are still the current ones
        LauncherModel.Callbacks cb = owner.model.callbacks != null ? owner.model.callbacks.get() : null;
        if (callback == cb && cb != null) {
            // The package names and removed apps go in one call, with the permanent flag passed unchanged.
            callback.bindAppsRemoved(packageNames, removedApps, permanent);
        }
    }
}
