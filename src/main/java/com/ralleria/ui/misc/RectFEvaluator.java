/*
 * Animates a RectF by linear interpolation of each edge between the start and end rectangles, for
 * use as an animator TypeEvaluator.
 */
package com.ralleria.ui.misc;

import android.animation.TypeEvaluator;
import android.graphics.RectF;

public class RectFEvaluator implements TypeEvaluator {

    private final RectF tempRect = new RectF();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (RectF) startValue, (RectF) endValue);
    }

    public RectF interpolate(float fraction, RectF startRectBounds, RectF endRectBounds) {
        // For fraction 0.25 with left running from 0 to 100, the new left is 0 + 0.25 × 100 = 25.
        tempRect.set(
                lerp(fraction, startRectBounds.left, endRectBounds.left),
                lerp(fraction, startRectBounds.top, endRectBounds.top),
                lerp(fraction, startRectBounds.right, endRectBounds.right),
                lerp(fraction, startRectBounds.bottom, endRectBounds.bottom));
        // The same tempRect is returned on every call, so a caller that keeps a result must copy
        // it before the next evaluation.
        return tempRect;
    }

    private static float lerp(float fraction, float start, float end) {
        return start + fraction * (end - start);
    }

}
