package com.ant.launcher.view.folder;

class TitleBarListener implements FolderTitleBar.IDownListener {

    final FolderView folderView;

    TitleBarListener(FolderView folderView) {
        this.folderView = folderView;
    }

    /**
     * Tapping a title bar entry opens the rename field for that page position.
     */
    @Override
    public void onDownItem(int position) {
        folderView.showRenameField(position);
    }
}
