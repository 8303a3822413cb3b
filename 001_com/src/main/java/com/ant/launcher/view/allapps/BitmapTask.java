/*
 * An image load task whose load result is whatever decodeBitmap returns, which here is null.
 */
package com.ant.launcher.view.allapps;

import android.graphics.Bitmap;

class BitmapTask extends ImageLoadTask
{

	@Override
	protected Object load()
    {
		return decodeBitmap();
	}

	protected Bitmap decodeBitmap()
    {
		return null;
	}

}
