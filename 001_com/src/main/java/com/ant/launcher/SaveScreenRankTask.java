/*
 * Rewrites the screen rank table so that it matches the given id order, then replaces the
 * in-memory workspaceScreenIds with the same ids.
 */
package com.ant.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;

final class SaveScreenRankTask implements Runnable {
	final ContentResolver resolver;
	final Uri uri;
	final ArrayList ids;

	SaveScreenRankTask(ContentResolver resolver, Uri uri, ArrayList ids) {
		this.resolver = resolver;
		this.uri = uri;
		this.ids = ids;
	}

	@Override
	public void run() {
		// Every row at uri is deleted and the rows are then reinserted with ranks taken from list
		// positions, so ids [7, 3] store 7 at rank 0 and 3 at rank 1. An empty list leaves the
		// table empty.
		resolver.delete(uri, null, null);

		final int count = ids.size();
		final ContentValues[] values = new ContentValues[count];

		for (int i = 0; i < count; i++) {
			ContentValues tmp = new ContentValues();
			tmp.put("_id", (Long) ids.get(i));
			tmp.put("screenRank", i);
			values[i] = tmp;
		}

		resolver.bulkInsert(uri, values);

		// Memory is updated only after both database calls have returned.
		synchronized (LauncherModel.workspaceLock) {
			LauncherModel.workspaceScreenIds.clear();
			LauncherModel.workspaceScreenIds.addAll(ids);
		}
	}
}
