/*
 * Extends Fresco's controller listener with an extra hook that receives the decoded bitmap once a
 * final static image is shown; the default hook does nothing.
 */
package com.ralleria.instrumentation.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;

public class FrescoControllerListener<INFO> extends BaseControllerListener<INFO> {

    public void onBitmapSet(final String id, final INFO imageInfo,
                            final Animatable animatable, final Bitmap bitmap) {

    }
}
