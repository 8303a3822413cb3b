/*
 * Keeps the service's FPS view redrawing by invalidating it and reposting itself each run,
 * stopping once fpsView is null.
 */
package com.ant.launcher.common.fps;

class ViewRefresher implements Runnable {
    final FpsService service;

    ViewRefresher(FpsService fpsService) {
        this.service = fpsService;
    }

    @Override
    public void run() {
        if (this.service.fpsView != null) {
            this.service.fpsView.invalidate();
            this.service.fpsView.post(this);
        }
    }
}
