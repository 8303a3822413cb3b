package com.ant.launcher.view.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ant.launcher.IconOutlineHelper;
import com.ant.launcher.LongPressChecker;

/**
 * Icon image inside a folder shortcut. The pressed or focused padding comes from the icon
 * outline helper.
 */
public class ShortcutIcon extends ImageView
{
    private IconOutlineHelper outlineHelper;
    private Bitmap pressedOrFocusedBackground;
    private LongPressChecker pressHelper;

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.outlineHelper = IconOutlineHelper.getInstance(getContext());
        this.pressHelper = new LongPressChecker(this);
    }

    // 貌似不需要重载onTouchEvent
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            default:
                return super.onTouchEvent(event);
        }
    }

    public int getPressedOrFocusedBackgroundPadding()
    {
        // Half the outline padding (around the pressed background), using integer division: 13 becomes 6.
        return outlineHelper.outlinePadding / 2;
    }

    public Bitmap getPressedOrFocusedBackground()
    {
        return pressedOrFocusedBackground;
    }

    public int getExtendedPaddingTop()
    {
        // A fixed value of 10, independent of the outline helper.
        return 10;
    }

    public ShortcutIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
