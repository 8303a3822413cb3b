/*
 * Calls workspace.relayout only if relayoutPending is still set when the task runs; otherwise it
 * does nothing.
 */
package com.ant.launcher;

class WorkspaceRelayoutTask implements Runnable {
    final Workspace workspace;

    WorkspaceRelayoutTask(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        if (workspace.relayoutPending)
            workspace.relayout();
    }
}
