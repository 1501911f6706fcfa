/*
 * Resizes a bitmap to a fixed size where one is given, then softens it with three rounds of a
 * separable box blur, each round a horizontal pass into a scratch array and a vertical pass back.
 * transform takes over the source bitmap, recycles it and returns a new mutable ARGB_8888 bitmap.
 * boxBlur averages over a sliding window whose ends repeat the border pixel through clamp.
 */
package com.garlano.ituner.utils.picasso.transformations;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales the image to the target view's size (when it is known, i.e. above 0) and blurs it with a
 * box blur of the given radius (three passes, close to a gaussian blur), for the players'
 * blurred backgrounds.
 */
public class BlurTransformation implements Transformation {

    /**
     * A width or height of 0 or below keeps the source's own size on that axis.
     */
    private final int mWidth;
    private final int mHeight;
    private final int mRadius;

    public BlurTransformation(int width, int height, int radius) {
        mWidth = width;
        mHeight = height;
        mRadius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = mWidth > 0 ? mWidth : source.getWidth();
        int height = mHeight > 0 ? mHeight : source.getHeight();

        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // Copied into a mutable ARGB_8888 bitmap so that setPixels below can write into it; after
        // that the scaled bitmap is no longer needed.
        Bitmap result = scaled.copy(Bitmap.Config.ARGB_8888, true);
        if (scaled != source) {
            scaled.recycle();
        }
        source.recycle();

        if (mRadius > 0) {
            int[] pixels = new int[width * height];
            int[] buffer = new int[width * height];
            result.getPixels(pixels, 0, width, 0, 0, width, height);
            // Each round writes pixels into buffer row by row, then buffer back into pixels column
            // by column, so after three rounds the result is in pixels again.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, mRadius, true);
                boxBlur(buffer, pixels, width, height, mRadius, false);
            }
            result.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return result;
    }

    /**
     * One running-sum box blur along rows (horizontal) or columns, from src into dst.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = radius * 2 + 1;

        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
            // Primes the window for output 0. With radius 1 the indices -1, 0 and 1 clamp to 0, 0
            // and 1, so the edge pixel counts twice.
            for (int i = -radius; i <= radius; i++) {
                int p = src[start + clamp(i, length) * step];
                // Unsigned shift, because alpha sits in the sign bit.
                sumA += p >>> 24;
                sumR += (p >> 16) & 0xff;
                sumG += (p >> 8) & 0xff;
                sumB += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = ((sumA / window) << 24) | ((sumR / window) << 16)
                        | ((sumG / window) << 8) | (sumB / window);
                // Slides the window one step by dropping the pixel at i - radius and adding the
                // one at i + radius + 1, both clamped, so the sum always holds exactly window
                // samples.
                int out = src[start + clamp(i - radius, length) * step];
                int in = src[start + clamp(i + radius + 1, length) * step];
                sumA += (in >>> 24) - (out >>> 24);
                sumR += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sumG += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sumB += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    @Override
    public String key() {
        return "blur(" + mWidth + "x" + mHeight + "," + mRadius + ")";
    }
}
