package com.ralleria.ui.widget.subsamplingview;

import android.graphics.Bitmap;

/**
 * An image for SubsamplingScaleImageView to show: a file, read in tiles, or a decoded bitmap.
 */
public final class ImageSource {

    final com.davemorrissey.labs.subscaleview.ImageSource source;

    private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source) {
        this.source = source;
    }

    /**
     * A file on disk, given by its absolute path.
     */
    public static ImageSource fromPath(String path) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.uri(path));
    }

    /**
     * The view owns the bitmap from here on and recycles it when the view is recycled.
     */
    public static ImageSource fromBitmap(Bitmap bitmap) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(bitmap));
    }
}
