package com.ant.launcher;

import android.content.ComponentName;

import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.ShortcutInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

class WorkspaceFolderFilterCallback implements LauncherModel.ItemFilter {
    final Workspace workspace;
    final HashSet names;
    final HashMap folderChildren;
    final ArrayList results;
    final HashMap shortcutMap;

    WorkspaceFolderFilterCallback(Workspace workspace, HashSet names, HashMap folderChildren, ArrayList results, HashMap shortcutMap) {
        this.workspace = workspace;
        this.names = names;
        this.folderChildren = folderChildren;
        this.results = results;
        this.shortcutMap = shortcutMap;
    }

    @Override
    public boolean matches(ItemInfo parent, ItemInfo item,
                           ComponentName componentName) {
        // For folders, each matching item, which must be a ShortcutInfo, is grouped under its
        // folder. The list is created on the first match.
        if (parent instanceof FolderInfo) {
            if (names.contains(componentName)) {
                FolderInfo folder = (FolderInfo) parent;
                ArrayList appsList;
                if(folderChildren.containsKey(folder)) {
                    appsList = (ArrayList<ShortcutInfo>) folderChildren.get(folder);
                } else {
                    appsList = new ArrayList<ShortcutInfo>();
                    folderChildren.put(folder, appsList);
                }
                appsList.add((ShortcutInfo) item);
                return true;
            }
        } else if (names.contains(componentName)) {
            // Non-folder matches add the value mapped from item; HashMap.get yields null when
            // there is no entry.
            results.add(shortcutMap.get(item));
            return true;
        }
        return false;
    }
}
