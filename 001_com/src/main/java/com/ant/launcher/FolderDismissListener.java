/*
 * When the dwell timer fires, finishes the folder's drag exit by calling completeDragExit.
 */
package com.ant.launcher;

class FolderDismissListener implements DwellTimer.Listener{

    final Folder folder;
    FolderDismissListener(Folder folder){
        this.folder = folder;
    }
    @Override
    public void onTimeout(DwellTimer instance) {
        folder.completeDragExit();
    }
}
