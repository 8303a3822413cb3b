/*
 * Draws an icon view into a padded off-screen bitmap with a shadow when touched, and reports the
 * press to the enclosing CellLayout and to an IconPressHandler. A touch down builds pressedBitmap
 * once and keeps it for later presses. An up or cancel that leaves the view unpressed drops the
 * bitmap, so the next press rebuilds it. updatePressedIcon passes this view to the cell layout
 * only while pressedBitmap exists, and passes null otherwise. Every down calls onPress, and every
 * up, cancel or cancelled long press calls onRelease.
 */
package com.ant.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ant.launcher.CellLayout;
import com.ant.launcher.ShortcutAndWidgetContainer;
import com.ant.launcher.IconPressHandler;
import com.ant.launcher.IconCache;

public class Icon extends ImageView
{
    private int iconLeft;
    private final Rect drawingRect = new Rect();
    private int iconTop;
    private boolean pressed;
    private IconPressHandler pressHandler;
    private IconCache shadowRenderer;
    private Bitmap pressedBitmap;
    private final Canvas scratchCanvas = new Canvas();

    /**
     * The result is padding pixels wider and taller than the view, e.g. a 96 x 96 view with
     * padding 4 gives 100 x 100. The canvas is unbound before returning so scratchCanvas keeps no
     * reference to the bitmap.
     */
    private Bitmap createPressedBitmap(Canvas canvas, int left, int top)
    {
        int padding = shadowRenderer.padding;
        Bitmap bitmap = Bitmap.createBitmap(padding + getWidth(), padding + getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawIconWithPadding(canvas, padding);
        shadowRenderer.drawShadow(bitmap, canvas, top, left);
        canvas.setBitmap(null);
        return bitmap;
    }

    private void drawIconWithPadding(Canvas canvas, int padding)
    {
        Rect rect = this.drawingRect;
        getDrawingRect(rect);
        canvas.save();
        // Scaling pivots on the centre of the padded bitmap, and the translate shifts by half the
        // padding. The view therefore sits centred with padding/2 free on each side, which is 2 px
        // for padding 4.
        canvas.scale(getScaleX(), getScaleY(), (padding + getWidth()) / 2, (padding + getHeight()) / 2);
        canvas.translate(-getScrollX() + padding / 2, -getScrollY() + padding / 2);
        // REPLACE drops any earlier clip, so only the view's own drawing rect limits what draw
        // paints. The restore that follows undoes the scale, translate and clip.
        canvas.clipRect(rect, Region.Op.REPLACE);
        draw(canvas);
        canvas.restore();
    }

    void updatePressedIcon()
    {
        Icon icon = this;
        // Only an icon placed in a ShortcutAndWidgetContainer is reported, and that container's
        // parent is cast to CellLayout.
        if (! (getParent() instanceof ShortcutAndWidgetContainer))
            return;
        ShortcutAndWidgetContainer container = (ShortcutAndWidgetContainer) getParent();
        if (container == null)
            return;
        CellLayout cellLayout = (CellLayout) container.getParent();
        if (this.pressedBitmap == null)
            icon = null;
        cellLayout.setPressedOrFocusedIcon(icon);
    }

    @Override
    public void cancelLongPress()
    {
        super.cancelLongPress();
        this.pressHandler.onRelease();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Super runs first, so isPressed() already reflects this event.
        boolean handled = super.onTouchEvent(event);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (this.pressedBitmap == null)
                    this.pressedBitmap = createPressedBitmap(this.scratchCanvas, this.iconLeft, this.iconTop);
                // The pressed field records whether super marked the view pressed, and onPress
                // runs in both branches.
                if (isPressed())
                {
                    this.pressed = true;
                    updatePressedIcon();
                    this.pressHandler.onPress();
                    break;
                }
                this.pressed = false;
                this.pressHandler.onPress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isPressed())
                    this.pressedBitmap = null;
                this.pressHandler.onRelease();
        }
        return handled;
    }

    public Icon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        shadowRenderer = IconCache.getInstance(context);
        pressHandler = new IconPressHandler(this);
    }
}
