package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;

import java.util.ArrayList;

class UnbindItemsTask implements Runnable {
    final LauncherModel model;
    final ArrayList removedFolders;
    final ArrayList unbindWorkspaceItems;

    UnbindItemsTask(LauncherModel model, ArrayList removedFolders, ArrayList unbindWorkspaceItems) {
        this.model = model;
        this.removedFolders = removedFolders;
        this.unbindWorkspaceItems = unbindWorkspaceItems;
    }

    @Override
    public void run() {
        // Removed folders are unbound first, then every workspace item; both lists must hold only
        // ItemInfo, or the cast throws.
        for(Object removed : removedFolders) {
            ((ItemInfo) removed).unbind();
        }
        final int N = unbindWorkspaceItems.size();
        for (int i = 0; i < N; i++) {
            ItemInfo item = (ItemInfo) unbindWorkspaceItems.get(i);
            item.unbind();
        }
    }
}
