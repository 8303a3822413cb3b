/*
 * Maps an iconGrid code to a grid: 0 gives 4 columns by 4 rows, 1 gives 5 by 4, 2 gives 4 by 5 and
 * 3 gives 5 by 5. The edge padding is read from a dimension resource.
 */
package com.ant.launcher;

import android.content.Context;

/**
 * The desktop grid and its text size, from the grid chosen in the appearance settings.
 */
public class DeviceProfile {
    public float numColumns;
    public float numRows;
    /** In sp. */
    public float iconTextSize = 12f;
    public int horizontalPadding;

    DeviceProfile(Context context, int iconGrid) {
        numColumns = iconGrid == 1 || iconGrid == 3 ? 5 : 4;
        numRows = iconGrid >= 2 ? 5 : 4;
        horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.dynamic_grid_edge_margin);
    }
}
