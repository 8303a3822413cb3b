/*
 * A Runnable that, each time it runs, asks the AppCategoryTip singleton to show its tip if ready;
 * it keeps the PackageChangeTask it was given.
 */
package com.ant.launcher;

import com.ant.launcher.view.workspace.AppCategoryTip;

/**
 * Runs only to show the app category tip through its singleton's showIfReady.
 */
class ShowCategoryTipTask implements Runnable {
    final LauncherModel.PackageChangeTask task;

    ShowCategoryTipTask(LauncherModel.PackageChangeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppCategoryTip.getInstance().showIfReady();
    }
}
