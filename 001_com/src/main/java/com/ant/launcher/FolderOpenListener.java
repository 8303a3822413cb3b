/*
 * When the dwell timer fires, reorders the folder's items between its emptyCell and its
 * targetCell.
 */
package com.ant.launcher;

class FolderOpenListener implements  DwellTimer.Listener{
    final Folder folder;
    FolderOpenListener(Folder folder){
        this.folder = folder;
    }
    @Override
    public void onTimeout(DwellTimer instance) {
        folder.reorderItems(folder.emptyCell, folder.targetCell);
    }
}
