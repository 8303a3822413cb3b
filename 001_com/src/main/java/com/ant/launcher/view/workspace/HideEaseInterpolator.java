/*
 * Ease-in to the eighth power: the output stays close to zero until late in the run, so 0.5 maps
 * to about 0.0039 and 0.9 to about 0.43.
 */
package com.ant.launcher.view.workspace;

import android.animation.TimeInterpolator;

class HideEaseInterpolator implements TimeInterpolator {

    final HideWidgetDropTarget target;

    HideEaseInterpolator(HideWidgetDropTarget target){

        this.target = target;
    }

    public float getInterpolation(float t){

        return t * t * t * t * t * t * t * t;
    }
}
