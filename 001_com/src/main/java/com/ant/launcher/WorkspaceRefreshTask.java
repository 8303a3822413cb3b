package com.ant.launcher;

import com.ant.launcher.view.workspace.AppCategoryTip;

/**
 * Runs only to show the app category tip through its singleton's showIfReady.
 */
class WorkspaceRefreshTask implements Runnable {
    final LauncherModel.PackageChangeTask task;

    WorkspaceRefreshTask(LauncherModel.PackageChangeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppCategoryTip.getInstance().showIfReady();
    }
}
