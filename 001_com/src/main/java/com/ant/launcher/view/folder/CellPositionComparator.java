/*
 * Orders items by grid position in reading order, row first and then column, using the column
 * count given at construction.
 */
package com.ant.launcher.view.folder;

import com.ant.launcher.domain.ItemInfo;

import java.util.Comparator;

public class CellPositionComparator implements Comparator<ItemInfo> {

    int columnCount;

    public CellPositionComparator(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public int compare(ItemInfo lhs, ItemInfo rhs) {
        return compareByCell(lhs, rhs);
    }

    public int compareByCell(ItemInfo lhs, ItemInfo rhs) {
        // Flattens (cellX, cellY) to a row-major index; with 4 columns, cell (1,2) gives 2*4+1 =
        // 9, so it sorts before cell (0,3), which gives 12.
        int leftIndex = lhs.cellY * columnCount + lhs.cellX;
        int rightIndex = rhs.cellY * columnCount + rhs.cellX;
        return leftIndex - rightIndex;
    }
}
