/*
 * A Fresco scale type that scales the child uniformly by the smaller of the two axis ratios, so
 * the whole image fits inside the parent, and centers it there.
 */
package com.ralleria.ui.misc;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class ScaleTypeFillCenterInside extends ScalingUtils.AbstractScaleType {
    public static final ScalingUtils.ScaleType INSTANCE = new ScaleTypeFillCenterInside();

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {
        // With a 200×100 parent at the origin and a 100×100 child, the ratios are 2 and 1, so the
        // scale is 1, dw = 100, dh = 0, and the translation is (50, 0).
        float minScale = Math.min(scaleX, scaleY);

        float dw = (parentRect.width() - childWidth * minScale);
        float dh = (parentRect.height() - childHeight * minScale);
        float dx = parentRect.left + dw * 0.5f;
        float dy = parentRect.top + dh * 0.5f;

        outTransform.setScale(minScale, minScale);
        // Adding 0.5 before the int cast rounds the non-negative offsets to whole pixels.
        outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }
}
