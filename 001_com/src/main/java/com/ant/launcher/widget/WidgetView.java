/*
 * Shows a widget as a horizontally centred bubble text view, keeping its WidgetInfo for subclasses
 * and calling onFinishInflate directly from the constructor.
 */
package com.ant.launcher.widget;

import android.content.Context;
import android.view.Gravity;

import com.ant.launcher.BubbleTextView;

/**
 * Implement BubbleTextView for widgets
 */
public class WidgetView extends BubbleTextView {
  protected WidgetInfo info;

  public WidgetView(Context context, WidgetInfo info) {
    super(context);
    setGravity(Gravity.CENTER_HORIZONTAL);
    this.info = info;
    onFinishInflate();
  }
}
