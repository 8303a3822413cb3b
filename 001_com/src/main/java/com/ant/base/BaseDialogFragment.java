/*
 * DialogFragment base whose subclasses can name a layout to inflate, keep the created view in
 * rootView, and get fields and click handlers injected once that view exists. findViewInRoot
 * resolves ids inside rootView for the injection step.
 */
package com.ant.base;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ant.base.inject.Injector;

public class BaseDialogFragment extends DialogFragment implements ViewFinder {
	
	protected View rootView;

	/**
	 * Returns 0 here, so nothing is inflated; a subclass returning a positive id replaces the view
	 * that super produced.
	 */
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		int layoutId = getLayoutId();
		if (layoutId > 0) {
			rootView = inflater.inflate(layoutId, container, false);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Stored before injection, because findViewInRoot searches only inside rootView.
		rootView = view;
		super.onViewCreated(view, savedInstanceState);
		 
		Injector.injectViews(this, this); // 依次注入View
		Injector.injectClicks(this, this); // 依次给View绑定事件监听
	}

	@Override
	public View findViewInRoot(int id) {
		return rootView.findViewById(id);
	}
}
