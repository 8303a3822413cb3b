/*
 * Maps animation progress in 0..1 through a fifth-power ease-out curve.
 */
package com.ant.launcher.view.folder;

import android.view.animation.Interpolator;

final class QuintEaseOutInterpolator implements Interpolator {

    public QuintEaseOutInterpolator() {
    }

    /**
     * Returns (t - 1)^5 + 1. 0 maps to 0, 0.5 to 0.96875 and 1 to 1, so motion starts fast and
     * slows.
     */
    public float getInterpolation(float input) {
        input -= 1.0F;
        // The slope, 5(t - 1)^4, is 5 at the start and 0 at the end, so the motion comes to rest
        // smoothly.
        return input * (input * input * input * input) + 1.0F;
    }
}
