/*
 * A list view that shows a header while the list is near its top and a footer once it scrolls
 * further. It clips its drawing so that a visible header leaves the footer's height undrawn at the
 * bottom. onScroll sets the visibility from the scroll position and the lock flag, and draw reads
 * the header's visibility to choose the clip.
 */
package com.ant.launcher.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

public class FolderListView extends XListView {
    private View headerView;
    private View footerView;
    private int footerHeight;
    private volatile boolean scrollLocked;
    private Rect bounds = new Rect();

    @Override
    public void draw(Canvas canvas) {
        // The canvas is this view's own, so the clip is in its own coordinates.
        if(headerView != null && headerView.getVisibility() == View.VISIBLE) {
            // E.g. with height 800 and footerHeight 60, only the top 740 pixels are drawn.
            canvas.clipRect(new Rect(0, 0, getWidth(), getHeight() - footerHeight));
        } else {
            canvas.clipRect(new Rect(0, 0, getWidth(), getHeight()));
        }

        super.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        bounds.set(left, top, right, bottom);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        boolean toTop = false;

        // Near the top means the first visible index plus the visible count is under 5: 0 + 4 = 4
        // qualifies, while 2 + 4 = 6 does not.
        if(firstVisibleItem + visibleItemCount < 5) {
            toTop = true;
        }

        // Nothing changes when no header is set; when one is, footerView must be set too.
        if(headerView != null) {
            if(scrollLocked) {
                headerView.setVisibility(View.INVISIBLE);
                footerView.setVisibility(View.INVISIBLE);
            } else if(toTop) {
                headerView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.INVISIBLE);
            } else {
                // GONE rather than INVISIBLE removes the header from layout while the footer
                // shows.
                headerView.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
