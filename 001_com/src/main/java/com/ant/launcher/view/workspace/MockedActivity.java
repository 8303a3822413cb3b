/*
 * An activity that finishes itself as soon as it is created.
 */
package com.ant.launcher.view.workspace;

import android.app.Activity;
import android.os.Bundle;

public class MockedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

}
