package com.ralleria.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view clipped to a rounded rectangle, inset from each side by an offset rect (a chat
 * bubble's tip, for example). Both can change on every frame of an animation.
 */
public class RoundedCornersDraweeView extends SimpleDraweeView {

    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    private final RectF offsetRect = new RectF();
    private float radius;

    public RoundedCornersDraweeView(Context context) {
        super(context);
    }

    public RoundedCornersDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornersDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Each side of the rect is the inset from that side of the view; null means no inset.
     */
    public void setOffsetRect(RectF offset) {
        if (offset == null) {
            offsetRect.setEmpty();
        } else {
            offsetRect.set(offset);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipRect.set(offsetRect.left, offsetRect.top,
                getWidth() - offsetRect.right, getHeight() - offsetRect.bottom);
        clipPath.reset();
        clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
