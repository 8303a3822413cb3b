/*
 * Removes the owning task's shortcut from a folder. When that leaves the folder empty, it removes
 * the folder icon from its cell layout, removes the folder from the launcher and then deletes its
 * database row.
 */
package com.ant.launcher;

import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ShortcutInfo;

class RemoveFromFolderTask implements Runnable {
	final RemoveShortcutTask owner;
	final FolderInfo folder;
	final Launcher launcher;

	RemoveFromFolderTask(RemoveShortcutTask task, FolderInfo folderInfo, Launcher launcher) {
		owner = task;
		folder = folderInfo;
		this.launcher = launcher;
	}

	@Override
	public void run() {
		if (!(owner.item instanceof ShortcutInfo)) { 
			throw new RuntimeException("Unexpected info type");
		}

		final ShortcutInfo shortcut = (ShortcutInfo) owner.item;
		folder.remove(shortcut);

		// 如果整个文件夹全部删除
		if (folder.contents.size() <= 0) {
			// 先删除内存中的对象和界面
			final CellLayout parentCellLayout = launcher.getCellLayout(folder.container, folder.screenId);
			parentCellLayout.removeView(folder.mFolderIcon);
			launcher.removeFolder(folder);

			// 再删除data包下数据库
			LauncherModel.deleteItemFromDatabase(launcher, folder);
		}
	}
}
