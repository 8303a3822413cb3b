/*
 * Orders shortcuts by first install time, newest first.
 */
package com.ant.launcher;

import com.ant.launcher.domain.ShortcutInfo;

import java.util.Comparator;

final class InstallTimeComparator implements Comparator {
    InstallTimeComparator() {
    }

    @Override
    public int compare(Object a, Object b) {
        return compareInstallTime((ShortcutInfo) a, (ShortcutInfo) b);
    }

    public final int compareInstallTime(ShortcutInfo a, ShortcutInfo b) {
        long lhs = a.firstInstallTime;
        long rhs = b.firstInstallTime;
        // The comparison is reversed: times 200 and 100 give -1, so the later install sorts ahead.
        return lhs < rhs ? 1 : (lhs > rhs ? -1 : 0);
    }
}
