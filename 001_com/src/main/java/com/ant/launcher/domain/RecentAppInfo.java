/*
 * Serializable record of a recently started app: package, name, start time and icon.
 */
package com.ant.launcher.domain;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class RecentAppInfo implements Serializable {
	public String packageName;
	public String appName;
	public long startTime;
	public Drawable icon;
}
