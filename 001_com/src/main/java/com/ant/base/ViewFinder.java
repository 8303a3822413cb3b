package com.ant.base;

import android.view.View;

/**
 * Lets fragments look up views in their own root view rather than through an activity.
 */
public interface ViewFinder {
	/**
	 * 根据id在根View中查找子View
	 * @param id
	 * @return
	 */
	public View findViewInRoot(int id);
}
