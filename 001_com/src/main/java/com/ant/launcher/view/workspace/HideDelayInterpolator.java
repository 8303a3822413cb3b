/*
 * Gives the fraction a one-time head start equal to the share of the duration already spent since
 * startTime, capped at 0.5. The first call passes t straight through, the second call fixes the
 * head start, and every later call adds that same value.
 */
package com.ant.launcher.view.workspace;

import android.animation.TimeInterpolator;
import android.view.animation.AnimationUtils;

class HideDelayInterpolator implements TimeInterpolator {

    final HideWidgetDropTarget target;

    final long         startTime;

    final int          duration;

    private int        step;

    private float      progress;

    HideDelayInterpolator(HideWidgetDropTarget target, long startTime, int duration){

        this.target = target;
        this.startTime = startTime;
        this.duration = duration;
        step = -1;
        progress = 0;
    }

    public float getInterpolation(float t){

        // skip the first frame, then take the elapsed time once as a head start
        if (step < 0) {
            step++;
        } else if (step == 0) {
            // Example: 100 ms spent out of a 400 ms duration gives 0.25, so t = 0.5 returns 0.75,
            // and any t of 0.75 or more returns 1.
            progress = Math.min(0.5f,
                    (((float) (AnimationUtils.currentAnimationTimeMillis() - startTime)) / duration));
            step++;
        }
        return Math.min(1, progress + t);
    }
}
