/*
 * Placeholder item that carries only the component name of what is to be added.
 */
package com.ant.launcher.domain;

import android.content.ComponentName;

public class PendingAddItemInfo extends ItemInfo {

	public ComponentName componentName;
}
