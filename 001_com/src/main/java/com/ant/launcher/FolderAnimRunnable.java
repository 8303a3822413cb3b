package com.ant.launcher;

import android.view.View;

/**
 * Holds a deferred drop completion for a Folder.
 */
class FolderAnimRunnable implements Runnable {

    final View view;
    final DragListener.DragObject startTransform;
    final boolean animate;
    final boolean resetLayout;
    final Folder folder;

    FolderAnimRunnable(Folder folder, View v, DragListener.DragObject dragTransform, boolean animate, boolean reset){
        this.folder =folder;
        view = v;
        startTransform = dragTransform;
        this.animate = animate;
        resetLayout = reset;
    }

    @Override
    public void run() {
        folder.onDropCompleted(view, startTransform, animate, resetLayout);
        // Cleared only after onDropCompleted returns, so the pending action stays set while it
        // runs.
        folder.deferredAction = null;
    }
}
