/*
 * A ViewPager that forwards the three support-library page callbacks, with their arguments
 * unchanged, to a PageChangeListener of its own.
 */
package com.ant.launcher.view.folder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the folder screen, one page per folder.
 */
public class FolderViewPager extends ViewPager {

    public FolderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds rather than replaces: each call registers one more forwarder and none is ever removed,
     * so two calls deliver every event twice.
     */
    public void setOnPageChangeListener(final PageChangeListener listener) {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Mirrors ViewPager.OnPageChangeListener one to one. Callers implement this instead of the
     * support-library type.
     */
    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
