/*
 * Matches items whose component belongs to any package in packageNames and adds each such
 * ComponentName to matchedNames. Because matchedNames is a set, a component found in several
 * places is stored once. Items from other packages return false.
 */
package com.ant.launcher;

import android.content.ComponentName;

import com.ant.launcher.domain.ItemInfo;

import java.util.HashSet;

class WorkspaceItemFilterCallback implements LauncherModel.ItemFilter {
    final Workspace workspace;
    final HashSet packageNames;
    final HashSet matchedNames;

    WorkspaceItemFilterCallback(Workspace workspace, HashSet packageNames, HashSet matchedNames) {
        this.workspace = workspace;
        this.packageNames = packageNames;
        this.matchedNames = matchedNames;
    }

    @Override
    public boolean matches(ItemInfo parent, ItemInfo item,
                           ComponentName componentName) {
        if (packageNames.contains(componentName.getPackageName())) {
            matchedNames.add(componentName);
            return true;
        }
        return false;
    }
}
