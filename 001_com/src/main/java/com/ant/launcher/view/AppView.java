/*
 * A linear layout item that looks up its title and icon children by the platform ids once
 * inflated. Both fields stay null until onFinishInflate has run.
 */
package com.ant.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppView extends LinearLayout {

	private TextView titleView = null;
	private ImageView iconView = null;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView)findViewById(android.R.id.title);
		iconView = (ImageView)findViewById(android.R.id.icon);
	}

	public AppView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
