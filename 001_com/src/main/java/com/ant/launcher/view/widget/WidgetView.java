/*
 * A launcher icon view that holds its widget info and offers its current drawable as the widget
 * preview. The constructor calls onFinishInflate itself, since this constructor is not one that
 * layout inflation uses.
 */
package com.ant.launcher.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ant.launcher.common.IconView;
import com.ant.launcher.domain.AntWidgetInfo;

public class WidgetView extends IconView implements Previewable {

    protected AntWidgetInfo widgetInfo;

    public WidgetView(Context context, AntWidgetInfo info) {
        super(context);
        this.widgetInfo = info;
        onFinishInflate();
    }

    @Override
    public Drawable getPreviewDrawable() {
        return getDrawable();
    }
}
