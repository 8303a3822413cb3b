/*
 * Checks NativeImageBlur's two native entry points on real bitmap pixels, using Robolectric's
 * native graphics mode. The first test blurs a bitmap that is half black and half white, then
 * checks that the boundary mixes while a distant pixel stays black. The second checks edgeDetected
 * on a fully opaque square and again after one pixel on its top edge is made transparent.
 */
package com.ant.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The native library works on the bitmap's own pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeImageBlurTest {

    @Test
    public void blurMixesTheColoursAcrossAnEdge() {
        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        int[] white = new int[50 * 10];
        Arrays.fill(white, Color.WHITE);
        // Writes a 50×10 white block starting at x 50, so columns 50 to 99 are white and columns 0
        // to 49 stay black.
        bitmap.setPixels(white, 0, 50, 50, 0, 50, 10);

        NativeImageBlur.blurBitMap(bitmap, 5);

        int mixed = bitmap.getPixel(50, 5);
        assertNotEquals(Color.WHITE, mixed);
        assertNotEquals(Color.BLACK, mixed);
        // Column 0 lies 50 pixels from the edge, so blurring with 5 leaves it black.
        assertEquals(Color.BLACK, bitmap.getPixel(0, 5));
    }

    @Test
    public void edgeDetectedTellsWhetherTheIconFillsItsSquare() {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        assertEquals(1, NativeImageBlur.edgeDetected(bitmap, 8));
        bitmap.setPixel(24, 0, Color.TRANSPARENT);
        assertEquals(0, NativeImageBlur.edgeDetected(bitmap, 8));
    }

}
