/*
 * When its dwell timer completes, shifts the folder view's cells between its current empty cell
 * and its hovered cell, reading both from the view at that moment.
 */
package com.ant.launcher.view.folder;

import com.ant.launcher.DwellTimer;

class FolderOpenListener implements DwellTimer.Listener {

    final FolderView folderView;

    FolderOpenListener(FolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onComplete(DwellTimer dwellTimer) {
        folderView.shiftCellsBetween(folderView.emptyCell, folderView.hoverCell);
    }
}
