/*
 * Orders folders by a numeric sort key that the folder pager adapter computes, with smaller keys
 * first.
 */
package com.ant.launcher.view.folder;

import com.ant.launcher.domain.FolderInfo;

import java.util.Comparator;

class FolderSortComparator implements Comparator<FolderInfo> {

    final FolderView.FolderPagerAdapter keyProvider;

    FolderSortComparator(FolderView.FolderPagerAdapter keyProvider) {
        this.keyProvider = keyProvider;
    }

    @Override
    public int compare(FolderInfo lhs, FolderInfo rhs) {
        return compareByKey(lhs, rhs);
    }

    public int compareByKey(FolderInfo lhs, FolderInfo rhs) {
        // Only a strictly smaller key returns -1, and equal keys return 1, so the result is never
        // 0 and tied folders keep no fixed relative order.
        if (keyProvider.computeSortKey(lhs) < keyProvider.computeSortKey(rhs)) {
            return -1;
        } else {
            return 1;
        }
    }
}
