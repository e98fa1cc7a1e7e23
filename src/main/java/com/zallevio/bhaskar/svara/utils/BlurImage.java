package com.zallevio.bhaskar.svara.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap by shrinking it and scaling it back up with filtering, so each pixel becomes a
 * smooth blend of its neighbourhood.
 */
public class BlurImage {

    /** The shrunk copy is this many times smaller on each side. */
    private static final int SHRINK = 8;

    public static Bitmap blur(Context context, Bitmap image) {
        // Each side is at least 1 px, so a 5x5 image shrinks to 1x1 instead of failing; a 400 px
        // side becomes 50.
        Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / SHRINK),
                Math.max(1, image.getHeight() / SHRINK), true);
        return Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
    }
}
