/*
 * Tells the callbacks that binding is finished, but only if they are still the model's current
 * callbacks.
 */
package com.ant.launcher;

class FinishBindTask implements Runnable {
    final LauncherModel.PackageChangeTask owner;
    final LauncherModel.Callbacks callback;

    FinishBindTask(LauncherModel.PackageChangeTask parent, LauncherModel.Callbacks callback) {
        this.owner = parent;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only bind if our callbacks are still the current ones
        LauncherModel.Callbacks cb = owner.model.callbacks != null ? owner.model.callbacks.get() : null;
        // If the model's reference is null or empty, cb is null, and finishBinding is skipped.
        if (callback == cb && cb != null) {
            callback.finishBinding();
        }
    }
}
