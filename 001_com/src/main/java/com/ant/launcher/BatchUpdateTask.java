/*
 * Writes a batch of item updates to the launcher settings provider in one applyBatch call. Items
 * and content values are paired by index, and each pair becomes one update on that item's own
 * favorites row URI. While each operation is built, the item's model index is refreshed.
 */
package com.ant.launcher;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.ant.launcher.domain.ItemInfo;

import java.util.ArrayList;

final class BatchUpdateTask implements Runnable {
    final ArrayList items;
    final ArrayList valuesList;
    final StackTraceElement[] stackTrace;
    final ContentResolver resolver;

    /**
     * The ItemInfo list and the ContentValues list are matched by index, so both lists
     * must be the same length.
     */
    BatchUpdateTask(ArrayList itemList, ArrayList valuesList, StackTraceElement[] trace, ContentResolver resolver) {
        this.items = itemList;
        this.valuesList = valuesList;
        this.stackTrace = trace;
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        ArrayList operations = new ArrayList();
        int n = items.size();
        for (int i = 0; i < n; i++) {
            ItemInfo item = (ItemInfo)items.get(i);
            long id = item.id;
            // With notify false, the row URI carries notify=false, so these per-row writes ask the
            // provider not to send change notifications.
            Uri uri = LauncherSettings.Favorites.getContentUri(id, false);
            ContentValues values = (ContentValues)valuesList.get(i);
            operations.add(ContentProviderOperation.newUpdate(uri)
                .withValues(values)
                .build());
            // The model index is updated inside this loop, before any of the database writes are
            // applied.
            LauncherModel.updateItemIndex(item, id, stackTrace);
        }
        try {
            resolver.applyBatch("com.ant.launcher.settings", operations);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
