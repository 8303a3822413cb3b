package com.ant.launcher.view.folder;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

public class FolderListView extends ListView {
	
	private Rect clipBounds;
	private View footerView;
	private int footerHeight;
	
	protected FolderListView() {
		super(null);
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
		// content is not painted over the footer.
		if(footerView.getVisibility() == View.VISIBLE) {
			canvas.clipRect(new Rect(getLeft(), getTop(), getRight(), getBottom() - footerHeight));
		} else {
			canvas.clipRect(new Rect(getLeft(), getTop(), getRight(), getBottom()));
		}
		super.draw(canvas);
	}

}
