/*
 * Finishes a deferred drop on HideWidgetDropTarget. When animate is false it leaves drag mode and
 * deletes the widget itself. In both cases it then tells the drag controller that the deferred
 * drag has finished.
 */
package com.ant.launcher.view.workspace;

import com.ant.launcher.DragListener;

class FinishHideRunnable implements Runnable {

    final HideWidgetDropTarget target;

    final boolean         animate;

    final DragListener.DragObject dragObject;

    FinishHideRunnable(HideWidgetDropTarget target, boolean animate, DragListener.DragObject dragObject){

        this.target = target;
        this.animate = animate;
        this.dragObject = dragObject;
    }

    public void run(){

        if (!animate) {
            target.launcher.exitDragMode();
            target.deleteWidget(dragObject);
        }
        target.launcher.getDragController().completeDeferredDrag(dragObject);
    }
}
