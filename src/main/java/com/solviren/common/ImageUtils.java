package com.solviren.common;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class ImageUtils {

    /**
     * Returns a copy of the bitmap scaled to exactly newWidth x newHeight, with filtering.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        // The aspect ratio is not kept: 400x300 scaled to 100x100 is squashed. Filtering smooths
        // the scaled pixels.
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }
}
