/*
 * Ends a workspace state transition: it clears the running flag, turns child layers off, runs the
 * optional callback, and only then calls onStateTransitionEnd.
 */
package com.ant.launcher;

class WorkspaceFinishTask implements Runnable {
    final Workspace workspace;
    final Runnable callback;

    WorkspaceFinishTask(Workspace workspace, Runnable callback) {
        this.workspace = workspace;
        this.callback = callback;
    }

    @Override
    public void run() {
        workspace.transitionRunning = false;
        workspace.updateChildrenLayersEnabled(false);
        if (callback != null) {
            callback.run();
        }
        workspace.onStateTransitionEnd();
    }
}
