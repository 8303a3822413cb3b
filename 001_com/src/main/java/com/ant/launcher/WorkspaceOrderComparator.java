package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;

import java.util.Comparator;

class WorkspaceOrderComparator implements Comparator {
    final LauncherModel.LoaderTask model;
    final DeviceProfile grid;

    WorkspaceOrderComparator(LauncherModel.LoaderTask model, DeviceProfile grid) {
        this.model = model;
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
        int mult4 = cellSum * 6;
        int mult1 = cellSum * 1;
        int mult2 = colNum * 1;
        int mult3 = 1;

        long result = a.container * mult4 + a.screenId * mult1 + a.cellY * mult2
            + a.cellX * mult3
            - (b.container * mult4 + b.screenId * mult1 + b.cellY * mult2
            + b.cellX * mult3);
        return (int) result;
    }
}
