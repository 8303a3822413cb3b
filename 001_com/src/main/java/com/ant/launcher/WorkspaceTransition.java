package com.ant.launcher;

import android.graphics.Rect;
import android.view.View;

public interface WorkspaceTransition {
    void setTransitionProgress(Launcher launcher, float progress);

    /**
     * Show, hide and snap take whether to animate and a second flag; what that one means is up to
     * each implementation.
     */
    void show(Launcher launcher, boolean animated, boolean secondFlag);

    void hide(Launcher launcher, boolean animated, boolean secondFlag);

    void snap(Launcher launcher, boolean animated, boolean secondFlag);

    View getContent();

    void setAnimationPosition(Rect rect);

    Rect getAnimationPosition();
}
