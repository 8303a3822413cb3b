/*
 * Runs a batch of new items against the shared static model under LauncherModel.workspaceLock.
 * Each ShortcutInfo that is not already present gets its system-app flag from the activity its
 * intent resolves to. When its container is below 100 it also gets a free workspace screen and
 * cell, growing the shared workspaceScreenIds list when needed. It is then written as a database
 * row and, when it belongs to a known folder, added to that folder in memory. The database write
 * always comes after the placement, so the row holds the final container and cells.
 */
package com.ant.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.util.AppInfoUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Places new shortcuts on free cells and writes them to the database. Unlike AddItemsTask it makes
 * no folders and binds nothing: the loader binds the workspace afterwards.
 */
class AddItemsWithoutBindTask implements Runnable {
    final LauncherModel model;
    /**
     * Raw list whose elements are each cast to ItemInfo.
     */
    final ArrayList items;
    final Context context;

    AddItemsWithoutBindTask(LauncherModel model, ArrayList items, Context context) {
        this.model = model;
        this.items = items;
        this.context = context;
    }

    @Override
    public void run() {
        // Holds the workspace lock for the whole batch, so screen ids and free-cell searches stay
        // stable between items.
        synchronized(LauncherModel.workspaceLock){
            Iterator it = items.iterator();
            while(it.hasNext()){
                ItemInfo item = (ItemInfo)it.next();
                final String title = String.valueOf(item.title);
                final Intent intent = item.getIntent();
                // An item whose title and intent already match a shortcut is skipped, so repeated
                // adds don't create duplicates.
                if(LauncherModel.hasShortcut(context, title, intent)){
                    continue;
                }

                if(item instanceof ShortcutInfo){
                    ShortcutInfo shortcut = (ShortcutInfo) item;
                    // resolveActivity is called with flags 0; when nothing handles the intent,
                    // isSystemApp keeps whatever value the shortcut already had.
                    ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
                    if(resolveInfo != null){
                        shortcut.isSystemApp = AppInfoUtils.isSystemApp(resolveInfo.activityInfo.applicationInfo);
                    }
                    // Only containers below 100 get a new workspace position; other items keep
                    // their container and cells.
                    if(item.container < 100){
                        // Placement starts on the page after the current one, or at screen 0 when
                        // no screens exist yet.
                        int screen = LauncherModel.workspaceScreenIds.isEmpty() ? 0 : Workspace.currentPage + 1;
                        Pair<Long, int[]> pair = LauncherModel.findFreeScreenSpace(context, screen, LauncherModel.workspaceScreenIds);
                        // A null pair means the search found no free cell, so new screens are
                        // added and the search runs again.
                        if (pair == null) {
                            // If no space found, use a new screen for our item.
                            LauncherProvider launcherProvider = LauncherApp.getLauncherProvider();
                            // Adds enough screens for index screen to exist, and at least one;
                            // e.g. screen 3 with 2 screens adds max(1, 3+1-2) = 2.
                            for(int count = Math.max(1, screen + 1 - LauncherModel.workspaceScreenIds.size()); count > 0; count--){
                                // Each new id comes from the provider and is appended, so new
                                // screens follow the existing ones in the shared list.
                                long screenIdNew = launcherProvider.nextScreenId();
                                LauncherModel.workspaceScreenIds.add(screenIdNew);
                            }
                            // The second search runs over the grown list, starting again from the
                            // same screen index.
                            pair = LauncherModel.findFreeScreenSpace(context, screen, LauncherModel.workspaceScreenIds);
                        }

                        // A placed item always ends up in container -100, at the screen and cell
                        // that were found.
                        item.container = -100L;
                        item.screenId = pair.first;
                        item.cellX = pair.second[0];
                        item.cellY = pair.second[1];
                    }
                    // Container and cells passed here are the placed ones for items below 100, or
                    // the item's own for the rest.
                    LauncherModel.addItemToDatabase(context, shortcut,
                        item.container, item.screenId, item.cellX, item.cellY, false);

                    // An item in a folder is also added to that folder in memory, but only if
                    // foldersById holds the folder.
                    if (item.container >= 100 && LauncherModel.foldersById.containsKey(item.container)) {
                        // The folder gets the item only after its row is written.
                        LauncherModel.foldersById.get(item.container).addNotNotification(item);
                    }
                }else{
                    // Only ShortcutInfo is handled; any other type throws and stops the rest of
                    // the batch.
                    throw new RuntimeException("Unexpected info type");
                }
            }
        }
    }
}
