/*
 * Puts one item into a folder when run. Unlike AddItemToFolderAfterBindTask, it does not hand the
 * folder to the launcher first.
 */
package com.ant.launcher;

import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;

class AddItemToFolderTask implements Runnable {
    final LauncherModel model;
    final FolderInfo folderInfo;
    final ItemInfo item;

    AddItemToFolderTask(LauncherModel model, FolderInfo folderInfo, ItemInfo item) {
        this.model = model;
        this.folderInfo = folderInfo;
        this.item = item;
    }

    @Override
    public void run() {
        folderInfo.add(item);
    }
}
