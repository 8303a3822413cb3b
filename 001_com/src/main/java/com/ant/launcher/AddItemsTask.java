/*
 * Places a batch of new shortcuts on the workspace and then binds them. Each item not already
 * present as a shortcut may get a folder, and may get a free cell, with new screens added when
 * none is free. It is then written to the database and collected. Afterwards the screen order is
 * saved and a BindAddedItemsTask is posted to the main thread with the collected items, the new
 * screen ids and the folder flag. finishCallback runs last, on the thread that ran this task.
 */
package com.ant.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.launcher.view.workspace.AppCategoryTip;
import com.ant.util.AppInfoUtils;

import java.util.ArrayList;
import java.util.TreeMap;

class AddItemsTask implements Runnable {
	final LauncherModel model;
	final Context context;
	final ArrayList items;
	final boolean lookupOnline;
	final int action;
	final ArrayList addedApps;
	final LauncherModel.Callbacks callbacks;
	final Runnable finishCallback;

	AddItemsTask(LauncherModel model, Context context, ArrayList items, boolean lookupOnline,
			int action, ArrayList addedApps, LauncherModel.Callbacks callbacks,
			Runnable finishCallback) {
		this.model = model;
		this.context = context;
		this.items = items;
		this.lookupOnline = lookupOnline;
		this.action = action;
		this.addedApps = addedApps;
		this.callbacks = callbacks;
		this.finishCallback = finishCallback;
	}

	@Override
	public void run() {
		final ArrayList<ItemInfo> addedItems = new ArrayList<ItemInfo>();
		final ArrayList<Long> newItemsOnScreen = new ArrayList<Long>();
		final ArrayList<Long> workspaceScreens = new ArrayList<Long>();

		// loadScreenRanks returns a TreeMap keyed by rank, so walking its keys in order lists the
		// screen ids by ascending rank.
		TreeMap<Integer, Long> workspaceScreensTM = LauncherModel.loadScreenRanks(context);

		for (Integer rank : workspaceScreensTM.keySet()) {
			workspaceScreens.add(workspaceScreensTM.get(rank));
		}

		boolean newFolder = false;

		synchronized (LauncherModel.workspaceLock) {
			// items is a raw list cast element by element to ItemInfo, so an element of another
			// class throws ClassCastException.
			for (ItemInfo info : (ArrayList<ItemInfo>) items) {

				final String title = info.title.toString();
				final Intent intent = info.getIntent();

				// An item whose title and intent already exist as a shortcut is skipped and never
				// reaches addedItems.
				if (LauncherModel.hasShortcut(context, title, intent)) {
					continue;
				}

				// Every item starts with container -100. createFolderForItem may change
				// info.container, and the check below reads the value it leaves.
				info.container = -100L;
				FolderInfo folderInfo = model.createFolderForItem(context, info,
						workspaceScreens, newItemsOnScreen, lookupOnline,
						null);
				// A created folder enters addedItems before the shortcut itself. Once any folder
				// is made, newFolder stays true for the rest of the batch.
				if (folderInfo != null) {
					addedItems.add(folderInfo);
					folderInfo.add(info);
					newFolder = true;
				}
				// Only containers below 100 get a screen and cell here; items whose container is
				// 100 or more keep the placement they already have.
				if ((info.container < 100L)) {
					int screen = workspaceScreens.isEmpty() ? 0
							: (Workspace.currentPage + 1);
					Pair<Long, int[]> result = LauncherModel.findFreeScreenSpace(context,
							screen, workspaceScreens);
					if (result == null) {
						LauncherProvider launcherProvider = LauncherApp
								.getLauncherProvider();
						// Screens are added up to the search index, and at least one is added.
						// Example: with two screens and currentPage 2, screen is 3 and count =
						// max(1, 4 - 2) = 2. Each new id goes into both workspaceScreens and
						// newItemsOnScreen.
						int count = Math.max(1, (screen + 1)
								- workspaceScreens.size());

						while (count > 0) {
							long screenId = launcherProvider
									.nextScreenId();
							workspaceScreens.add(screenId);
							newItemsOnScreen.add(screenId);

							count--;
						}

						// Try again
						result = LauncherModel.findFreeScreenSpace(context, screen,
								workspaceScreens);
					}

					if (result == null) {
						throw new RuntimeException(
								"Coordinates should not be null");
					}
					info.screenId = result.first;
					info.cellX = result.second[0];
					info.cellY = result.second[1];
				}

				// Any item that is not a ShortcutInfo throws and ends the whole run. Items handled
				// before it are already in the database, but the screen order is not saved and
				// nothing is bound.
				if (info instanceof ShortcutInfo) {
					ShortcutInfo shortcutInfo = (ShortcutInfo) info;
					// action 1 marks the shortcut as new; with container at least 100 and
					// shortcut itemType 0 it also joins allApps.
					if (action == 1) {
						shortcutInfo.isNew = 1;
					}

					PackageManager pm = context.getPackageManager();
					// Flags 0 are passed to resolveActivity. When nothing resolves, isSystemApp
					// keeps whatever value it already had.
					ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
					if (resolveInfo != null) {
						shortcutInfo.isSystemApp = AppInfoUtils
								.isSystemApp(resolveInfo.activityInfo.applicationInfo);
					}

					LauncherModel.addItemToDatabase(context, shortcutInfo, info.container,
							info.screenId, info.cellX, info.cellY, false);

					addedItems.add(shortcutInfo);

					if (info.container >= 100L && action == 1) {
						if ((shortcutInfo.itemType == 0)) {
							model.allApps.add(shortcutInfo);

							AppCategoryTip tip = AppCategoryTip.getInstance();
							tip.addApp(intent.getComponent().getPackageName(), info.container);
						}
					}
				} else {
					throw new RuntimeException("Unexpected info type");
				}
			}
		}

		// The saved order includes any screens created above and is written after workspaceLock is
		// released.
		LauncherModel.saveScreenOrder(context, workspaceScreens);

		// addedItems is never null here; binding is posted only when something was added or
		// addedApps is non-empty.
		if (((addedItems != null) && !addedItems.isEmpty())
				|| ((addedApps != null) && !addedApps.isEmpty())) {
			Runnable r = new BindAddedItemsTask(
					AddItemsTask.this, addedItems,
					newItemsOnScreen, newFolder);
			model.runOnMainThread(r);
		}

		// finishCallback runs whether or not a bind task was posted.
		if (finishCallback != null) {
			finishCallback.run();
		}
	}
}
