/*
 * Serves tables from the database held by dbHelper and routes each call by the shape of the URI.
 * Code 1 is a bare table segment. Code 2 is a table segment followed by a numeric id, which
 * narrows the call to that _id. Queries register the request URI for change notifications and
 * writes call notifyChange, so observing cursors can refresh. bulkInsert runs repeated single
 * inserts inside one transaction.
 */
package com.ant.launcher.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.ant.launcher.data.db.AppDatabaseHelper;
import com.ant.util.Logger;

public class AppProvider_test extends ContentProvider {
	private AppDatabaseHelper dbHelper;

	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// "*" matches one path segment of any text and "#" only digits, so URIs with more segments
		// or a non-numeric id get NO_MATCH.
		uriMatcher.addURI("com.ant.launcher", "*", 1);
		uriMatcher.addURI("com.ant.launcher", "*/#", 2);
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	private static String quotedTableName(Uri uri) {
		String name = uri.getPathSegments().get(0);
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Logger.debug("query: " + uri);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(quotedTableName(uri));
		switch (uriMatcher.match(uri)) {
		case 1:
			break;
		case 2:
			// The id is concatenated unquoted, which relies on the # pattern having already
			// restricted it to digits.
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// If no sort order is specified use the default
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = "_id";
		} else {
			orderBy = sortOrder;
		}

		// Get the database and run the query
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		// Tell the cursor what uri to watch, so it knows when its source data
		// changes
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		Logger.debug("getType: " + uri);
		String type = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			type = "vnd.android.cursor.dir/vnd.antlauncher.db";
			break;
		case 2:
			type = "vnd.android.cursor.item/vnd.antlauncher.db";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Logger.debug("insert: " + uri);
		// Empty paths are rejected here because quotedTableName would otherwise fail on get(0).
		if (uri.getPathSegments().size() <= 0)
			throw new IllegalArgumentException("Unknown URI " + uri);

		String tableName = quotedTableName(uri);
		// Only bare table URIs may insert, and an id URI throws.
		switch (uriMatcher.match(uri)) {
		case 1:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Passing _id as the null-column hack lets an empty ContentValues still insert a row.
		long rowId = db.insert(tableName, "_id", values);
		// insert returns -1 on failure, which leads to the SQLException below. On success, row 5
		// of .../t gives .../t/5.
		if (rowId > 0) {
			Uri urls = ContentUris.withAppendedId(uri, rowId);
			Logger.error("return called");
			getContext().getContentResolver().notifyChange(urls, null);
			return urls;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		Logger.debug("delete: " + uri);
		int count = 0;
		if (uri.getPathSegments().size() <= 0)
			throw new IllegalArgumentException("Unknown URI " + uri);

		String tableName = quotedTableName(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.delete(tableName, where, whereArgs);
			break;
		case 2:
			// The caller's where is ANDed in parentheses. So id 4 with where a=? or b=? gives
			// _id=4 AND (a=? or b=?), keeping the OR inside the id limit.
			String favoritesId = uri.getPathSegments().get(1);
			count = db.delete(tableName, "_id"
					+ "="
					+ favoritesId
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of the request URI are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		Logger.debug("update: " + uri);
		int count = 0;
		if (uri.getPathSegments().size() <= 0)
			throw new IllegalArgumentException("Unknown URI " + uri);

		String tableName = quotedTableName(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.update(tableName, values, where, whereArgs);
			break;
		case 2:
			String favoritesId = uri.getPathSegments().get(1);
			// Uses the same id-and-where composition as delete.
			count = db.update(tableName, values, "_id"
					+ "="
					+ favoritesId
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		Logger.debug("bulkInsert: " + uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// If any insert throws, setTransactionSuccessful is skipped. endTransaction then rolls
		// back every row inserted so far before the exception propagates.
		db.beginTransaction();
		int numValues;
		try {
			numValues = values.length;
			for (int i = 0; i < numValues; i++) {
				insert(uri, values[i]);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// The input length is returned because a failed insert throws instead of being counted.
		return numValues;
	}
}
