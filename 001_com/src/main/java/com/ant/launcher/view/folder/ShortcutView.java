/*
 * A folder shortcut made of a ShortcutIcon over a title TextView, both found by the platform ids
 * icon and title. After inflation the title takes its text size from the device profile and a
 * fixed color. Pressed or focused padding and background are delegated to the icon, and setTag
 * copies the tag onto the icon so listeners set through setIconClickListener see the same item.
 */
package com.ant.launcher.view.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.launcher.DeviceProfile;
import com.ant.launcher.IconContent;
import com.ant.launcher.LauncherApp;
import com.ant.launcher.R;

public class ShortcutView extends LinearLayout implements IconContent
{
    private ShortcutIcon icon;
    private TextView titleView;
    private CharSequence text;

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The inflated layout must contain android.R.id.icon and android.R.id.title, or later
        // calls hit null.
        this.icon = (ShortcutIcon) findViewById(android.R.id.icon);
        this.titleView = (TextView) findViewById(android.R.id.title);

        DeviceProfile grid = LauncherApp.getInstance().getDynamicGrid().getDeviceProfile();
        final TextView titleView = this.titleView;
        // The device profile's text size is applied in scaled pixels, so it follows the user's
        // font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, grid.iconTextSize);
        titleView.setTextColor(getResources().getColor(R.color.workspace_icon_text_color));
    }

    public void setImage(Bitmap bitmap)
    {
        this.icon.setImageBitmap(bitmap);
    }

    public void setText(CharSequence text)
    {
        // The text is kept in a field and also shown in the title view.
        this.text = text;
        this.titleView.setText(text);
    }

    public void setIconClickListener(View.OnClickListener onClickListener)
    {
        // The listener goes on the icon, not the whole view, so only taps on the image reach it.
        this.icon.setOnClickListener(onClickListener);
    }

    @Override
    public int getPressedOrFocusedBackgroundPadding()
    {
        // Delegated to the icon, half the outline helper's padding.
        return this.icon.getPressedOrFocusedBackgroundPadding();
    }

    @Override
    public Bitmap getPressedOrFocusedBackground()
    {
        return this.icon.getPressedOrFocusedBackground();
    }

    /**
     * Set the tag on this view and on its icon
     * 
     * @param tag
     */
    @Override
    public void setTag(Object tag)
    {
        super.setTag(tag);
        // The icon gets the same tag so a click on it finds the item, as FolderView.onClick checks
        // the clicked view's tag.
        this.icon.setTag(tag);
    }

    public ShortcutView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
