/*
 * Un-hides one item: removes it from the icon's hidden set, shows it again in the folder and
 * redraws the icon.
 */
package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;

class FolderIconRemoveAction implements Runnable {
    private final FolderIcon folderIcon;
    private final ItemInfo item;

    FolderIconRemoveAction(FolderIcon folderIcon, ItemInfo item) {
        this.folderIcon = folderIcon;
        this.item = item;
    }


    @Override
    public void run() {
        folderIcon.hiddenItems.remove(this.item);
        folderIcon.folder.showItem(this.item);
        folderIcon.invalidate();
    }
}
