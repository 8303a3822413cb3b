/*
 * An ImageView for a folder shortcut's icon that supplies the pressed or focused background and
 * its padding, which ShortcutView passes on as a BackgroundProvider; the icon cache it reads is
 * fetched in onFinishInflate.
 */
package com.ant.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ant.launcher.IconCache;
import com.ant.launcher.IconPressHandler;

/**
 * This view应该获得pressed或者是focused状态的背景Bitmap
 */
public class ShortcutIcon extends ImageView {
    private Bitmap background;
    private IconCache iconCache;
    private IconPressHandler touchHandler;
    
	public int getExtendedPaddingTop() {
    	// A fixed 10, independent of the view's padding attributes.
    	return 10;
	}
    
    public Bitmap getPressedOrFocusedBackground() {
		return background;
    }
    
    public int getPressedOrFocusedBackgroundPadding() {
        // Half the cache's icon padding, rounded down: 9 gives 4. iconCache is null until
        // onFinishInflate runs.
        return iconCache.iconPadding / 2;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconCache =  IconCache.getInstance(getContext());
        touchHandler = new IconPressHandler(this);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	final int action = event.getAction();
    	switch (action) {
    	
    	}
    	
    	// Touch events go to ImageView's own handling.
    	return super.onTouchEvent(event);
    }
    
    public ShortcutIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
}
