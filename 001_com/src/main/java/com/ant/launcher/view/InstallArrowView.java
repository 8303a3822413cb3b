/*
 * Fixed-size view that draws a row of tilted stripe pairs and slides an arrow bitmap across them
 * on a repeating 2-second animation. The arrow shows only where stripes were drawn. Its size comes
 * from two dimension resources, and onMeasure ignores the parent's specs. Attaching decodes the
 * bitmap and starts the animator, while detaching recycles it and cancels the animator, so each
 * attach starts again. Every animation frame sets bitmapX and invalidates, and onDraw paints the
 * stripes and then the arrow into an offscreen layer.
 */
package com.ant.launcher.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.ant.launcher.R;

/**
 * 带动画效果的条纹视图
 * 
 */
public class InstallArrowView extends View implements ValueAnimator.AnimatorUpdateListener
{

    private int arrowWidth;

    private int arrowHeight;

    // 条纹画笔
    private Paint stripePaint;

    // 图画画笔
    private Paint bitmapPaint;

    private Bitmap arrowBitmap;

    // 动画
    private ValueAnimator animator;

    // 条纹宽度
    private int stripeWidth;

    // 条纹高度
    private int stripeHeight;

    // 条纹间距
    private int stripeSpacing;

    private int stripeCount;

    private int stripeOffset;

    // 图画的x坐标
    private float bitmapX;

    public InstallArrowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        arrowWidth = getResources()
                .getDimensionPixelOffset(
                        R.dimen.user_center_install_app_manage_arrow_width);
        arrowHeight = getResources()
                .getDimensionPixelOffset(
                        R.dimen.user_center_install_app_manage_arrow_height);

        stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowBitmap = null;
        animator = null;
        bitmapX = 0;

        // The animator repeats forever with RESTART, so the arrow jumps back to its start after
        // each cycle. Its updates come back through onAnimationUpdate.
        animator = new ValueAnimator();
        animator.setFloatValues(1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(this);

        /*
         * 计算几个必要的数据
         */
        stripePaint.setColor(0xFFF0EDFC);// 条纹画笔初始化
        stripeHeight = arrowHeight;// 条纹的高度始终等于View的高度
        stripeSpacing = arrowHeight / 2;// 条纹之间的间距也始终等于View的高度的一半
        // 条纹的数量，留出两倍的间距
        stripeCount = arrowWidth / stripeSpacing - 2;
        // 根据条纹数量以及它们的间距就知道实际所需宽度和总的宽度之间的差距了
        // 实际所需宽度应该=条纹的数量*间距
        // 总的宽度就是传入的宽度
        stripeOffset = (arrowWidth - stripeSpacing * stripeCount) / 2;
        stripeWidth = stripeSpacing / 5;
        // SRC_IN keeps the arrow's pixels only where the layer already holds stripe pixels, so the
        // arrow shows through the stripes alone.
        bitmapPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
    }

    /**
     * 动画回调
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The position is the animated value times the width, e.g. 0.5 on a 200 px view puts the
        // arrow's left edge at 100.
        bitmapX = getWidth() * (Float) animation.getAnimatedValue();
        // A frame that arrives after the view has lost its parent stops the animation instead of
        // redrawing.
        if (this.getParent() == null)
        {
            animation.cancel();
        }
        else
        {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (arrowBitmap == null)
        {
            arrowBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.user_center_install_app_manage_arrow);
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (arrowBitmap != null)
        {
            if (!arrowBitmap.isRecycled())
            {
                arrowBitmap.recycle();
            }
            arrowBitmap = null;
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (isInEditMode())
        {
            return;
        }
        super.onDraw(canvas);
        // Drawing into a separate layer lets SRC_IN compare against the stripes only, not against
        // whatever lies beneath the view.
        int loc = canvas.saveLayer(0, 0, canvas.getWidth(),
                canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // 绘制条纹
        int x = stripeOffset + stripeSpacing;
        // The first stripe starts one spacing past the offset; with the example numbers, x runs
        // 40, 60, ... up to 180.
        for (int i = 0; i < stripeCount; ++i)
        {
            canvas.save();
            // 两条条纹做对称
            canvas.rotate(-45, x, getHeight() / 2);
            canvas.drawRect(x, 0, x + stripeWidth, stripeHeight / 2, stripePaint);
            // Rotating 90 from the -45 state, about the stripe's right edge, leaves the lower half
            // tilted +45. The two halves therefore lean in opposite directions.
            canvas.rotate(90, x + stripeWidth, getHeight() / 2);
            canvas.drawRect(x, stripeHeight / 2, x + stripeWidth, stripeHeight,
                    stripePaint);
            canvas.restore();
            x += stripeSpacing;
        }

        // 绘制图画
        if (arrowBitmap != null)
        {
            // The arrow is centred vertically in the view.
            canvas.drawBitmap(arrowBitmap, bitmapX, getHeight() / 2
                    - arrowBitmap.getHeight() / 2, bitmapPaint);
        }
        canvas.restoreToCount(loc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(arrowWidth, arrowHeight);
    }

}
