package com.ant.launcher.view.widget;

import android.graphics.drawable.Drawable;

/**
 * Implement this interface if the View wants to provide a custom drawable for
 * widget preview.
 */
public interface Previewable {
	/**
	 * The drawable shown as the widget's preview; WidgetView returns its icon drawable.
	 */
	Drawable getPreviewDrawable();
}
