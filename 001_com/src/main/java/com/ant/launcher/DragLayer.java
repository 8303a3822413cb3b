/*
 * Root frame of the launcher that hands touches to the DragController and hosts the views floating
 * above the pages: drag views, a copied icon image for drop animations and the widget resize
 * frame. setup must run before any touch arrives, since both touch callbacks call the controller
 * without a null check. Animated views are placed by translation in this layer's coordinates,
 * which getViewRectRelativeToSelf derives from window positions. animatedView is shared by
 * createDragView, animateViewWithUpdateListener and clearAnimatedView, so only the latest animated
 * view is tracked.
 */
package com.ant.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ant.launcher.common.IconView;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.view.allapps.AppWidgetResizeFrame;
import com.ant.launcher.view.allapps.LauncherAppWidgetHostView;

/**
 * The launcher's root view. While an item is dragged, it passes the touch events to the drag
 * controller, and the drag view lives in it.
 */
public class DragLayer extends FrameLayout {
    private DragController dragController;
    private View animatedView;
    private AppWidgetResizeFrame resizeFrame;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(DragController dragController) {
        this.dragController = dragController;
        dragController.setDragLayer(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch outside the resize frame takes it away.
        if (resizeFrame != null && ev.getAction() == MotionEvent.ACTION_DOWN && !resizeFrame.isOnFrame(ev.getX(), ev.getY())) {
            // Only ACTION_DOWN dismisses the frame, so a gesture that began on the frame keeps it
            // through its moves and up.
            removeView(resizeFrame);
            resizeFrame = null;
        }
        // The controller sees each event first; once it intercepts, the rest of the gesture goes
        // to onTouchEvent here instead of to the children.
        return dragController.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    /**
     * Puts the resize frame over a system widget just placed.
     */
    public void addResizeFrame(ItemInfo item, LauncherAppWidgetHostView widget, CellLayout cellLayout) {
        if (resizeFrame != null) {
            removeView(resizeFrame);
        }
        resizeFrame = new AppWidgetResizeFrame(getContext(), item, widget, cellLayout, this);
        addView(resizeFrame, new LayoutParams(0, 0));
        resizeFrame.snapToWidget(false);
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
        // Subtracting the two window positions gives the offset inside this layer: a view at (150,
        // 400) in a layer at (0, 75) yields left 150, top 325. The size is the unscaled width and
        // height, so a scaled view's visual bounds are not reflected.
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
        // The child stays hidden during the slide so the drag view is the only visible copy, and
        // it reappears only when the animation ends.
        child.setVisibility(INVISIBLE);
        // The drag view is placed by translation, as DragView.move does, so animating its
        // translation to the child's rect in this layer lands its top-left on the child's.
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
        // v must be an IconView or the cast throws; the copy's size is the icon's current bounds,
        // so an icon never given bounds yields a zero-sized view.
        Drawable icon = ((IconView) v).getDrawable();
        AnimatedIconView view = new AnimatedIconView(getContext());
        // newDrawable gives a separate drawable built from the shared constant state, so state set
        // on the copy leaves the original icon alone; without a constant state the original
        // drawable itself is reused.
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

        /**
         * These int setters let a property animator drive size and position by name; the layout
         * setters need the view to be added first, as they change its existing layout params.
         */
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

    /**
     * The drag view that a drop target is animating away, or null.
     */
    public View getAnimatedView() {
        return animatedView;
    }

    /**
     * Moves the drag view from one rect to another while it scales from the initial to the final
     * scale and fades to finalAlpha; onComplete runs at the end.
     */
    public void animateView(final DragView view, final Rect from, final Rect to, final float finalAlpha,
                            final float initScaleX, final float initScaleY, final float finalScaleX,
                            final float finalScaleY, int duration, final TimeInterpolator motionInterpolator,
                            final TimeInterpolator alphaInterpolator, Runnable onComplete, int animationEndStyle,
                            View anchorView) {
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // t runs 0 to 1 through the animator's default ease, since
                // animateViewWithUpdateListener is given no interpolator here; each optional
                // interpolator then reshapes it again, and null leaves t as it is.
                float t = (Float) animation.getAnimatedValue();
                float motion = motionInterpolator == null ? t : motionInterpolator.getInterpolation(t);
                float alpha = alphaInterpolator == null ? t : alphaInterpolator.getInterpolation(t);
                // Position and scale share the motion fraction: from.left 100 and to.left 300 at
                // motion 0.5 give translationX 200.
                view.setTranslationX(from.left + (to.left - from.left) * motion);
                view.setTranslationY(from.top + (to.top - from.top) * motion);
                view.setScaleX(initScaleX + (finalScaleX - initScaleX) * motion);
                view.setScaleY(initScaleY + (finalScaleY - initScaleY) * motion);
                // Alpha always starts from 1, not from the view's current alpha: finalAlpha 0 at
                // alpha fraction 0.25 gives 0.75.
                view.setAlpha(1f + (finalAlpha - 1f) * alpha);
            }
        };
        animateViewWithUpdateListener(view, updateListener, duration, null, onComplete, animationEndStyle, anchorView);
    }

    /**
     * Runs the update listener over the drag view for the duration; onComplete runs at the end.
     */
    public void animateViewWithUpdateListener(DragView view, ValueAnimator.AnimatorUpdateListener updateListener,
                                              int duration, TimeInterpolator interpolator, final Runnable onComplete,
                                              int animationEndStyle, View anchorView) {
        // Recorded before starting, so getAnimatedView reports the view throughout; nothing here
        // clears it when the animation ends.
        animatedView = view;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(updateListener);
        // onAnimationEnd also fires after a cancel, so onComplete runs then too.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
        animator.start();
    }
}
