/*
 * Finishes a widget drop: it deletes the widget through HideWidgetDropTarget, then releases the
 * deferred drag, and exits drag mode last, the reverse of FinishHideRunnable's non-animated order.
 */
package com.ant.launcher.view.workspace;

import com.ant.launcher.DragListener;

class RemoveWidgetRunnable implements Runnable {

    final HideWidgetDropTarget target;

    final DragListener.DragObject dragObject;

    RemoveWidgetRunnable(HideWidgetDropTarget target, DragListener.DragObject dragObject){

        this.target = target;
        this.dragObject = dragObject;
    }

    public void run(){

        target.deleteWidget(dragObject);
        target.launcher.getDragController().completeDeferredDrag(dragObject);
        target.launcher.exitDragMode();
    }
}
