/*
 * Runs as a Runnable: when run, it calls refreshWidgets on the launcher held by the given
 * workspace with true, false and null.
 */
package com.ant.launcher;

class WorkspaceRefreshWidgetsTask implements Runnable {
    final Workspace workspace;

    WorkspaceRefreshWidgetsTask(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        // The task asks the launcher to refresh widgets.
        workspace.launcher.refreshWidgets(true, false, null);
    }
}
