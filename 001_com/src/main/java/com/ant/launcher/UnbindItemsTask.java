package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;

import java.util.ArrayList;

class UnbindItemsTask implements Runnable {
    final LauncherModel model;
    final ArrayList workspaceItems;
    final ArrayList appWidgets;

    UnbindItemsTask(LauncherModel model, ArrayList workspaceItems, ArrayList appWidgets) {
        this.model = model;
        this.workspaceItems = workspaceItems;
        this.appWidgets = appWidgets;
    }

    @Override
    public void run() {
        // Workspace items are unbound first, then the widgets; both lists must hold only
        // ItemInfo, or the cast throws.
        for(Object item : workspaceItems) {
            ((ItemInfo) item).unbind();
        }
        final int N = appWidgets.size();
        for (int i = 0; i < N; i++) {
            ItemInfo item = (ItemInfo) appWidgets.get(i);
            item.unbind();
        }
    }
}
