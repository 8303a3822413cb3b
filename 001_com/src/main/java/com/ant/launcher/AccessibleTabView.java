/*
 * TextView for tabs that gives KeyEventHelper.handleTabKeyEvent the first look at every key down
 * and key up.
 */
package com.ant.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ant.launcher.view.allapps.KeyEventHelper;

public class AccessibleTabView extends TextView {
	public AccessibleTabView(Context context) {
		super(context);
	}

	public AccessibleTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccessibleTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyDown(int aKeyCode, KeyEvent aKeyEvent) {
		// A true result consumes the event so TextView's own handling never runs; false falls
		// through to the default.
		if (KeyEventHelper.handleTabKeyEvent(this, aKeyCode, aKeyEvent)) {
			return true;
		}
		return super.onKeyDown(aKeyCode, aKeyEvent);
	}

	@Override
	public boolean onKeyUp(int aKeyCode, KeyEvent aKeyEvent) {
		// Key up takes the same path, keeping both halves of a key press consistent.
		if (KeyEventHelper.handleTabKeyEvent(this, aKeyCode, aKeyEvent)) {
			return true;
		}
		return super.onKeyUp(aKeyCode, aKeyEvent);
	}
}
