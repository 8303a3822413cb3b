package com.ant.launcher;

import android.support.v4.widget.AutoScrollHelper;
import android.widget.ScrollView;

/**
 * Auto-scrolls a ScrollView while dragging near its edges.
 */
public class ScrollViewDragHelper extends AutoScrollHelper {

    private final ScrollView scrollView;

    public ScrollViewDragHelper(ScrollView scrollView) {
        super(scrollView);
        this.scrollView = scrollView;
        b(0);
        a(1);
        b(true);
        a(1500.0f, 1500.0f);
        d(0);
        c(0);
    }


    @Override
    public void a(int dx, int dy) {
        scrollView.scrollBy(dx, dy);
    }


    @Override
    public boolean e(int pointerId)
    {
        return false;
    }

    @Override
    public boolean f(int direction) {
        return scrollView.canScrollVertically(direction);
    }

}
