package com.ant.launcher;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pages of the home screen, one CellLayout per screen id, side by side. A horizontal swipe
 * or fling moves to the next or previous page.
 */
public class Workspace extends ViewGroup {
    /** The page shown, by index. */
    public static int currentPage;
    /** The page the home button returns to. */
    public static int defaultScreenIndex = 0;

    Launcher launcher;
    private final HashMap<Long, CellLayout> screens = new HashMap<>();
    private final ArrayList<Long> screenOrder = new ArrayList<>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean scrolling;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Replaces the pages with one empty page per screen id, in the given order.
     */
    void bindScreens(ArrayList<Long> orderedScreenIds) {
        removeAllViews();
        screens.clear();
        screenOrder.clear();
        for (Long screenId : orderedScreenIds) {
            addScreen(screenId);
        }
        setCurrentPage(currentPage);
    }

    /**
     * Adds an empty page for the screen id after the others.
     */
    void addScreen(long screenId) {
        CellLayout page = (CellLayout) LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen, this, false);
        screens.put(screenId, page);
        screenOrder.add(screenId);
        addView(page);
    }

    public CellLayout getScreenWithId(long screenId) {
        return screens.get(screenId);
    }

    public int getPageIndexForScreenId(long screenId) {
        return indexOfChild(getScreenWithId(screenId));
    }

    /**
     * Adds an item's view to its cells on a page; returns false when the page or the cells are
     * not there.
     */
    boolean addInScreen(View child, long screenId, int x, int y, int spanX, int spanY) {
        CellLayout layout = getScreenWithId(screenId);
        if (layout == null) {
            return false;
        }
        CellLayout.CellLayoutParams lp = new CellLayout.CellLayoutParams(x, y, spanX, spanY);
        return layout.addViewToCell(child, -1, child.getId(), lp, true);
    }

    /**
     * A drag of the view is about to start: it drops its pressed look so the picture taken of it
     * is clean.
     */
    public void onDragStartedWithItem(View child) {
        child.setPressed(false);
        child.clearFocus();
    }

    /**
     * Starts dragging the item of the view out of the source.
     */
    public void beginDragShared(View child, DragSource source) {
        launcher.getDragController().startDrag(child, source, child.getTag());
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Shows the page at once, without scrolling to it.
     */
    void setCurrentPage(int page) {
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scroller.forceFinished(true);
        scrollTo(currentPage * getWidth(), 0);
    }

    /**
     * Scrolls to the page.
     */
    public void snapToPage(int page) {
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        int delta = currentPage * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) + 200));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                scrolling = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    scrolling = true;
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                int target = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(maxScroll, target)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int page = getWidth() > 0 ? (getScrollX() + getWidth() / 2) / getWidth() : currentPage;
                if (velocity < -minFlingVelocity && page == currentPage) {
                    page++;
                } else if (velocity > minFlingVelocity && page == currentPage) {
                    page--;
                }
                snapToPage(page);
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToPage(currentPage);
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        scrolling = false;
    }

    /**
     * Starts fast and eases into the end.
     */
    public static class SmoothInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    }
}
