/*
 * Makes one item visible again: removes it from the icon's hidden items, has the folder show it
 * and redraws the icon.
 */
package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;

class FolderIconRemoveRunnable implements Runnable {

    final FolderIcon folderIcon;
    final ItemInfo item;

    FolderIconRemoveRunnable(FolderIcon folderIcon, ItemInfo item) {
        this.folderIcon = folderIcon;
        this.item = item;
    }

    @Override
    public void run() {
        folderIcon.hiddenItems.remove(item);
        folderIcon.folder.showItem(item);
        folderIcon.invalidate();
    }
}
