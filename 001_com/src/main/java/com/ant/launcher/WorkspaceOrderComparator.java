package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;

import java.util.Comparator;

class WorkspaceOrderComparator implements Comparator {
    final LauncherModel.LoaderTask loaderTask;
    final DeviceProfile grid;

    WorkspaceOrderComparator(LauncherModel.LoaderTask loaderTask, DeviceProfile grid) {
        this.loaderTask = loaderTask;
        this.grid = grid;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareSlots((ItemInfo) a, (ItemInfo) b);
    }

    public int compareSlots(ItemInfo a, ItemInfo b) {
        // The weights order items by container, then screen, then row, then column. E.g. with 4
        // rows and 5 columns, cellSum is 20, so a container weighs 120, a screen 20 and a row 5.
        int colNum = (int) grid.numColumns;
        int cellSum = colNum * (int) grid.numRows;
        int containerWeight = cellSum * 6;
        int screenWeight = cellSum * 1;
        int rowWeight = colNum * 1;
        int columnWeight = 1;

        long result = a.container * containerWeight + a.screenId * screenWeight + a.cellY * rowWeight
            + a.cellX * columnWeight
            - (b.container * containerWeight + b.screenId * screenWeight + b.cellY * rowWeight
            + b.cellX * columnWeight);
        return (int) result;
    }
}
