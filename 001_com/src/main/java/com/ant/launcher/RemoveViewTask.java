/*
 * Removes a single view from the given cell layout when run, so the removal can be queued as a
 * task instead of done inline.
 */
package com.ant.launcher;

import android.view.View;

class RemoveViewTask implements Runnable {
    final LauncherModel model;
    final CellLayout cellLayout;
    final View view;

    RemoveViewTask(LauncherModel model, CellLayout cellLayout, View view) {
        this.model = model;
        this.cellLayout = cellLayout;
        this.view = view;
    }

    @Override
    public void run() {
        cellLayout.removeView(view);
    }
}
