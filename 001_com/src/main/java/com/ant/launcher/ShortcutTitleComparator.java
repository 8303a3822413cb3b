/*
 * Orders shortcuts by trimmed title using the given collator. Ties are broken by the component
 * name of each shortcut's intent.
 */
package com.ant.launcher;

import android.content.ComponentName;

import com.ant.launcher.domain.ShortcutInfo;

import java.text.Collator;
import java.util.Comparator;

final class ShortcutTitleComparator implements Comparator {
    final Collator collator;

    ShortcutTitleComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareShortcuts((ShortcutInfo) a, (ShortcutInfo) b);
    }

    public final int compareShortcuts(ShortcutInfo a, ShortcutInfo b) {
        // Trimming makes " Mail" and "Mail" compare equal, so such a pair falls through to the
        // component tie-break.
        int result = collator.compare(a.title.toString().trim(), b.title.toString().trim());
        if(result == 0){
            ComponentName componentA = a.intent.getComponent();
            ComponentName componentB = b.intent.getComponent();
            // On a title tie, both intents must carry a component for this comparison.
            return componentA.compareTo(componentB);
        }
        return result;
    }
}
