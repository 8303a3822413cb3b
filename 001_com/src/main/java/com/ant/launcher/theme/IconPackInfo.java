/*
 * Holds an icon pack's display label, action and package name; equality depends only on the
 * package name.
 */
package com.ant.launcher.theme;

/**
 * 图标包
 */
public class IconPackInfo {
    public String label = null;
    public String action = null;
    public String packageName = null;

    public IconPackInfo(String label, String action, String packageName) {
        this.label = label;
        this.action = action;
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o instanceof IconPackInfo) {
            IconPackInfo packageInfo = (IconPackInfo) o;
            if (packageInfo.packageName == packageName
                    || (packageName != null && packageName.equals(packageInfo.packageName)))
                return true;
        }
        // Different package names, or a non-IconPackInfo argument, fall back to Object identity,
        // so label and action never affect equality.
        return super.equals(o);
    }
}
