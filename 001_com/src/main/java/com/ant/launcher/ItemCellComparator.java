/*
 * Orders ItemInfo objects by one numeric position key built from screen and cell coordinates, so
 * compare and compareByPosition always agree.
 */
package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;

import java.util.Comparator;

class ItemCellComparator implements Comparator<ItemInfo> {
    final Workspace workspace;
    final int[] spans;

    ItemCellComparator(Workspace workspace, int[] spans) {
        this.workspace = workspace;
        this.spans = spans;
    }

    @Override
    public int compare(ItemInfo a, ItemInfo b) {
        return compareByPosition(a, b);
    }

    public int compareByPosition(ItemInfo a, ItemInfo b) {
        // Key = screenId*spans[0] + cellX + cellY*spans[1]; with spans {4,4}, screen 1 and cell
        // (2,3) it is 4 + 2 + 12 = 18.
        Long first = Long.valueOf(a.screenId * spans[0] + a.cellX + a.cellY * spans[1]);
        Long second = Long.valueOf(b.screenId * spans[0] + b.cellX + b.cellY * spans[1]);
        return first.compareTo(second);
    }
}
