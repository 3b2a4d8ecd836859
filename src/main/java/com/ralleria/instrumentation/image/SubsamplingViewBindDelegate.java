/*
 * Binds loader output to a SubsamplingScaleImageView, feeding it a bitmap through
 * ImageSource.fromBitmap.
 */
package com.ralleria.instrumentation.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralleria.ui.widget.subsamplingview.ImageSource;
import com.ralleria.ui.widget.subsamplingview.SubsamplingScaleImageView;

public class SubsamplingViewBindDelegate extends ImageBindDelegate {

    public SubsamplingViewBindDelegate(final SubsamplingScaleImageView view) {
        super(view);
    }

    @Override
    public void showDrawable(final Drawable drawable) {
        // Only a BitmapDrawable carries a bitmap the view can take; any other drawable leaves the
        // view unchanged.
        if (drawable instanceof BitmapDrawable) {
            ((SubsamplingScaleImageView) this.view).setImage(
                    ImageSource.fromBitmap(((BitmapDrawable) drawable).getBitmap())
            );
        }
    }

    /**
     * Bitmaps delivered after decoding leave the view unchanged; only showDrawable updates it.
     */
    @Override
    public void showBitmap(final Bitmap bitmap) {}
}
