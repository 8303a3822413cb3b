package com.ant.launcher;

class FolderOpenListener implements  DwellTimer.AnimationListener{
    final Folder folder;
    FolderOpenListener(Folder folder){
        this.folder = folder;
    }
    @Override
    public void onTimeout(DwellTimer instance) {
        folder.reorderItems(folder.emptyCell, folder.targetCell);
    }
}
