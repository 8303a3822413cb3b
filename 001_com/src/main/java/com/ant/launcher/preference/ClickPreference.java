/*
 * Setting row that only adds an image on its right side; it keeps no value and has no click
 * handling of its own.
 */
package com.ant.launcher.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;

import com.ant.launcher.R;

/**
 * 点击preference
 * 
 */
public class ClickPreference extends Preference {

	public ClickPreference(Context context) {
		super(context);
	}

	public ClickPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClickPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The right slot is a ViewStub from the base layout, inflated here after the base class
		// has bound title and summary.
		ViewStub right = (ViewStub) findViewById(R.id.right);
		right.setLayoutResource(R.layout.view_image);
		right.inflate();

	}
}
