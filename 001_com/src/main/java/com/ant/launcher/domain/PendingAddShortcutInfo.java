/*
 * Pending item for a shortcut, built from the ActivityInfo that provides it; toString reports that
 * activity's package name.
 */
package com.ant.launcher.domain;

import android.content.pm.ActivityInfo;

public class PendingAddShortcutInfo extends PendingAddItemInfo {

	public ActivityInfo shortcutActivityInfo;

	public PendingAddShortcutInfo(ActivityInfo shortcutActivityInfo) {
		this.shortcutActivityInfo = shortcutActivityInfo;
	}

	@Override
	public String toString() {
		return "Shortcut: " + shortcutActivityInfo.packageName;
	}
}
