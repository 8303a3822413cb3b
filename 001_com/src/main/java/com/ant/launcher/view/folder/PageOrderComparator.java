/*
 * Sorts pager page items in ascending order of their index field.
 */
package com.ant.launcher.view.folder;

import java.util.Comparator;

final class PageOrderComparator implements Comparator<FolderViewPager.PageItem> {

    @Override
    public int compare(FolderViewPager.PageItem lhs, FolderViewPager.PageItem rhs) {
        return compareByIndex(lhs, rhs);
    }

    public int compareByIndex(FolderViewPager.PageItem lhs, FolderViewPager.PageItem rhs) {
        // Subtraction gives the sign directly: index 2 against index 5 yields -3, which places the
        // first item earlier.
        return lhs.index - rhs.index;
    }
}
