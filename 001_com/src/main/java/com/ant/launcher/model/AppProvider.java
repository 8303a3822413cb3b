/*
 * Exposes one SQLite database file as a content provider, where the first path segment of every
 * URI names the table. On creation it opens the database read-write. If that fails, it copies a
 * prebuilt database from the app's assets to the same path and opens it again. query, insert,
 * update and delete then pass the table name and arguments straight to the open database.
 */
package com.ant.launcher.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppProvider extends ContentProvider {
    /**
     * A URI with one path segment gets code 1, and one with a segment followed by a number, such
     * as table/5, gets code 2.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private SQLiteDatabase database;

    static {
        uriMatcher.addURI("com.ant.launcher", "*", 1);
        uriMatcher.addURI("com.ant.launcher", "*/#", 2);
    }

    /**
     * Returns whether the field holds a database; an SQLiteException, such as for a missing file,
     * is swallowed and leaves it as it was.
     */
    private boolean tryOpenDatabase() {
        try {
            database = SQLiteDatabase.openDatabase("/data/data/com.ant.launcher/app.db", null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
        }
        return (database != null);
    }
    
    /**
     * Streams the asset in 1024-byte chunks to the database path, replacing any file there, until
     * read reports the end of the stream.
     */
    private void copyDatabaseFromAssets() throws IOException {
       InputStream srcStream = getContext().getAssets().open("antdatabase.db");
       OutputStream destStream = new FileOutputStream("/data/data/com.ant.launcher/app.db");
       byte[] buffer = new byte[1024];
       int length;
       while((length = srcStream.read(buffer)) > 0) {
           destStream.write(buffer, 0, length);
       }
       destStream.flush();
       destStream.close();
       srcStream.close();
    }

    /**
     * A failed copy prints its trace and becomes an Error, so provider creation fails rather than
     * going on with no database.
     */
    public void ensureDatabase() {
        if (!tryOpenDatabase()) {
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                e.printStackTrace();
                throw new Error("Error copying database");
            }
            
            tryOpenDatabase();
        }
    }
    
    @Override
    public int delete(Uri uri, String where, String[] args) {
        String tableName = uri.getPathSegments().get(0);
        return database.delete(tableName, where, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        String tableName = uri.getPathSegments().get(0);
        // The row id from insert is appended to the incoming URI, e.g. inserting through .../apps
        // gives .../apps/7; on failure SQLiteDatabase.insert returns -1, which is appended the
        // same way.
        return Uri.withAppendedPath(uri, ""
                + database.insert(tableName, "", initialValues));
    }

    @Override
    public boolean onCreate() {
        ensureDatabase();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String tableName = uri.getPathSegments().get(0);
        // Grouping and having are not supported; selection and sort order pass through unchanged.
        return database.query(tableName, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        String tableName = uri.getPathSegments().get(0);
        return database.update(tableName, values, selection, selectionArgs);
    }

}
