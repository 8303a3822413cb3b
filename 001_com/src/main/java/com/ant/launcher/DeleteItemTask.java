/*
 * Removes an item in two stages: first its provider row at uri through the content resolver, then,
 * under LauncherModel.workspaceLock, its entries in the shared static collections. Which
 * collections hold the item depends on its itemType.
 */
package com.ant.launcher;

import android.content.ContentResolver;
import android.net.Uri;

import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;

/**
 * Deletes an item's row, then drops the item from the model's collections.
 */
final class DeleteItemTask implements Runnable {
    final ContentResolver resolver;
    final Uri uri;
    final ItemInfo item;

    DeleteItemTask(ContentResolver resolver, Uri uri, ItemInfo item) {
        this.resolver = resolver;
        this.uri = uri;
        this.item = item;
    }

    @Override
    public void run() {
        resolver.delete(uri, null, null);
        // Lock on workspaceLock *after* the db operation
        synchronized (LauncherModel.workspaceLock) {
            // Items of type 2 are cast to FolderInfo and also leave workspaceItems, type 4 leaves
            // only appWidgetItems, and every other type leaves workspaceItems.
            switch (item.itemType) {
                case 2:
                    LauncherModel.foldersById.remove(((FolderInfo) item).mFolderType);
                    LauncherModel.workspaceItems.remove(item);
                    break;
                case 4:
                    LauncherModel.appWidgetItems.remove(item);
                    break;
                default:
                    LauncherModel.workspaceItems.remove(item);
                    break;
            }
            // Whatever its type, the item also leaves itemsById and dbIconBlobs.
            LauncherModel.itemsById.remove(item.id);
            LauncherModel.dbIconBlobs.remove(item);
        }
    }
}
