/*
 * Converts dp and sp values to whole pixels using the display's density, rounding to the nearest
 * pixel.
 */
package com.ant.util;

import android.content.Context;

/**
 * Unit conversion for the current display.
 */
public class DisplayUtil {

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncation rounds the result: 10 dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
