/*
 * Describes a widget item by its class name: the constructor sets itemType to 5 and an empty
 * title, and the stored row adds that class name under appWidgetProvider.
 */
package com.ant.launcher.domain;

import android.content.ContentValues;
import android.content.Intent;

public class AntWidgetInfo extends ItemInfo {

	
	public Intent intent;
	public String className;
	public String resId;
	public int enabled;

	public AntWidgetInfo(String clsName) {
		super();
		this.className = clsName;
		this.itemType = 5;
		this.title = "";
	}

	@Override
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		values.put("appWidgetProvider", className);
	}
}
