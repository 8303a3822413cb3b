/*
 * Asks the launcher's widget updater to run an update when the task runs.
 */
package com.ant.launcher;

class WorkspaceUpdateTask implements Runnable {
    final Workspace workspace;

    WorkspaceUpdateTask(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        workspace.launcher.getWidgetUpdater().update();
    }
}
