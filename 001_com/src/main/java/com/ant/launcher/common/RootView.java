/*
 * Frame layout that applies system window insets as top and bottom padding only, and reports them
 * as consumed.
 */
package com.ant.launcher.common;

import android.graphics.Rect;
import android.widget.FrameLayout;

public class RootView extends FrameLayout {
    /**
     * 按系统窗口的上下边距设置内边距
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        this.setPadding(0, insets.top, 0, insets.bottom);
        return true;
    }

    protected RootView() {
        super(null);
    }
}
