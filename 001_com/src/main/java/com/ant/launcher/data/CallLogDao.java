/*
 * Builds and stores call records. resolveContactName fills a CallRecord from the contacts
 * provider, and fillFromCallLog fills it from the newest system call-log entry for its number.
 * CallRecord.save upserts the record into the launcher's contacts table, keyed by number.
 * CallRecord.equals also merges a matching record's date, type and count, so list lookups that
 * call it change the stored element.
 */
package com.ant.launcher.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.ant.launcher.LauncherSettings;
import java.util.concurrent.Callable;

import java.lang.ref.SoftReference;
import java.util.List;

public class CallLogDao {
	// Draws the bitmap clipped to a circle inscribed in a radius x radius square.
	private Bitmap makeCircleBitmap(Bitmap bitmap, int radius) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		final Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		// Uses integer halves, so an odd radius such as 81 gives center (40,40) and circle radius
		// 40.
		canvas.drawCircle(radius/2, radius/2, radius/2, paint);
		// SRC_IN keeps the bitmap's pixels only where the circle was drawn and leaves the rest
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The bitmap is drawn at the origin without scaling, so only the top-left radius x radius
		// part of a larger bitmap shows.
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
	
	public Callable<List<CallRecord>> createLoader() {
		return new CallRecordLoader(this);
	}

	public Callable<List<CallRecord>> createContextLoader(final Context context) {
		return new CallRecordContextLoader(this, context);
	}

	/**
	 * On a match, fills name and contactId and returns true. Otherwise the number becomes the name
	 * and the method returns false. uri is not read.
	 */
	public boolean resolveContactName(final Context context, Uri uri, final CallRecord record) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver()
					.query(Uri.parse(record.contactUri),
							new String[] { Contacts.DISPLAY_NAME, Contacts._ID },
							null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				record.name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
				record.contactId = cursor.getLong(cursor.getColumnIndex(Contacts._ID));
				return true;
			}
			record.name = record.number;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	public void fillFromCallLog(Context context, CallRecord record) {
		Cursor cursor = null;
		try {
			// Newest call first, and only the most recent entry is used. With no match, record is
			// neither changed nor saved.
			cursor = context.getContentResolver()
					.query(Calls.CONTENT_URI,
						new String[] { Calls.DATE, Calls.TYPE }, Calls.NUMBER + "=?",
						new String[] { String.valueOf(record.number) }, Calls.DATE + " desc");
			if (cursor.moveToNext()) {
				record.lastDate = cursor.getLong(cursor.getColumnIndex(Calls.DATE));
				record.type = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
				record.save(context);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Deletes every row at the contacts URI, since both the selection and its arguments are null.
	 */
	public void clearCallLog(Context context) {
		context.getContentResolver().delete(LauncherSettings.Contacts.CONTACTS_NO_NOTIFY_URI, null, null);
	}
	
	/**
	 * count starts at 1 for the record itself, and contactId and sourceId are -1 until set.
	 */
	public static class CallRecord {
		public String name;
		public String number;
		public long lastDate;
		public int count = 1;
		public int type;
		public long contactId = -1;
		public String contactUri;
		public long sourceId = -1;
		/**
		 * Held softly, so the garbage collector may free the bitmap under memory pressure.
		 * getAvatar can then return null even after setAvatar.
		 */
		private SoftReference<Bitmap> avatar;
		
		@Override
		public boolean equals(Object o) {
			if (o instanceof CallRecord) {
				CallRecord r = (CallRecord)o;
				// A match is the same number, or the same non-null contactUri. The argument r
				// keeps the newer call: if this is dated 200 and r is dated 100, r takes this
				// record's date, type and number. r.count rises by one either way.
				if ( (r.number.equals(this.number)) || (this.contactUri != null && this.contactUri.equals(r.contactUri))) {
					if (this.lastDate > r.lastDate) {
						r.lastDate  = this.lastDate;
						r.type = this.type;
						r.number = this.number;
					}
					r.count ++;
					
					return true;
				}
			}
			return false;
		}
		
		public void setAvatar(Bitmap bitmap) {
			if (avatar != null) {
				avatar.clear();
				avatar = null;
			}
			avatar = new SoftReference<Bitmap>(bitmap);
		}

		public Bitmap getAvatar() {
			return avatar != null ? avatar.get() : null;
		}

		public void save(Context context) {
			saveWithAvatar(context, null);
		}
		
		public void saveWithAvatar(Context context, String path) {
			ContentValues values = new ContentValues();
			values.put("name", this.name);
			values.put("number", this.number);
			values.put("lastDate", this.lastDate);
			values.put("type", this.type);
			values.put("contactId", this.contactId);
			values.put("contactUri", this.contactUri);
			// The avator column is written only for a non-empty path, so save keeps an existing
			// stored path on update.
			if (!TextUtils.isEmpty(path)) {
				values.put("avator", path);
			}

			// Updates by number first and inserts only when no row changed; count and sourceId are
			// not stored.
			if (context.getContentResolver().update(LauncherSettings.Contacts.CONTACTS_NO_NOTIFY_URI, values,
					"number=?", new String[] { String.valueOf(this.number) }) <= 0) {
				context.getContentResolver().insert(LauncherSettings.Contacts.CONTACTS_NO_NOTIFY_URI, values);
			}
		}
	}
}
