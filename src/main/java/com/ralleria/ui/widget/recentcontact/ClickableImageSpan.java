package com.ralleria.ui.widget.recentcontact;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * Image chip over one recipient token. It remembers the token's offsets in the text
 * (getTouchWidth() is the start, getTouchHeight() the end) and where it was last drawn, and
 * ClickableMovementMethod hands taps on it to onClick. clickable marks the chip drawn in the
 * selected style.
 */
public abstract class ClickableImageSpan extends ImageSpan {
    private final int start;
    private final int end;
    private final boolean clickable;
    private float drawnX;
    private float drawnY;

    public ClickableImageSpan(Drawable drawable, int start, int end, boolean clickable) {
        super(drawable);
        this.start = start;
        this.end = end;
        this.clickable = clickable;
    }

    public abstract void onClick(View view);

    public int getTouchWidth() {
        return start;
    }

    public int getTouchHeight() {
        return end;
    }

    public boolean isClickable() {
        return clickable;
    }

    public float getDrawnX() {
        return drawnX;
    }

    public float getDrawnY() {
        return drawnY;
    }

    /**
     * Records the chip's top-left corner in the view's text coordinates. ImageSpan aligns the
     * drawable to the line bottom, so its top is bottom minus the drawable's height.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        drawnX = x;
        drawnY = bottom - getDrawable().getBounds().bottom;
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }
}
