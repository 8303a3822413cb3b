package com.ant.launcher;

import android.content.ComponentName;

import com.ant.launcher.domain.ItemInfo;

class PackageNameFilter implements LauncherModel.ItemFilter {
	final LauncherModel model;
	final String packageName;

	PackageNameFilter(LauncherModel model, String pkgName) {
		this.model = model;
		this.packageName = pkgName;
	}

	@Override
	public boolean matches(ItemInfo parent, ItemInfo item, ComponentName componentName) {
		// Matches every item whose component is in the package; parent and item are ignored, and
		// componentName must not be null.
		return componentName.getPackageName().equals(packageName);
	}
}
