/*
 * Manages the preview database and the removal of a package's previews. invalidatePackage first
 * records the package name in invalidPackages, a set shared with other threads. It then starts a
 * DeletePackagePreviewsTask on the thread pool. PreviewDatabase opens the database and creates the
 * preview table the first time.
 */
package com.ant.launcher.view.allapps;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.util.HashSet;
import java.util.Set;

/**
 * Cache of widget and shortcut previews, kept in widgetpreviews.db.
 */
public class WidgetPreviewCache {
    /** Packages whose previews are being deleted. */
    static final Set<String> invalidPackages = new HashSet<>();

    /**
     * Drops the cached previews of a package that was updated or removed.
     */
    public static void invalidatePackage(PreviewDatabase db, String packageName) {
        // The set is read and written from more than one thread, so every access locks on the set
        // itself.
        synchronized (invalidPackages) {
            invalidPackages.add(packageName);
        }
        // THREAD_POOL_EXECUTOR runs the delete in parallel with other tasks instead of on the
        // serial default executor.
        new DeletePackagePreviewsTask(db, packageName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class PreviewDatabase extends SQLiteOpenHelper {

        public PreviewDatabase(Context context) {
            // Schema version 1, so onUpgrade below is never called for this database.
            super(context, "widgetpreviews.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The primary key (name, size) allows one preview per name and size. Inserting the
            // same pair again is a conflict.
            db.execSQL("CREATE TABLE IF NOT EXISTS shortcut_and_widget_previews (name TEXT NOT NULL, size TEXT NOT NULL, "
                    + "preview_bitmap BLOB NOT NULL, PRIMARY KEY (name, size))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
