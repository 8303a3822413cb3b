package com.ant.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ant.launcher.common.IconView;

/**
 * The launcher's root view. While an item is dragged, it passes the touch events to the drag
 * controller, and the drag view lives in it.
 */
public class DragLayer extends FrameLayout {
    private DragController dragController;
    private View animatedView;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(DragController dragController) {
        this.dragController = dragController;
        dragController.setDragLayer(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragController.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    /**
     * The view's bounds in this layer's coordinates.
     */
    public void getViewRectRelativeToSelf(View view, Rect r) {
        int[] location = new int[2];
        int[] own = new int[2];
        view.getLocationInWindow(location);
        getLocationInWindow(own);
        int left = location[0] - own[0];
        int top = location[1] - own[1];
        r.set(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /**
     * Slides the drag view onto the child, then removes it and shows the child.
     */
    public void animateViewIntoPosition(final DragView dragView, final View child) {
        Rect r = new Rect();
        getViewRectRelativeToSelf(child, r);
        child.setVisibility(INVISIBLE);
        dragView.animate().translationX(r.left).translationY(r.top).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(dragView);
                        child.setVisibility(VISIBLE);
                    }
                });
    }

    /**
     * Puts a copy of the icon's image on this layer at the rect's corner, to be animated through
     * the setters of AnimatedIconView; clearAnimatedView takes it away.
     */
    public View createDragView(View v, Rect r) {
        Drawable icon = ((IconView) v).getDrawable();
        AnimatedIconView view = new AnimatedIconView(getContext());
        view.setImageDrawable(icon.getConstantState() != null ? icon.getConstantState().newDrawable() : icon);
        addView(view, new LayoutParams(icon.getBounds().width(), icon.getBounds().height()));
        view.setTranslateX(r.left);
        view.setTranslateY(r.top);
        animatedView = view;
        return view;
    }

    public void clearAnimatedView() {
        if (animatedView != null) {
            removeView(animatedView);
            animatedView = null;
        }
    }

    public static class AnimatedIconView extends ImageView {
        public AnimatedIconView(Context context) {
            super(context);
            setScaleType(ScaleType.FIT_XY);
        }

        public void setLayoutWidth(int width) {
            getLayoutParams().width = width;
            requestLayout();
        }

        public void setLayoutHeight(int height) {
            getLayoutParams().height = height;
            requestLayout();
        }

        public void setTranslateX(int x) {
            setTranslationX(x);
        }

        public void setTranslateY(int y) {
            setTranslationY(y);
        }
    }
}
