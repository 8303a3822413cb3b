/*
 * Lets a view hand its CellLayout an outline bitmap and its padding.
 */
package com.ant.launcher;

import android.graphics.Bitmap;

/**
 * A view whose pressed or focused outline its CellLayout draws behind it.
 */
public interface IconContent {
    Bitmap getPressedOrFocusedBackground();

    int getPressedOrFocusedBackgroundPadding();
}
