/*
 * Forwards clicks on the view it is attached to into the workspace's blank-area click handling.
 */
package com.ant.launcher;

import android.view.View;

class WorkspaceClickListener implements View.OnClickListener {
    final Workspace workspace;

    WorkspaceClickListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onClick(View v) {
        workspace.onBlankAreaClicked();
    }
}
