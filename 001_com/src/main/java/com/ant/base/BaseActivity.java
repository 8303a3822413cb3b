/*
 * Activity base that runs view injection and then click injection each time content is set,
 * through every setContentView overload.
 */
package com.ant.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ant.base.inject.Injector;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
		// Injection follows the super call so the new layout's views exist, and the activity
		// passes itself as both arguments.
		Injector.injectViews(this, this); // 依次注入View
		Injector.injectClicks(this, this); // 依次给View绑定事件监听
	}

	@Override
	public void setContentView(View contentView, ViewGroup.LayoutParams params) {
		super.setContentView(contentView, params);
		Injector.injectViews(this, this); // 依次注入View
		Injector.injectClicks(this, this); // 依次给View绑定事件监听
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		Injector.injectViews(this, this); // 依次注入View
		Injector.injectClicks(this, this); // 依次给View绑定事件监听
	}
}
