/*
 * Writes one item's values to the given provider URI, then updates the model's index for that item
 * with the caller's stack trace.
 */
package com.ant.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.ant.launcher.domain.ItemInfo;

final class UpdateItemTask implements Runnable {
    final ContentResolver resolver;
    final Uri uri;
    final ContentValues values;
    final ItemInfo info;
    final long id;
    final StackTraceElement[] stackTrace;

    UpdateItemTask (ContentResolver resolver, Uri uri, ContentValues values, ItemInfo info, long id, StackTraceElement[] trace) {
        this.resolver = resolver;
        this.uri = uri;
        this.values = values;
        this.info = info;
        this.id = id;
        this.stackTrace = trace;
    }

    @Override
    public final void run() {
        // The update passes no selection, so the URI alone picks the rows. The index update
        // follows no matter how many rows changed.
        resolver.update(uri, values, null, null);
        LauncherModel.updateItemIndex(info, id, stackTrace);
    }
}
