package com.weldera.rush.core;

import java.io.Serializable;

/**
 * Pixel size of an image or video file. mWidth and mHeight are stored as given, and both default
 * to 0.
 */
public final class XRushFileResolution implements Serializable {
    public int mWidth;
    public int mHeight;

    public XRushFileResolution() {

    }

    public XRushFileResolution(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return "XRushFileResolution{" +
                "mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                '}';
    }
}
