/*
 * Routes a click on a FolderPageView to the launcher's hideFolders, passing true, so the open
 * folders close on a tap.
 */
package com.ant.launcher.view.folder;

import android.view.View;

class FolderPageViewClickListener implements View.OnClickListener
{
    final FolderPageView folderPageView;

    FolderPageViewClickListener(FolderPageView folderPageView)
    {
        this.folderPageView = folderPageView;
    }

    @Override
    public void onClick(View v)
    {
        folderPageView.launcher.hideFolders(true);
    }
}
