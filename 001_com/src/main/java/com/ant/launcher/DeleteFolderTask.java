package com.ant.launcher;

import android.content.ContentResolver;

import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;

final class DeleteFolderTask implements Runnable {
	final ContentResolver resolver;
	final FolderInfo folder;

	DeleteFolderTask(ContentResolver resolver, FolderInfo folderInfo) {
		this.resolver = resolver;
		folder = folderInfo;
	}

	/**
	 * Order: folder row, folder memory entries, child rows by container (the folder type), child
	 * memory entries; the lock is never held during database calls.
	 */
	@Override
	public void run() {
		// First, delete the item from the database
		resolver.delete(LauncherSettings.Favorites.getContentUri(folder.id, false), null, null);

		// Lock on workspaceLock *after* the db operation
		synchronized (LauncherModel.workspaceLock) {
			LauncherModel.itemsById.remove(folder.id);
			LauncherModel.foldersById.remove(folder.mFolderType);
			LauncherModel.dbIconBlobs.remove(folder);
			LauncherModel.workspaceItems.remove(folder);
			Launcher.foldersByType.remove(folder.mFolderType);
		}

		// 删除本文件夹下面的应用记录
		resolver.delete(LauncherSettings.Favorites.FAVORITES_NO_NOTIFY_URI, "container="
				+ folder.mFolderType, null);

		synchronized (LauncherModel.workspaceLock) {
			// Children are taken from folder.contents, while the database delete matches every row
			// with this folder type as container.
			for (ItemInfo childInfo : folder.contents) {
				LauncherModel.itemsById.remove(childInfo.id);
				LauncherModel.dbIconBlobs.remove(childInfo);
			}
		}
	}
}
