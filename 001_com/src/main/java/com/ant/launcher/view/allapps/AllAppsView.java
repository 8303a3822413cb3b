/*
 * LinearLayout subclass with only a protected constructor passing a null context.
 */
package com.ant.launcher.view.allapps;

import android.widget.LinearLayout;

public class AllAppsView extends LinearLayout {

	protected AllAppsView() {
		super(null);
	}

}
