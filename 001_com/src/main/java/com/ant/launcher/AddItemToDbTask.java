/*
 * Inserts one item's row through the content resolver, then mirrors the item into LauncherModel's
 * shared in-memory collections while holding workspaceLock. The notify flag only chooses which
 * favorites URI receives the insert.
 */
package com.ant.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.LauncherAppWidgetInfo;

final class AddItemToDbTask implements Runnable {

	final ContentResolver resolver;
	final boolean notify;
	final ContentValues values;
	final ItemInfo info;

	AddItemToDbTask(ContentResolver resolver, boolean notify, ContentValues values,
			ItemInfo itemInfo) {
		this.resolver = resolver;
		this.notify = notify;
		this.values = values;
		info = itemInfo;
	}

	@Override
	public void run() {
		// With notify true the row goes to FAVORITES_URI; with false it goes to
		// FAVORITES_NO_NOTIFY_URI.
		resolver.insert((notify) ? LauncherSettings.Favorites.FAVORITES_URI
				: LauncherSettings.Favorites.FAVORITES_NO_NOTIFY_URI, values);

		// Lock on workspaceLock *after* the db operation
		synchronized (LauncherModel.workspaceLock) {
			LauncherModel.checkItemInfo(info.id, info, null);
			LauncherModel.itemsById.put(info.id, info);
			// Types 0, 1 and 5 join workspaceItems only when container is -100 or -101. Type 2
			// must be a FolderInfo, or the cast throws, and it is keyed in foldersById by
			// mFolderType rather than id. Type 4 goes to appWidgetItems. Any other type is
			// recorded only in itemsById.
			switch (info.itemType) {
				case 0:
				case 1:
				case 5:
					if((info.container == -100L) || (info.container == -101L)) {
						LauncherModel.workspaceItems.add(info);
					}
					break;
				case 2:
					final FolderInfo folderInfo = (FolderInfo) info;
					LauncherModel.foldersById.put(folderInfo.mFolderType, folderInfo);
					LauncherModel.workspaceItems.add(info);
					break;
				case 4:
					LauncherModel.appWidgetItems.add((LauncherAppWidgetInfo) info);
					break;
				default:
					break;
			}
		}
	}
}
