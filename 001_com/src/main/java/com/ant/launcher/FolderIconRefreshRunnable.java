/*
 * Redraws the folder icon and asks for a new layout pass, packaged as a Runnable so it can be
 * posted.
 */
package com.ant.launcher;

class FolderIconRefreshRunnable implements Runnable {

    final FolderIcon folderIcon;

    FolderIconRefreshRunnable(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
    }

    @Override
    public void run() {
        folderIcon.invalidate();
        folderIcon.requestLayout();
    }
}
