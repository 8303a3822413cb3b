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
		// findViewById2 searches only inside this stored view, so it is assigned before injection
		// runs.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		Injector.injectViews(this, this); // 依次注入View
		Injector.injectClicks(this, this); // 依次给View绑定事件监听
		return rootView;
	}

	@Override
	public View findViewById2(int id) {
		return rootView.findViewById(id);
	}
}
