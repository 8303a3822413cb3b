/*
 * Frees the dropped widget's app widget id in the AppWidgetHostWrapper on its own named thread, so
 * the caller's thread does not wait for the host call; it must be started, not run directly.
 */
package com.ant.launcher.view.workspace;

import com.ant.launcher.domain.LauncherAppWidgetInfo;
import com.ant.launcher.view.allapps.AppWidgetHostWrapper;

class DeleteWidgetThread extends Thread {

    final DeleteDropTarget target;

    final AppWidgetHostWrapper          host;

    final LauncherAppWidgetInfo         widgetInfo;

    DeleteWidgetThread(DeleteDropTarget target, String name, AppWidgetHostWrapper host, LauncherAppWidgetInfo widgetInfo){

        super(name);
        this.target = target;
        this.host = host;
        this.widgetInfo = widgetInfo;
    }

    public void run(){

        host.deleteAppWidgetId(widgetInfo.appWidgetId);
    }
}
