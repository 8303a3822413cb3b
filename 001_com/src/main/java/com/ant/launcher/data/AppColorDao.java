/*
 * Looks up the color and zoom stored for one package name. It returns a filled AppColor for the
 * first matching row, or null when no row matches.
 */
package com.ant.launcher.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.ant.launcher.data.db.AppColorContract;
import com.ant.launcher.domain.AppColor;

public class AppColorDao {

	public static AppColor getAppColor(Context context, String packageName) {
		Cursor cursor = context.getContentResolver().query(
				AppColorContract.CONTENT_URI, 
				new String[] { "color", "zoom" },
				"packageName" + "=?", new String[] { packageName }, 
				null, null);
		AppColor appColor = null;
		if(cursor.moveToNext()) {
			appColor = new AppColor();
			appColor.color = Color.parseColor(cursor.getString(cursor.getColumnIndex("color")));
			appColor.packageName = packageName;
			// Zoom is stored as a whole percent, and the float cast before dividing avoids integer
			// division, so 85 becomes 0.85f rather than 0.
			appColor.zoom = (float) cursor.getInt(cursor.getColumnIndex("zoom")) / 100; 
			cursor.close();
			return appColor;
		}
		cursor.close();
		return appColor;
	}
	
}
