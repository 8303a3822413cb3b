/*
 * Runs the model's item check for one id and item while holding the shared workspace lock. It
 * passes along the stack trace captured by the caller.
 */
package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;

final class RemoveItemTask implements Runnable {
    final long id;
    final ItemInfo info;
    final StackTraceElement[] stackTrace;

    RemoveItemTask(long id, ItemInfo info, StackTraceElement[] trace) {
        this.id = id;
        this.info = info;
        stackTrace = trace;
    }

    @Override
    public final void run() {
        // Holding workspaceLock keeps this check from running alongside other code that locks on
        // it.
        synchronized (LauncherModel.workspaceLock) {
            LauncherModel.checkItemInfo(id, info, stackTrace);
        }
    }
}
