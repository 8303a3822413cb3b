/*
 * Keeps one integer count of the rows a uri and selection give, plus a weak set of views that show
 * it. refresh runs the query and invalidates every attached view. The constructor registers a
 * content observer on the main looper, so any change under the uri calls refresh again. Subclasses
 * supply the uri and selection through the constructor.
 */
package com.ant.launcher.data.badge;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A count shown as a corner mark on icons. refresh() queries it again and redraws the views; a
 * change of the uri's content refreshes it.
 */
public abstract class BadgeCount {
    private final Context context;
    private final Uri uri;
    private final String selection;
    private final String[] selectionArgs;
    /**
     * Views are held weakly, so a view dropped elsewhere leaves the set without a detach call; add
     * order is not kept.
     */
    private final Set<View> views = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private int count;

    BadgeCount(Context context, Uri uri, String selection, String[] selectionArgs) {
        // The application context is held so the long-lived observer does not keep an Activity
        // alive.
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        // The count follows its content: a change under the uri counts again on the main thread.
        this.context.getContentResolver().registerContentObserver(uri, true,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        refresh();
                    }
                });
    }

    public int getCount() {
        return count;
    }

    public void attachView(View view) {
        views.add(view);
    }

    /**
     * Without the permission or a provider for the uri the count is 0.
     */
    public void refresh() {
        int value = 0;
        try {
            // Only _id is projected; the count is the number of matching rows.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, selection, selectionArgs, null);
            if (cursor != null) {
                value = cursor.getCount();
                cursor.close();
            }
        } catch (RuntimeException e) {
            value = 0;
        }
        count = value;
        // Iterating a copy keeps the loop safe if the weak set drops an entry or gains a view
        // meanwhile.
        for (View view : new ArrayList<>(views)) {
            view.invalidate();
        }
    }
}
