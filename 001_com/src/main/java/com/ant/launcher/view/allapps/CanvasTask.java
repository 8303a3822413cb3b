/*
 * An image load task whose load result is a new, empty Canvas.
 */
package com.ant.launcher.view.allapps;

import android.graphics.Canvas;

class CanvasTask extends ImageLoadTask {

	@Override
	protected Object load()
    {
		return createCanvas();
	}

	protected Canvas createCanvas()
    {
		return new Canvas();
	}

}
