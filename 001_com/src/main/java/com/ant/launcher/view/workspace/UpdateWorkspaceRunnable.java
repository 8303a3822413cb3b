/*
 * Runs after an uninstall that started from a drop. It clears the target's pending-uninstall flag,
 * checks whether the package still has any launcher activity, and reports the result to the drag
 * source when that source is a FolderView or the Workspace; any other source gets no callback.
 */
package com.ant.launcher.view.workspace;

import android.content.ComponentName;

import com.ant.launcher.DragSource;
import com.ant.launcher.Workspace;
import com.ant.launcher.view.allapps.ShortcutRegistry;
import com.ant.launcher.view.folder.FolderView;

class UpdateWorkspaceRunnable implements Runnable {

    final DeleteDropTarget target;

    final ComponentName            component;

    final DragSource               source;

    UpdateWorkspaceRunnable(DeleteDropTarget target, ComponentName component, DragSource source){

        this.target = target;
        this.component = component;
        this.source = source;
    }

    public void run(){

        target.uninstallPending = false;
        String packageName = component.getPackageName();
        boolean noExistAppsLeft;
        // noExistAppsLeft is true only when queryLauncherActivities returns an empty list for the
        // package.
        if (ShortcutRegistry
                .queryLauncherActivities(target.getContext(), packageName).size() == 0) {
            noExistAppsLeft = true;
        } else {
            noExistAppsLeft = false;
        }
        if (source instanceof FolderView) {
            ((FolderView) source).onUninstallFinished(noExistAppsLeft);
        } else if (source instanceof Workspace) {
            ((Workspace) source).onUninstallFinished(noExistAppsLeft);
        }
    }
}
