package com.ant.launcher.view.workspace;

import android.content.ComponentName;

import com.ant.launcher.DragSource;
import com.ant.launcher.Workspace;
import com.ant.launcher.view.allapps.ShortcutRegistry;
import com.ant.launcher.view.folder.FolderView;

/**
 * Reports the uninstall outcome to the drag source and clears uninstallPending before querying.
 */
class UpdateWorkspaceRunnable implements Runnable {

    final DeleteDropTarget target;

    final ComponentName            name;

    final DragSource               container;

    UpdateWorkspaceRunnable(DeleteDropTarget target, ComponentName name, DragSource container){

        this.target = target;
        this.name = name;
        this.container = container;
    }

    public void run(){

        target.uninstallPending = false;
        String packageName = name.getPackageName();
        boolean noExistAppsLeft;
        // Zero launcher activities left for the package means no launchable entry remains. Only
        // FolderView and Workspace sources are told; any other source gets nothing.
        if (ShortcutRegistry
                .queryLauncherActivities(target.getContext(), packageName).size() == 0) {
            noExistAppsLeft = true;
        } else {
            noExistAppsLeft = false;
        }
        if (container instanceof FolderView) {
            ((FolderView) container).onUninstallFinished(noExistAppsLeft);
        } else if (container instanceof Workspace) {
            ((Workspace) container).onUninstallFinished(noExistAppsLeft);
        }
    }
}
