/*
 * An activity that adds nothing to the creation behaviour it inherits from BaseActivity.
 */
package com.ant.launcher.view.wallpaper;

import android.os.Bundle;

import com.ant.base.BaseActivity;

public class WallpaperActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
