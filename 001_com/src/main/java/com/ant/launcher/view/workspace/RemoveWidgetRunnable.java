package com.ant.launcher.view.workspace;

import com.ant.launcher.DragListener;

/**
 * Finishes a widget drop in order: delete the widget, notify the drop listener, then leave drag
 * mode.
 */
class RemoveWidgetRunnable implements Runnable {

    final HideWidgetDropTarget target;

    final DragListener.DragObject info;

    RemoveWidgetRunnable(HideWidgetDropTarget target, DragListener.DragObject info){

        this.target = target;
        this.info = info;
    }

    public void run(){

        target.deleteWidget(info);
        target.launcher.getDragController().completeDeferredDrag(info);
        target.launcher.exitDragMode();
    }
}
