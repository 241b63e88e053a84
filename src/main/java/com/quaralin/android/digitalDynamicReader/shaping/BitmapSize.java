/*
 * An unchanging width and height pair that BitmapLoader returns for screens and scaled drawables.
 */
package com.quaralin.android.digitalDynamicReader.shaping;

/**
 * A width and height in pixels.
 */
public class BitmapSize {
    private int width;
    private int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
