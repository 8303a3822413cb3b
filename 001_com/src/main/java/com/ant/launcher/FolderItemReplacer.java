/*
 * Collapses a folder that holds one item or none. With one item, that shortcut gets a new view and
 * is moved in the model to the folder's container, screen and cell. The folder is then deleted
 * from the database, its icon is removed from the cell layout and from the drag listeners, and the
 * launcher drops the folder. Last, the shortcut view goes into the workspace at the folder's cell
 * and span.
 */
package com.ant.launcher;

import android.view.View;

import com.ant.launcher.domain.ShortcutInfo;

class FolderItemReplacer implements Runnable {
    final Folder folder;

    FolderItemReplacer(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        CellLayout cellLayout = folder.launcher.getCellLayout(folder.info.container, folder.info.screenId);
        View shortcutView = null;
        // The one remaining item is cast to ShortcutInfo, so the contents here must be shortcuts.
        // A folder with two or more items passes through unchanged.
        if (folder.getItemCount() == 1) {
            final ShortcutInfo info = (ShortcutInfo) folder.info.contents.get(0);
            shortcutView = folder.launcher.createShortcut(R.layout.icon_view, cellLayout, info);
            LauncherModel.moveItem(folder.launcher, info, folder.info.container, folder.info.screenId, folder.info.cellX, folder.info.cellY);
        }
        if (folder.getItemCount() <= 1) {
            LauncherModel.deleteItemFromDatabase(folder.launcher, folder.info);
            cellLayout.removeView(folder.folderIcon);
            if (folder.folderIcon instanceof DragListener) {
                folder.dragController.removeDragListener((DragListener) folder.folderIcon);
            }
            folder.launcher.removeFolder(folder.info);
        }
        // The view is added only after the folder icon has left that cell.
        if (shortcutView != null) {
            folder.launcher.getWorkspace().addInScreen(shortcutView, folder.info.container, folder.info.screenId, folder.info.cellX, folder.info.cellY, folder.info.spanX, folder.info.spanY);
        }
    }
}
