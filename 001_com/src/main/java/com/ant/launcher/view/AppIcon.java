/*
 * An inflated vertical icon-and-label item that reports long presses on its icon child as long
 * presses on itself. It stores the listener given to setOnLongClickListener, registers itself on
 * the icon, and forwards the event with this view as the source.
 */
package com.ant.launcher.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppIcon extends LinearLayout implements View.OnLongClickListener {

	private Icon iconView;
	private TextView titleView;

	private View.OnLongClickListener longClickListener;
	
	public Drawable getDrawable() {
		return iconView.getDrawable();
	}

    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOrientation(LinearLayout.VERTICAL);
		iconView = (Icon) findViewById(android.R.id.icon);
		titleView = (TextView) findViewById(android.R.id.title);
		iconView.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		// Passes this whole view rather than the icon, and reports the press as not handled when
		// no listener is set.
		return longClickListener != null ? longClickListener.onLongClick(this) : false;
	}

	@Override
	public void setOnLongClickListener(android.view.View.OnLongClickListener l) {
		longClickListener = l;
	}

	public AppIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
