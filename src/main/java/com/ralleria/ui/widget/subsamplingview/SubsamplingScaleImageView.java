package com.ralleria.ui.widget.subsamplingview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A zoomable view that decodes large images in tiles, taking this package's ImageSource and
 * OnImageEventListener.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(ImageSource imageSource) {
        setImage(imageSource.source);
    }

    /**
     * The size is reported when the view is ready to draw the image, in the image's own pixels
     * as shown, so a quarter-turned image reports its sides swapped. The listener type is named in
     * full because the inherited listener interface of the same name hides it here.
     */
    public void setOnImageEventListener(
            final com.ralleria.ui.widget.subsamplingview.OnImageEventListener listener) {
        setOnImageEventListener(new DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                if (getAppliedOrientation() == ORIENTATION_90 || getAppliedOrientation() == ORIENTATION_270) {
                    listener.onSizeReady(getSHeight(), getSWidth());
                } else {
                    listener.onSizeReady(getSWidth(), getSHeight());
                }
            }
        });
    }
}
