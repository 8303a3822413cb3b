/*
 * Orders items by their container value, smaller first.
 */
package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;

import java.util.Comparator;

class ContainerComparator implements Comparator {
    final LauncherModel.LoaderTask loaderTask;

    ContainerComparator(LauncherModel.LoaderTask loaderTask) {
        this.loaderTask = loaderTask;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareContainers((ItemInfo) a, (ItemInfo) b);
    }

    public int compareContainers(ItemInfo a, ItemInfo b) {
        // The difference of the two longs is cast to int. For example, containers -100 and -101
        // give 1, so the first item sorts after the second.
        return (int) (a.container - b.container);
    }
}
