/*
 * Registers a folder with the running launcher instance and then adds one item to that folder.
 */
package com.ant.launcher;

import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;

class AddItemToFolderAfterBindTask implements Runnable {
    final LauncherModel model;
    final FolderInfo folderInfo;
    final ItemInfo item;

    AddItemToFolderAfterBindTask(LauncherModel model, FolderInfo folderInfo, ItemInfo item) {
        this.model = model;
        this.folderInfo = folderInfo;
        this.item = item;
    }

    @Override
    public void run() {
        // The folder goes to the launcher before it gains the item, so the add happens on a folder
        // the launcher already holds.
        Launcher.instance.addFolder(folderInfo);
        folderInfo.add(item);
    }
}
