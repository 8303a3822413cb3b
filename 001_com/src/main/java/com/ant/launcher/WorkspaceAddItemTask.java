/*
 * Deferred action that adds a dropped pending item to the launcher at the given screen and cell.
 * Item type 1 takes the shortcut path and type 4 the widget path; any other type throws
 * IllegalStateException.
 */
package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.PendingAddItemInfo;
import com.ant.launcher.domain.PendingAddWidgetInfo;

class WorkspaceAddItemTask implements Runnable {
    final Workspace workspace;
    final PendingAddItemInfo item;
    final ItemInfo itemInfo;
    final long startX;
    final long startY;

    WorkspaceAddItemTask(Workspace workspace, PendingAddItemInfo item, ItemInfo data, long newScreenIndex, long targetCell) {
        this.workspace = workspace;
        this.item = item;
        this.itemInfo = data;
        // newScreenIndex and targetCell are stored as startX and startY and passed on unchanged as
        // the position arguments of both add calls.
        this.startX = newScreenIndex;
        this.startY = targetCell;
    }

    @Override
    public void run() {
        switch (item.itemType) {
            case 1:
                workspace.launcher.addShortcutFromDrop(item.componentName, startX, startY, workspace.targetCell, null);
                break;
            case 4:
                // The widget span comes from the ItemInfo passed in, not from the pending item.
                int[] span = {itemInfo.spanX, itemInfo.spanY};
                workspace.launcher.addWidgetFromDrop((PendingAddWidgetInfo)item, startX, startY, workspace.targetCell, span, null);
                break;
            default:
                throw new IllegalStateException("Unknown item type: " + item.itemType);
        }
    }
}
