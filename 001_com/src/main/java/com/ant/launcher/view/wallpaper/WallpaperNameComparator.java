/*
 * Orders ResolveInfo entries by their loaded labels using the default-locale Collator, so names
 * sort by language rules rather than raw character codes. The raw compare casts both arguments to
 * ResolveInfo. The owner field is not read.
 */
package com.ant.launcher.view.wallpaper;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;

class WallpaperNameComparator implements Comparator {

	final PickerAdapter.Item owner;
	final PackageManager packageManager;
	final Collator collator;

	WallpaperNameComparator(PickerAdapter.Item owner, PackageManager packageManager) {
		this.owner = owner;
		this.packageManager = packageManager;
		this.collator = Collator.getInstance();
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareLabels((ResolveInfo) lhs, (ResolveInfo) rhs);
	}

	public int compareLabels(ResolveInfo info1, ResolveInfo info2) {
		CharSequence label1 = info1.loadLabel(packageManager);
		CharSequence label2 = info2.loadLabel(packageManager);
		return collator.compare(label1, label2);
	}
}
