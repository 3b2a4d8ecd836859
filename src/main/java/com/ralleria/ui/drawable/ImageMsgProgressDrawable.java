/*
 * Draws image-load progress as a gray percentage label, centred between the given left and right
 * padding, and driven by the Drawable level (0 to 10000). onLevelChange passes each level to
 * updateProgress, which sets or clears the text. draw works out the text position again only when
 * the text or the canvas size has changed. A level of 0 schedules a delayed reset on the main
 * thread, and that reset shows "0%" unless another nonzero level arrives first.
 */
package com.ralleria.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralleria.R;

public class ImageMsgProgressDrawable extends Drawable {
    private final float leftPadding;
    private final float rightPadding;
    private final float textSize;
    private final Paint paint;
    private String progressText;
    private float progressTextWidth;
    /**
     * Stays at -1 until the first draw that has text computes a real position.
     */
    private float textX = -1;
    private float textY = -1;
    private float lastWidth;
    private float lastHeight;
    /**
     * Set whenever the text changes, because a new width changes the centred x position.
     */
    private boolean textDirty;
    private boolean timeoutPosted;
    /**
     * Bound to the main looper, so the delayed reset always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());


    public ImageMsgProgressDrawable(Context context, float leftPadding, float rightPadding) {
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;

        textSize = context.getResources().getDimension(R.dimen.dp_20);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.gray));
        paint.setTextSize(textSize);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!TextUtils.isEmpty(progressText)) {
            if (textDirty || canvas.getWidth() != lastWidth || canvas.getHeight() != lastHeight) {
                lastWidth = canvas.getWidth();
                lastHeight = canvas.getHeight();

                // Centres the text in the padded span; for example, a width of 300, paddings of 20
                // and 20 and a text width of 60 give (300-40-60)/2+20 = 120.
                textX = (lastWidth - leftPadding - rightPadding - progressTextWidth) / 2 + leftPadding;

                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // The ascent is negative, so with a height of 100, an ascent of -20 and a descent
                // of 5 this gives 37.5+20 = 57.5, and the glyph box then spans 37.5 to 62.5,
                // centred on 50.
                textY = (lastHeight + fontMetrics.ascent - fontMetrics.descent) / 2 - fontMetrics.ascent;
                textDirty = false;
            }

            canvas.drawText(progressText, textX, textY, paint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        updateProgress(level);
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Level 0 hides the text right away, but leaves a "0%" reset pending in case no progress
     * follows within the delay.
     */
    private void updateProgress(int level) {
        if (level == 0) {
            if (!timeoutPosted) {
                timeoutPosted = true;
                handler.postDelayed(() -> reset(), LOADING_DELAY_MS);
            }
            progressText = null;
            invalidateSelf();
        } else {
            // Any nonzero level cancels the pending reset; this clears everything queued on the
            // handler, which only this drawable posts to.
            if (timeoutPosted) {
                timeoutPosted = false;
                handler.removeCallbacksAndMessages(null);
            }

            // level 10000 is the maximum drawable level: loading is finished
            if (level == 10000) {
                // If the text was already null there is nothing to repaint, so the method returns
                // early.
                if (progressText != null) {
                    progressText = null;
                } else {
                    return;
                }
            } else {
                // Integer division truncates, so a level of 4567 shows "45%".
                setPercentText(level / 100);
            }

            invalidateSelf();
        }
    }

    final void reset() {
        timeoutPosted = false;
        setPercentText(0);
        invalidateSelf();
    }

    /**
     * The width is measured here, once per change, so draw does not have to measure on every
     * frame.
     */
    private void setPercentText(int value) {
        progressText = "" + value + "%";
        progressTextWidth = paint.measureText(progressText);
        textDirty = true;
    }

    private static final Long LOADING_DELAY_MS = 100L;
}
