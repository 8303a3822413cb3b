package com.ant.launcher;

class WorkspaceRefreshTask2 implements Runnable {
    final Workspace workspace;

    WorkspaceRefreshTask2(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        // The task asks the launcher to refresh widgets.
        workspace.launcher.refreshWidgets(true, false, null);
    }
}
