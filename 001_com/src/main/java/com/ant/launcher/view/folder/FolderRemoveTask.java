/*
 * Removes a folder from the workspace when run. It reads the fragment's FolderInfo, finds the
 * CellLayout for its container and screen, deletes the folder from the launcher database, takes
 * the folder icon out of that layout, and tells the launcher to drop the folder.
 */
package com.ant.launcher.view.folder;

import com.ant.launcher.CellLayout;
import com.ant.launcher.LauncherModel;
import com.ant.launcher.domain.FolderInfo;

class FolderRemoveTask implements Runnable
{
    final FolderPageFragment folderPageFragment;

    FolderRemoveTask(FolderPageFragment folderPageFragment)
    {
        this.folderPageFragment = folderPageFragment;
    }

    @Override
    public void run()
    {
        FolderInfo folderInfo = folderPageFragment.getFolderInfo();
        // The layout is looked up before removeFolder runs, while the launcher still knows the
        // folder's container and screen.
        CellLayout cellLayout = folderPageFragment.launcher.getCellLayout(folderInfo.container,
                folderInfo.screenId);
        LauncherModel.deleteItemFromDatabase(folderPageFragment.launcher, folderInfo);
        cellLayout.removeView(folderPageFragment.getFolderIcon());
        folderPageFragment.launcher.removeFolder(folderInfo);
    }
}
