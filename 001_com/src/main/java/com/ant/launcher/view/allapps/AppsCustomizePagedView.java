package com.ant.launcher.view.allapps;

/**
 * The all-apps and widgets pager; for now only the rule that newly installed apps go on the
 * desktop.
 */
public class AppsCustomizePagedView {
    public static boolean addNewAppsToWorkspace = true;
}
