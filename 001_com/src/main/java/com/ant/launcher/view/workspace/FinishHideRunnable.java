package com.ant.launcher.view.workspace;

import com.ant.launcher.DragListener;

class FinishHideRunnable implements Runnable {

    final HideWidgetDropTarget target;

    final boolean         animate;

    final DragListener.DragObject info;

    FinishHideRunnable(HideWidgetDropTarget target, boolean animate, DragListener.DragObject info){

        this.target = target;
        this.animate = animate;
        this.info = info;
    }

    /**
     * Without animation, this leaves drag mode and deletes the widget here. With animate true,
     * only the deferred drag is completed.
     */
    public void run(){

        if (!animate) {
            target.launcher.exitDragMode();
            target.deleteWidget(info);
        }
        target.launcher.getDragController().completeDeferredDrag(info);
    }
}
