/*
 * Adapts a view to the two ways the loader hands over an image: a drawable up front and a decoded
 * bitmap later.
 */
package com.ralleria.instrumentation.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ImageBindDelegate {

    protected final View view;

    protected ImageBindDelegate(final View view) {
        this.view = view;
    }

    public abstract void showDrawable(final Drawable drawable);

    public abstract void showBitmap(final Bitmap bitmap);
}
