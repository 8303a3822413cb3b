/*
 * Eases time in and out symmetrically: the first half follows 2v², and the second half mirrors it,
 * so 0.25 maps to 0.125, 0.5 to 0.5 and 0.75 to 0.875.
 */
package com.ant.launcher.view.widget;

import android.animation.TimeInterpolator;

class BoostIconInterpolator implements TimeInterpolator {

    final BoostIcon icon;

    BoostIconInterpolator(BoostIcon boostIcon) {
        this.icon = boostIcon;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0.5f) {
            return easeIn(input);
        } else {
            input = 1 - input;
            return 1 - easeIn(input);
        }
    }

    public float easeIn(float v) {
        return (v * 2 * (v * 2)) / 2;
    }
}
