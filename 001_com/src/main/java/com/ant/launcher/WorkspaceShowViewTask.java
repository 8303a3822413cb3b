/*
 * Makes a view visible and then runs a follow-up callback. Either may be null, which skips that
 * step, and visibility is always set before the callback runs.
 */
package com.ant.launcher;

import android.view.View;

class WorkspaceShowViewTask implements Runnable {
    final Workspace workspace;
    final View view;
    final Runnable callback;

    WorkspaceShowViewTask(Workspace workspace, View view, Runnable callback) {
        this.workspace = workspace;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
