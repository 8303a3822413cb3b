/*
 * Click handler that opens the launcher's apps-customize view on its Widgets content, passing true
 * for both flags and ignoring the clicked view.
 */
package com.ant.launcher;

import android.view.View;

import com.ant.launcher.view.allapps.AppsCustomizePagedView;

/**
 * "widgets" tab click listener
 * 
 */
class ShowWidgetsClickListener implements View.OnClickListener {
	final Launcher launcher;

	ShowWidgetsClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(View v) {
		launcher.showAppsCustomize(true, AppsCustomizePagedView.ContentType.Widgets, true);
	}
}
