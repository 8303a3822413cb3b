/*
 * Dock container whose inner CellLayout gets one row and the desktop's column count once inflation
 * finishes.
 */
package com.ant.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The dock under the pages: one row of cells, as many as the desktop has columns. An item's
 * order in the dock is its column.
 */
public class Hotseat extends FrameLayout {
    private CellLayout content;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = findViewById(R.id.layout);
        // numColumns is cast to int, so any fractional part is dropped.
        content.setGridSize((int) LauncherApp.getInstance().getDynamicGrid().getDeviceProfile().numColumns, 1);
    }

    public CellLayout getLayout() {
        return content;
    }

    /**
     * Redraws the dock's icons.
     */
    public void refreshIcons() {
        for (int i = 0; i < content.getChildCount(); i++) {
            // Only invalidates each child; icons are redrawn from their existing data and nothing
            // is reloaded.
            content.getChildAt(i).invalidate();
        }
    }

    int getOrderInHotseat(int x, int y) {
        // y is ignored, as the dock has a single row.
        return x;
    }
}
