/*
 * Binds loader output to an ImageView: the view is stored as the base class's View and cast back
 * to ImageView to set either the drawable or the bitmap.
 */
package com.ralleria.instrumentation.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindDelegate extends ImageBindDelegate {

    public ImageViewBindDelegate(final ImageView view) {
        super(view);
    }

    @Override
    public void showDrawable(final Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    @Override
    public void showBitmap(final Bitmap bitmap) {
        ((ImageView) this.view).setImageBitmap(bitmap);
    }
}
