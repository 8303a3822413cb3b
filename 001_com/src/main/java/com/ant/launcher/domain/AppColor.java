/*
 * Plain holder pairing a package name with a color, a drawable and a zoom factor.
 */
package com.ant.launcher.domain;

import android.graphics.drawable.Drawable;

public class AppColor {

	public int color;
	public String packageName;
	public Drawable drawable;
	public float zoom;
}
