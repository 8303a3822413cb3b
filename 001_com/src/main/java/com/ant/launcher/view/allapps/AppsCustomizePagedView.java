package com.ant.launcher.view.allapps;

import android.view.View;

import com.ant.launcher.DragListener;
import com.ant.launcher.DragSource;

/**
 * The all-apps and widgets pager; for now only the rule that newly installed apps go on the
 * desktop. An app dragged out of it stays in it, whatever the drop.
 */
public class AppsCustomizePagedView implements DragSource {
    public static boolean addNewAppsToWorkspace = true;
    /** Whether the delete target may take app icons off the home screen. */
    public static boolean shortcutRemovalEnabled = true;

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public void onDropCompleted(View target, DragListener.DragObject dragObject, boolean isFlingToDelete,
                                boolean success) {
    }
}
