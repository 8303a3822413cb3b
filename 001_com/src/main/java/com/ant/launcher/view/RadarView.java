/*
 * Draws two drawables that both move with the angle field. The outer one rotates by angle degrees,
 * and the inner one scales by angle / 360 while fading out as it grows. Both pivot on the bottom
 * centre of the view. Becoming visible resets angle to 0 and sends message 1 to
 * RadarRefreshHandler; any other visibility removes pending message 1.
 */
package com.ant.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.ant.launcher.R;

/**
 * 雷达View,显示的是进度动画
 * 
 */
public class RadarView extends View
{

    private Drawable innerDrawable;

    private Drawable outerDrawable;

    float angle = 0.0F;

    private Handler refreshHandler;

    private Rect layoutRect;

    public RadarView(Context context)
    {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        layoutRect = new Rect();
        refreshHandler = new RadarRefreshHandler(this);
        outerDrawable = getResources().getDrawable(
                R.drawable.user_center_radar_ic_outer);
        innerDrawable = getResources().getDrawable(
                R.drawable.user_center_radar_ic_inner);
    }

    private void drawRotatingLayer(Canvas canvas)
    {
        canvas.save();
        canvas.rotate(angle, getWidth() / 2, getHeight());
        outerDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawScalingLayer(Canvas canvas)
    {
        canvas.save();
        float ratio = angle / 360F;
        // Example: angle 90 gives ratio 0.25, alpha (int)(255 * 0.75) = 191, and the inner
        // drawable drawn at a quarter of its size.
        innerDrawable.setAlpha((int) (255F * (1.0F - ratio)));
        canvas.scale(ratio, ratio, getWidth() / 2, getHeight());
        innerDrawable.draw(canvas);
        canvas.restore();
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawRotatingLayer(canvas);
        drawScalingLayer(canvas);
    }

    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        layoutRect.set(left, top, right, bottom);
        // Bounds are inset 20 px at the left, top and right but reach the bottom edge, where both
        // layers pivot.
        outerDrawable.setBounds(20, 20, getWidth() - 20, getHeight());
        innerDrawable.setBounds(20, 20, getWidth() - 20, getHeight());
    }

    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        if (visibility == VISIBLE)
        {
            angle = 0.0F;
            // 开始刷新动画
            Message message = new Message();
            message.what = 1;
            refreshHandler.sendMessage(message);
        }
        else
        {
            refreshHandler.removeMessages(1);
        }
    }
}
