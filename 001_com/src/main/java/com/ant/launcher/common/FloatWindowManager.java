/*
 * Manages a small draggable floating button, shown above other apps in a system-alert window, and
 * the toolbar it opens on click. attachToWindow builds the view lazily at the position saved in
 * the pre_floatview preferences. Dragging moves the window under the finger. On release the button
 * animates over 300 ms to the nearer left or right edge, and that edge position is saved for next
 * time. The drag, the animation and getX/getY all share one LayoutParams object, so every move
 * edits it and then pushes it with updateViewLayout.
 */
package com.ant.launcher.common;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.ant.launcher.FloatToolbar;
import com.ant.launcher.R;
import com.ant.util.Logger;

import java.lang.reflect.Field;

public class FloatWindowManager implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener, View.OnTouchListener {
    private ImageView floatView;
    private WindowManager windowManager;
    private LayoutParams layoutParams;
    private FloatToolbar toolbar;
    private Application app;
    private ValueAnimator animator;
    private int statusBarHeight;
    private int screenWidth;
    private int screenHeight;

    public FloatWindowManager(Application app) {
        this.app = app;
        // Read once by reflection; it stays 0 if that lookup fails, and drag positions are then
        // not shifted for the status bar.
        statusBarHeight = this.getStatusBarHeight();
        animator = new ValueAnimator();
        animator.addUpdateListener(this);
        animator.setDuration(300);
        windowManager = (WindowManager) this.app.getSystemService(Context.WINDOW_SERVICE);
        // Taken once at construction. screenHeight only sets the default start, a third of the way
        // down the screen.
        screenWidth=windowManager.getDefaultDisplay().getWidth();
        screenHeight=windowManager.getDefaultDisplay().getHeight();
    }

    private void createFloatView() {
        layoutParams = new LayoutParams();
        layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        SharedPreferences prefs=app.getSharedPreferences("pre_floatview", Activity.MODE_PRIVATE);
        layoutParams.x = prefs.getInt("pre_floatview_x", 0);
        layoutParams.y = prefs.getInt("pre_floatview_y", screenHeight / 3);

        // Writes back the loaded or default position, so both keys exist after the first creation.
        prefs.edit().putInt("pre_floatview_x",layoutParams.x).putInt("pre_floatview_y",layoutParams.y).commit();

        layoutParams.width = (int) app.getResources().getDimension(R.dimen.float_min_size);
        // The window is square, with its side set by the float_min_size dimension.
        layoutParams.height = layoutParams.width;

        floatView = (ImageView) LayoutInflater.from(app).inflate(R.layout.layout_float, null);
        floatView.setOnTouchListener(this);
        floatView.setOnClickListener(this);
    }

    public void show(){
        if(floatView!=null){
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public void hide(){
        if(floatView!=null){
            floatView.setVisibility(View.GONE);
        }
    }

    public void attachToWindow() {
        if (floatView == null) {
            createFloatView();
        }
        // Removes the view first so it is never added twice, which lets attachToWindow be called
        // repeatedly.
        if (floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        windowManager.addView(floatView, layoutParams);
    }

    public void detachFromWindow() {
        if (floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.error("============onTouch===========");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Read again on release, so a display width that changed since construction is
                // used here instead of the field.
                int screenWidth=windowManager.getDefaultDisplay().getWidth();
                // The edge it snaps to is kept for the next start.
                app.getSharedPreferences("pre_floatview", Activity.MODE_PRIVATE).edit()
                        .putInt("pre_floatview_x", layoutParams.x < screenWidth / 2 ? 0 : screenWidth - layoutParams.width)
                        .putInt("pre_floatview_y", layoutParams.y).commit();
                // Already at an edge, so there is nothing to animate. Example: with width 1080 and
                // a 120-pixel button, x 960 is the right edge.
                if(layoutParams.x==0||layoutParams.x==screenWidth-layoutParams.width){
                    return false;
                }
                // 松手后吸附到较近的屏幕边缘
                if (layoutParams.x < screenWidth / 2) {
                    // With width 1080 and a 120-pixel button, x 400 is below 540 and slides to 0,
                    // while x 700 slides to 960.
                    animator.setIntValues(layoutParams.x, 0);
                } else {
                    animator.setIntValues(layoutParams.x, screenWidth - layoutParams.width);
                }
                animator.start();

                break;

            case MotionEvent.ACTION_MOVE:
                if (!floatView.isPressed()) {

                    // Centers the button under the finger. statusBarHeight is subtracted from the
                    // raw y so the window lines up with the touch, and a negative y is clamped to
                    // 0.
                    layoutParams.x = (int) event.getRawX() - floatView.getMeasuredWidth() / 2;
                    Logger.error("=====RawX" + event.getRawX());
                    Logger.error("=====X" + layoutParams.x);
                    layoutParams.y = (int) event.getRawY() - floatView.getMeasuredHeight() / 2 - statusBarHeight;
                    Logger.info("======RawY" + event.getRawY());
                    Logger.info("======Y" + layoutParams.y);
                    if(layoutParams.y < 0){
                        layoutParams.y = 0;
                    }
                    windowManager.updateViewLayout(floatView, layoutParams);
                }
                break;

            default:
                break;

        }

        // Returning false lets the view's own touch handling run, so a tap without a drag still
        // reaches onClick.
        return false;
    }

    @Override
    public void onClick(View v) {
        if(toolbar==null){
            // The toolbar is built on the first click, receives this manager and is reused
            // afterwards.
            toolbar=new FloatToolbar(app,this);
        }
        toolbar.show(true);
    }

    public void closeMenu(){
        if(toolbar!=null&&toolbar.isShowing()){
            toolbar.hide(true);
        }
    }

    public int getX(){
        return layoutParams.x;
    }
    public int getY(){
        return layoutParams.y;
    }


    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height resource id from the platform's internal dimen class by
            // reflection, then resolves it to pixels; any failure is logged and leaves 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(o).toString());
            statusBarHeight = app.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            Logger.error("get status bar height fail");
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each animation frame moves only x; y stays where the drag left it.
        layoutParams.x = (Integer) animation.getAnimatedValue();
        windowManager.updateViewLayout(floatView, layoutParams);
    }

}
