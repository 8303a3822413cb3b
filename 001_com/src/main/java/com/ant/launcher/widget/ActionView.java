/*
 * A widget view that adds nothing to WidgetView beyond its constructor.
 */
package com.ant.launcher.widget;

import android.content.Context;

public class ActionView extends WidgetView {
  public ActionView(Context context, WidgetInfo info) {
    super(context, info);
  }
}
