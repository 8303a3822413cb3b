/*
 * Runs after AddItemsTask and hands its results to the launcher callbacks, splitting the added
 * items into those to animate and those placed without animation. It does nothing when the model's
 * callbacks have been replaced or cleared since the task was built.
 */
package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;

import java.util.ArrayList;

class BindAddedItemsTask implements Runnable {
	final AddItemsTask task;
	final ArrayList addedItems;
	final ArrayList newItemsOnScreen;
	final boolean newFolder;

	BindAddedItemsTask(AddItemsTask task, ArrayList addedItems, ArrayList newItemsOnScreen,
			boolean newFolder) {
		this.task = task;
		this.addedItems = addedItems;
		this.newItemsOnScreen = newItemsOnScreen;
		this.newFolder = newFolder;
	}

	@Override
	public void run() {
		// Only bind if the model's current callbacks are still the ones
		// the task was created with.
		LauncherModel.Callbacks cb = null;
		if (task.model.callbacks != null) {
			cb = task.model.callbacks.get();
		}

		if ((task.callbacks != cb) || (cb == null)) {
			return;
		}

		final ArrayList<ItemInfo> addAnimated = new ArrayList<ItemInfo>();
		final ArrayList<ItemInfo> addNotAnimated = new ArrayList<ItemInfo>();
		if ((addedItems != null) && !addedItems.isEmpty()) {
			// Only items on the same screen as the last added item are animated. Example: items on
			// screens 5, 7 and 7 give one item without animation and two with it.
			final long lastScreenId = ((ItemInfo) addedItems.get(addedItems.size() - 1)).screenId;
			for (ItemInfo ii : (ArrayList<ItemInfo>) addedItems) {
				if (ii.screenId == lastScreenId) {
					addAnimated.add(ii);
				} else {
					addNotAnimated.add(ii);
				}
			}
		}

		// This is also reached with addedItems empty, when only addedApps has entries; both item
		// lists are then empty.
		task.callbacks.bindItemsWithFolders(newItemsOnScreen, addNotAnimated, addAnimated,
				task.addedApps, newFolder);
	}
}
