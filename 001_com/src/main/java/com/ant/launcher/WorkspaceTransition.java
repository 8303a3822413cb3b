package com.ant.launcher;

import android.graphics.Rect;
import android.view.View;

public interface WorkspaceTransition {
    void setTransitionProgress(Launcher launcher, float progress);

    /**
     * Show, hide and snap take the same two unnamed flags; what they mean is up to each
     * implementation.
     */
    void show(Launcher launcher, boolean firstFlag, boolean secondFlag);

    void hide(Launcher launcher, boolean firstFlag, boolean secondFlag);

    void snap(Launcher launcher, boolean firstFlag, boolean secondFlag);

    View getContent();

    void setAnimationPosition(Rect rect);

    Rect getAnimationPosition();
}
