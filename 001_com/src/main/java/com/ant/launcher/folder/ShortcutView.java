/*
 * A LinearLayout that pairs a ShortcutIcon with a title TextView, both found by the platform ids
 * android.R.id.icon and android.R.id.title when inflation finishes. Background requests made of it
 * as a BackgroundProvider are forwarded to the icon. A tag set on the view is copied to the icon,
 * so a listener installed through setIconClickListener sees the same tag. The setters need
 * onFinishInflate to have run first, since the child fields are null before it.
 */
package com.ant.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.launcher.BackgroundProvider;
import com.ant.launcher.DeviceProfile;
import com.ant.launcher.LauncherAppState;
import com.ant.launcher.R;

/**
 * 这个类提供了对Shortcut的简单的封装,整个类可以分为两部分提供,
 * 一部分负责显示图标,另外一部分负责显示标题
 * 
 */
public class ShortcutView extends LinearLayout implements BackgroundProvider {
    private ShortcutIcon icon;
    private TextView title;
    private CharSequence text;
    
	@Override
	public Bitmap getPressedOrFocusedBackground() {
		return icon.getPressedOrFocusedBackground();
	}

	@Override
	public int getPressedOrFocusedBackgroundPadding() {
		return icon.getPressedOrFocusedBackgroundPadding();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		icon = (ShortcutIcon) findViewById(android.R.id.icon);
		title = (TextView) findViewById(android.R.id.title);
		
		DeviceProfile deviceProfile = LauncherAppState.getInstance().getGridProfile().getDeviceProfile();
		// Size in scaled pixels from the device profile's icon text size, so it follows the user's
		// font scale.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, deviceProfile.iconTextSize);
		
		title.setTextColor(getResources().getColor(R.color.folder_text));
	}
	
	public void setIconClickListener(View.OnClickListener clickHandler) {
		icon.setOnClickListener(clickHandler);
	}

	public void setImage(Bitmap image) {
		icon.setImageBitmap(image);
	}

	@Override
	public void setTag(Object object) {
		super.setTag(object);
		// Mirrored so clicks on the icon carry the same tag as the whole view.
		icon.setTag(object);
	}

	public void setText(CharSequence string) {
		// Kept in a field as well as shown in the title view.
		text = string;
		title.setText(text);
	}

	public ShortcutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
