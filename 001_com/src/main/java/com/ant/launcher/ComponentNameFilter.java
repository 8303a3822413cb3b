package com.ant.launcher;

import android.content.ComponentName;

import com.ant.launcher.domain.ItemInfo;

class ComponentNameFilter implements LauncherModel.ItemFilter {
	final LauncherModel model;
	final ComponentName component;

	ComponentNameFilter(LauncherModel model, ComponentName componentName) {
		this.model = model;
		this.component = componentName;
	}

	@Override
	public boolean matches(ItemInfo parent, ItemInfo item, ComponentName componentName) {
		// Matches only the exact component; parent and item are ignored, and componentName must
		// not be null.
		return componentName.equals(component);
	}
}
