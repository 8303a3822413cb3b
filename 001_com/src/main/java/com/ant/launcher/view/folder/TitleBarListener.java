/*
 * Passes a title bar item click to the folder view, which opens its rename field for the clicked
 * position.
 */
package com.ant.launcher.view.folder;

class TitleBarListener implements FolderTitleBar.ItemClickListener {

    final FolderView folderView;

    TitleBarListener(FolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onItemClick(int position) {
        folderView.showRenameField(position);
    }
}
