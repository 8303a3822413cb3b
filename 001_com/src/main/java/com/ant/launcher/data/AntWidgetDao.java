/*
 * Reads and edits widget settings rows through the content resolver, using the widget URI that
 * does not notify observers. getAntWidgets builds an AntWidgetInfo from each row's className
 * column and copies in resId, enabled and both spans. setWidgetEnabled writes one enabled value to
 * every row whose class name matches.
 */
package com.ant.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ant.launcher.LauncherSettings;
import com.ant.launcher.domain.AntWidgetInfo;

import java.util.ArrayList;
import java.util.List;

public class AntWidgetDao {
	public List<AntWidgetInfo> getAntWidgets(Context context) {
		List<AntWidgetInfo> list = new ArrayList<AntWidgetInfo>();
		Cursor cursor = context.getContentResolver().query(
				LauncherSettings.AntWidgets.ANT_WIDGET_NO_NOTIFY_URI, null,
				null, null, null);
		// The finally block closes the cursor even if a column read throws partway through a row.
		try {
			while (cursor.moveToNext()) {
				AntWidgetInfo widget = new AntWidgetInfo(cursor.getString(cursor
						.getColumnIndex("className")));
				widget.resId = cursor
						.getString(cursor.getColumnIndex("resId"));
				widget.enabled = cursor.getInt(cursor
						.getColumnIndex("enabled"));
				widget.spanX = cursor.getInt(cursor
						.getColumnIndex("spanX"));
				widget.spanY = cursor.getInt(cursor
						.getColumnIndex("spanY"));
				list.add(widget);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void setWidgetEnabled(Context context, String className, int value) {
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("enabled", value);
		// Any exception from the update is printed and dropped, so the caller cannot tell whether
		// a row changed.
		try {
			cr.update(LauncherSettings.AntWidgets.ANT_WIDGET_NO_NOTIFY_URI,
					values, "className" + "=?",
					new String[] { className });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
