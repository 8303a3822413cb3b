/*
 * Captures the target, drag object and flags of a finished drag in final fields so FolderView can
 * complete the drop later. The runnable can run once or many times, and each run repeats the same
 * call.
 */
package com.ant.launcher.view.folder;

import android.view.View;

import com.ant.launcher.DragListener;

/**
 * Holds a deferred drop. run() replays onDrop with the captured arguments, then clears pendingDrop
 * so the folder no longer holds this drop as pending.
 */
class DeferredDropRunnable implements Runnable {

    final FolderView folderView;
    final View target;
    final DragListener.DragObject dragObject;
    final boolean isFling;
    final boolean success;

    DeferredDropRunnable(FolderView folderView, View target, DragListener.DragObject dragObject,
                         boolean isFling, boolean success) {
        this.folderView = folderView;
        this.target = target;
        this.dragObject = dragObject;
        this.isFling = isFling;
        this.success = success;
    }

    @Override
    public void run() {
        folderView.onDropCompleted(target, dragObject, isFling, success);
        // pendingDrop is cleared only after onDropCompleted returns, so during that call the
        // folder still holds this runnable as pending.
        folderView.pendingDrop = null;
    }
}
