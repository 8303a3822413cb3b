/*
 * Runnable that finishes a folder drop later, calling Folder.onDropCompleted with the view, drag
 * object and two flags captured at construction, then clearing the folder's deferredAction.
 */
package com.ant.launcher;

import android.view.View;

/**
 * Holds a deferred drop completion for a Folder.
 */
class FolderDelayedDropTask implements Runnable {

    final View view;
    final DragListener.DragObject dragObject;
    final boolean animate;
    final boolean resetLayout;
    final Folder folder;

    /**
     * The last two arguments become animate and resetLayout in that order and are passed on
     * unchanged.
     */
    FolderDelayedDropTask(Folder folder, View v, DragListener.DragObject dragObject, boolean animate, boolean reset){
        this.folder =folder;
        view = v;
        this.dragObject = dragObject;
        this.animate = animate;
        resetLayout = reset;
    }

    @Override
    public void run() {
        folder.onDropCompleted(view, dragObject, animate, resetLayout);
        // Cleared only after onDropCompleted returns, so the pending action stays set while it
        // runs.
        folder.deferredAction = null;
    }
}
