/*
 * Support FragmentActivity base that adds nothing beyond the inherited onCreate behavior.
 */
package com.ant.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
