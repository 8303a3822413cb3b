/*
 * A dwell-timer callback that, once its timer completes, asks the folder view to rearrange its
 * cells.
 */
package com.ant.launcher.view.folder;

import com.ant.launcher.DwellTimer;

class FolderCloseListener implements DwellTimer.Listener {

    final FolderView folderView;

    FolderCloseListener(FolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onComplete(DwellTimer dwellTimer) {
        folderView.requestRearrange();
    }
}
