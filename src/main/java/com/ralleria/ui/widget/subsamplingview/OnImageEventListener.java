package com.ralleria.ui.widget.subsamplingview;

/**
 * Told the size of the image a SubsamplingScaleImageView shows, once it is known.
 */
public interface OnImageEventListener {
    void onSizeReady(int width, int height);
}
