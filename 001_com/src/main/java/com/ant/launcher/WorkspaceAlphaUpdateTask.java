/*
 * Blends one cell layout's background alpha between the old and new values stored at index in the
 * Workspace arrays, weighting each by its fraction; old 0.2 and new 1.0 at 0.5/0.5 give 0.6.
 */
package com.ant.launcher;

class WorkspaceAlphaUpdateTask extends FractionUpdateListener {
    final Workspace workspace;
    final CellLayout layout;
    final int index;

    WorkspaceAlphaUpdateTask(Workspace workspace, CellLayout layout, int index) {
        this.workspace = workspace;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onFractionChanged(float oldFraction, float newFraction) {
        layout.setBackgroundAlpha(workspace.oldBackgroundAlphas[index] * oldFraction +
                workspace.newBackgroundAlphas[index] * newFraction);
    }
}
