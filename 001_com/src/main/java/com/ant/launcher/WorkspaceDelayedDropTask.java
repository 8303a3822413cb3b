/*
 * Runs a drop completion later, passing the stored view, drag object and flags to onDropCompleted,
 * and then clears workspace.deferredAction.
 */
package com.ant.launcher;

import android.view.View;

class WorkspaceDelayedDropTask implements Runnable {
    final Workspace workspace;
    final View view;
    final DragListener.DragObject dragObject;
    final boolean keepOrder;
    final boolean animate;

    WorkspaceDelayedDropTask(Workspace workspace, View view, DragListener.DragObject dragObject, boolean keepOrder, boolean animate) {
        this.workspace = workspace;
        this.view = view;
        this.dragObject = dragObject;
        this.keepOrder = keepOrder;
        this.animate = animate;
    }

    @Override
    public void run() {
        workspace.onDropCompleted(view, dragObject, keepOrder, animate);
        // Cleared only after onDropCompleted has returned.
        workspace.deferredAction = null;
    }
}
