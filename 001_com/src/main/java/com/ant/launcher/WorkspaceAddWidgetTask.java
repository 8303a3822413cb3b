package com.ant.launcher;

import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.view.allapps.LauncherAppWidgetHostView;

class WorkspaceAddWidgetTask implements Runnable {
    final Workspace workspace;
    final ItemInfo item;
    final LauncherAppWidgetHostView view;
    final CellLayout layout;

    WorkspaceAddWidgetTask(Workspace workspace, ItemInfo item, LauncherAppWidgetHostView view, CellLayout layout) {
        this.workspace = workspace;
        this.item = item;
        this.view = view;
        this.layout = layout;
    }

    @Override
    public void run() {
        // The frame goes over the widget once the page it is on has turned into view: until then,
        // look again a frame later.
        if (workspace.getScrollX() != workspace.getCurrentPage() * workspace.getWidth()) {
            workspace.postDelayed(this, 16);
            return;
        }
        // The resize frame is attached to the drag layer, not to the cell layout.
        workspace.launcher.getDragLayer().addResizeFrame(item, view, layout);
    }
}
