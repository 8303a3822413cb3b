/*
 * Hosts a system app widget and watches every touch that passes down to the widget's children. A
 * DOWN starts a long-press timer in LongPressChecker, and an UP or CANCEL stops it. Until the long
 * press fires, events go through to the widget's own views. After it fires, the gesture is
 * intercepted.
 */
package com.ant.launcher.view.allapps;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

import com.ant.launcher.LongPressChecker;

/**
 * The view of a system app widget on the home screen. A long press on it, even over the
 * widget's own views, picks it up for a drag.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {

    /**
     * Bound to this view, so the timer it posts refers to this widget.
     */
    private final LongPressChecker longPressChecker = new LongPressChecker(this);

    public LauncherAppWidgetHostView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the long press has fired, the rest of the gesture belongs to the drag.
        if (longPressChecker.hasPerformedLongPress()) {
            longPressChecker.cancelLongPress();
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false below leaves the DOWN with the widget's children, so taps on the
                // widget still work while the timer runs.
                longPressChecker.postCheckForLongPress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressChecker.cancelLongPress();
                break;
        }
        return false;
    }
}
