/*
 * Runs the action at once unless the workspace is switching state; in that case it stores the
 * action in pendingStateAction, replacing any action already stored there.
 */
package com.ant.launcher;

class WorkspaceWaitAction implements Runnable {
    final Workspace workspace;
    final Runnable action;

    WorkspaceWaitAction(Workspace workspace, Runnable action) {
        this.workspace = workspace;
        this.action = action;
    }

    @Override
    public void run() {
        if(!workspace.isSwitchingState()) {
            action.run();
        } else {
            workspace.pendingStateAction = action;
        }
    }
}
