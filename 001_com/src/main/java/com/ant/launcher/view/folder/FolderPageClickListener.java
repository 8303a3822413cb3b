/*
 * Routes a click on a folder page to the launcher's hideFolders, passing true, so tapping the page
 * closes the open folders.
 */
package com.ant.launcher.view.folder;

import android.view.View;

class FolderPageClickListener implements View.OnClickListener
{
    final FolderPageFragment folderPageFragment;

    FolderPageClickListener(FolderPageFragment folderPageFragment)
    {
        this.folderPageFragment = folderPageFragment;
    }

    @Override
    public void onClick(View v)
    {
        folderPageFragment.launcher.hideFolders(true);
    }
}
