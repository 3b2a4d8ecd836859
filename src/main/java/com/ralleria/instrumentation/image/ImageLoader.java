/*
 * Defines the image-loading contract an Instrumentation exposes: binding URIs into ImageViews,
 * DraweeViews or any ImageBindDelegate, and fetching raw bitmaps singly or in batches. Bitmap
 * results come back through the two callback interfaces rather than return values.
 */
package com.ralleria.instrumentation.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralleria.application.Instrumentation;

import java.util.ArrayList;

public abstract class ImageLoader extends Instrumentation {

    public abstract void loadIntoImageView(final ImageView into, final DraweeHolder draweeHolder,
                                           final Uri uri, final ResizeOptions resizeOptions);

    public abstract void loadIntoDraweeView(final DraweeView into, final Uri uri, final int widthInDip,
                                            final int heightInDip);

    public abstract void loadIntoDelegate(final ImageBindDelegate delegate,
                                          final DraweeHolder draweeHolder,
                                          final Uri uri, final ResizeOptions resizeOptions,
                                          final FrescoControllerListener<ImageInfo> listener);


    /**
     * In FrescoImageLoader a width or height of 0 or less means the images are not resized.
     */
    public abstract void loadBitmapsInBatch(final ArrayList<Uri> uri, final int width,
                                            final int height,
                                            final LoadBitmapInBatchCallback callback);

    public abstract void loadBitmap(final Uri uri, final LoadBitmapCallback callback);

    /**
     * Receives either one bitmap or a failure for a single load.
     */
    public interface LoadBitmapCallback {
        void onBitmapLoaded(final Bitmap bitmap);

        void onFailure();
    }

    /**
     * Receives the batch's bitmaps, in FrescoImageLoader ordered like the input list, or a
     * failure.
     */
    public interface LoadBitmapInBatchCallback {
        void onBitmapsLoaded(final Bitmap[] bitmap);

        void onFailure();
    }
}
