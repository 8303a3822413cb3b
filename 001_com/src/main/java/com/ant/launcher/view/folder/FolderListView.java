package com.ant.launcher.view.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class FolderListView extends ListView {
	
	private Rect clipBounds = new Rect();
	private View footerView;
	private int footerHeight;
	
	public FolderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onLayout(final boolean changed, final int left,
			final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		clipBounds.set(left, top, right, bottom);
	}
	
	@Override
	public void draw(final Canvas canvas) {
		// While the footer is visible its height is cut from the bottom of the clip, so list
		// content is not painted over the footer. The canvas is this view's own, so the clip is
		// in its own coordinates.
		if(footerView != null && footerView.getVisibility() == View.VISIBLE) {
			canvas.clipRect(new Rect(0, 0, getWidth(), getHeight() - footerHeight));
		} else {
			canvas.clipRect(new Rect(0, 0, getWidth(), getHeight()));
		}
		super.draw(canvas);
	}

}
