/*
 * Orders items by cell position, row by row, with four cells per row.
 */
package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;

import java.util.Comparator;

class CellPositionComparator implements Comparator {
    final LauncherModel.LoaderTask loaderTask;

    CellPositionComparator(LauncherModel.LoaderTask loaderTask) {
        this.loaderTask = loaderTask;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareCellPositions((ItemInfo) a, (ItemInfo) b);
    }

    public int compareCellPositions(ItemInfo a, ItemInfo b) {
        // Row-major address with four cells per row
        int addressA = a.cellY * 4
            + a.cellX;

        int addressB = b.cellY * 4
            + b.cellX;
        return addressA < addressB ? -1 : addressA > addressB ? 1 : 0;
    }
}
