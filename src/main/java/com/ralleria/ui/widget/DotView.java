/*
 * Draws a centred horizontal row of dots and shades each one by its distance from a fractional
 * selected position, so a position between two indexes blends their colours. Colours and sizes
 * come from resources bound by ButterKnife. The row's starting point is cached and recomputed only
 * when the dot count or the canvas size changes.
 */
package com.ralleria.ui.widget;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.ralleria.R;

public class DotView extends View {

    @BindColor(R.color.colorBtnDisabled)
    int negativeColor;
    @BindColor(R.color.color_sticky_index)
    int positiveColor;
    @BindDimen(R.dimen.dp_7)
    float dotDia;
    @BindDimen(R.dimen.dp_7)
    float dotSpacing;

    private float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private float position;
    private float startX;
    private float startY;
    private int dotCount = 1;
    private float previousCount;
    private float previousWidth;
    private float previousHeight;

    public DotView(Context context) {
        super(context);
        // Binding has to come before the radius calculation, since dotDia stays 0 until it is
        // bound.
        ButterKnife.bind(this);
        radius = dotDia / 2;
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
        radius = dotDia / 2;
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this);
        radius = dotDia / 2;
    }

    @TargetApi(21)
    public DotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ButterKnife.bind(this);
        radius = dotDia / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = canvas.getWidth();
        float height = canvas.getHeight();

        float offset = 1.0f;

        // Example: 3 dots of 7px with 7px spacing span 3 * 7 + 2 * 7 = 35px, so on a 100px-wide
        // canvas startX is 32.5.
        if (previousCount != dotCount || width != previousWidth || height != previousHeight) {

            float maxWidth = dotCount * dotDia + Math.max(dotCount - 1, 0) * dotSpacing;
            startX = (width - maxWidth) / 2f;
            startY = (height - dotDia) / 2f;

            previousCount = dotCount;
            previousHeight = height;
            previousWidth = width;
        }

        for (int i = 0; i < dotCount; i++) {
            // A dot within one index of position blends the two colours, and any dot further away
            // is fully negative. Example: at position 1.25, dot 1 gets 0.25, a quarter of the way
            // from positive to negative, and dot 2 gets -0.75, a quarter of the way from negative
            // to positive.
            float calculate = position - i;
            if (Math.abs(calculate) >= offset) {
                paint.setColor(negativeColor);
            } else {
                if (calculate >= 0) {
                    paint.setColor((int) colorEvaluator.evaluate(calculate, positiveColor, negativeColor));
                } else {
                    paint.setColor((int) colorEvaluator.evaluate(calculate + offset, negativeColor, positiveColor));
                }
            }
            canvas.drawCircle(startX + i * dotDia + i * dotSpacing + radius, startY + radius, radius, paint);
        }
    }

    public void updateDots(int count, float selected) {
        // Negative counts become 0; invalidate is called here because setSelected redraws only
        // when the position changes.
        this.dotCount = Math.max(0, count);
        invalidate();
        setSelected(selected);
    }

    /**
     * Overloads View.setSelected(boolean) rather than overriding it.
     */
    public void setSelected(float index) {
        if (index != position) {
            this.position = index;
            invalidate();
        }
    }
}
