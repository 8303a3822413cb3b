/*
 * Scrolls a ScrollView on its own when a drag comes near its edges. Scrolling starts at once, with
 * no delay and no ramp, at up to 1500 pixels per second on each axis. Touch events are taken while
 * it scrolls. Horizontal scrolling is always refused.
 */
package com.ant.launcher;

import android.support.v4.widget.AutoScrollHelper;
import android.widget.ScrollView;

public class ScrollViewDragHelper extends AutoScrollHelper {

    private final ScrollView scrollView;

    public ScrollViewDragHelper(ScrollView scrollView) {
        super(scrollView);
        this.scrollView = scrollView;
        setActivationDelay(0);
        setEdgeType(EDGE_TYPE_INSIDE_EXTEND);
        setExclusive(true);
        setMaximumVelocity(1500.0f, 1500.0f);
        setRampDownDuration(0);
        setRampUpDuration(0);
    }


    @Override
    public void scrollTargetBy(int dx, int dy) {
        // Moves the wrapped ScrollView by the step that AutoScrollHelper computes.
        scrollView.scrollBy(dx, dy);
    }


    @Override
    public boolean canTargetScrollHorizontally(int direction)
    {
        return false;
    }

    @Override
    public boolean canTargetScrollVertically(int direction) {
        return scrollView.canScrollVertically(direction);
    }

}
