/*
 * Fragment base that records its view in rootView and, once onViewCreated runs, injects fields and
 * then click handlers, with findViewInRoot resolving ids inside that view.
 */
package com.ant.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ant.base.inject.Injector;

public class BaseFragment extends Fragment implements ViewFinder {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Whatever super returns is kept only until onViewCreated overwrites rootView with the
		// view actually created.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The subclass's own view, stored before injection, because findViewInRoot searches only
		// inside rootView.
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
