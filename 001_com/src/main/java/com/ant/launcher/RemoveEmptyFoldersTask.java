/*
 * Checks the model's folders against the page after the current one. Empty folders are removed
 * from the map and the database. Non-empty folders on that next page are added to the app shortcut
 * items. Finally, the loader task lays out the app items.
 */
package com.ant.launcher;

import com.ant.launcher.domain.FolderInfo;

import java.util.ArrayList;

class RemoveEmptyFoldersTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;

    RemoveEmptyFoldersTask(LauncherModel.LoaderTask loaderTask) {
        this.loaderTask = loaderTask;
    }

    @Override
    public void run() {
        int nextPage = Workspace.currentPage + 1;
        // When the current page is the last one, nothing happens, not even the layout.
        if (nextPage < LauncherModel.workspaceScreenIds.size()) {
            long nextScreenId = LauncherModel.workspaceScreenIds.get(nextPage);
            // Empty folders are gathered first and removed after the loop, so the map is not
            // changed while its values are being iterated.
            ArrayList<FolderInfo> tmpRemoveList = new ArrayList<>();
            for(FolderInfo info : LauncherModel.foldersById.values()) {
                if(info.contents.size() <= 0){
                    tmpRemoveList.add(info);
                }else{
                    if(info.screenId == nextScreenId){
                        LauncherModel.appShortcutItems.add(info);
                    }
                }
            }
            for(FolderInfo info : tmpRemoveList) {
                // foldersById is keyed by folder type.
                LauncherModel.foldersById.remove(info.mFolderType);
                LauncherModel.deleteItemFromDatabase(loaderTask.context, info);
            }
            loaderTask.layoutAppItems();
        }
    }
}
