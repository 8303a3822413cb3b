/*
 * An image load task whose load result is a fresh, default BitmapFactory.Options from
 * createOptions.
 */
package com.ant.launcher.view.allapps;

import android.graphics.BitmapFactory;

class OptionsTask extends ImageLoadTask {
    @Override
    protected Object load() {
        return createOptions();
    }

    protected BitmapFactory.Options createOptions() {
        return new BitmapFactory.Options();
    }
}
