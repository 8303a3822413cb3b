/*
 * ScrollView that forwards each scroll position change to one optional OnScrollViewListener, after
 * the base class has handled it.
 */
package com.ant.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MarketScrollView extends ScrollView {
	private OnScrollViewListener scrollListener = null;

	public MarketScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarketScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MarketScrollView(Context context) {
		super(context);
	}

	/**
	 * Overriding with public access lets outside code read the scroll range; the value is the base
	 * class's, unchanged.
	 */
	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, or after null is passed, changes are not forwarded.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public void setOnScrollViewListener(OnScrollViewListener listener) {
		scrollListener = listener;
	}

}
