/*
 * When the provider is created it opens app.db from the app's databases folder. If that fails, it
 * copies the bundled antdatabase.db asset into place and opens it again. Query, insert, delete and
 * update then pass their arguments straight to that one database, with the table name quoted from
 * the URI.
 */
package com.ant.launcher.data;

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

/**
 * Serves a single SQLite file opened for reading and writing; each URI's first path segment is
 * taken as the table name.
 */
public class AppProvider extends ContentProvider {

	/**
	 * Stays null until openDatabase succeeds, and every data method reads through it.
	 */
	private SQLiteDatabase database;

	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.ant.launcher", "*", 1);
		uriMatcher.addURI("com.ant.launcher", "*/#", 2);
	}

	@Override
	public boolean onCreate() {
		prepareDatabase();
		return false;

	}

	public void prepareDatabase() {
		// The asset is copied only when opening fails, so an existing database file is never
		// overwritten.
		if (!openDatabase()) {
			try {
				copyDatabaseFromAssets();
			} catch (IOException e) {
				e.printStackTrace();
				// An IOException becomes an Error, so provider startup fails instead of continuing
				// without a database file.
				throw new Error("Error copying database");
			}

			openDatabase();
		}
	}

	private boolean openDatabase() {
		try {
			// OPEN_READWRITE without the create flag makes a missing file throw SQLiteException.
			// The empty catch leaves the field unchanged, and that is what sends prepareDatabase
			// into the copy.
			database = SQLiteDatabase.openDatabase(getContext().getDatabasePath("app.db").getPath(),
					null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
		}
		if (database != null) {
			return true;
		} else {
			return false;
		}
	}

	private void copyDatabaseFromAssets() throws IOException {
		InputStream inputStream = getContext().getAssets().open(
				"antdatabase.db");
		// On a first run the databases folder may not exist yet.
		getContext().getDatabasePath("app.db").getParentFile().mkdirs();
		OutputStream outputStream = new FileOutputStream(
				getContext().getDatabasePath("app.db"));
		byte[] buf = new byte[1024];
		int len;
		while ((len = inputStream.read(buf)) > 0) {
			outputStream.write(buf, 0, len);
		}
		outputStream.flush();
		outputStream.close();
		inputStream.close();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String tableName = quotedTableName(uri);
		return database.query(tableName, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String tableName = quotedTableName(uri);
		long rowId = database.insert(tableName, "", values);
		// SQLiteDatabase.insert returns -1 on failure, so the URI then ends in -1. On success, row
		// 7 of .../t gives .../t/7.
		return Uri.withAppendedPath(uri, rowId + "");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String tableName = quotedTableName(uri);
		return database.delete(tableName, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String tableName = quotedTableName(uri);
		return database.update(tableName, values, selection, selectionArgs);
	}

	private static String quotedTableName(Uri uri) {
		String name = uri.getPathSegments().get(0);
		// Embedded double quotes are doubled so the segment stays one identifier: a segment a"b
		// becomes "a""b".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

}
