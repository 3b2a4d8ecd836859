/*
 * The layout stacks two full-size children: a matrix-driven image view, and an overlay that dims
 * everything around the window. Both read the shared clipRect, which onSizeChanged sets.
 * setImageBitmap and onSizeChanged each call fitToClip, which waits until both a bitmap and a
 * non-empty window exist, so either may come first. Pinches and drags both edit one matrix and
 * then call keepCovering, and clip maps the window back through that matrix's inverse to cut
 * pixels from the source bitmap.
 */
package com.ralleria.ui.widget.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralleria.utils.SystemUtil;

/**
 * Shows an image under a square clip window that spans the width less a margin on each side. The
 * image can be dragged and pinched, but always covers the window; clip() returns the part inside
 * it, at the image's own resolution.
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView zoomImageView;
    /**
     * The 20dp margin, converted to pixels, on the left and the right of the window.
     */
    private final int horizontalPadding = SystemUtil.dpToPx(20f);
    /**
     * Stays empty until the first onSizeChanged; fitToClip checks for that.
     */
    private final RectF clipRect = new RectF();

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomImageView = new ClipZoomImageView(context);
        addView(zoomImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added second, so the border view is drawn above the image.
        addView(new ClipBorderView(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: with w 1080, h 1920 and a margin of 60, side is 960 and the window is (60, 480,
        // 1020, 1440), centred vertically.
        float side = w - 2 * horizontalPadding;
        clipRect.set(horizontalPadding, (h - side) / 2, horizontalPadding + side, (h + side) / 2);
        // Refitting resets any zoom or drag, since the old matrix was placed for the old window.
        zoomImageView.fitToClip();
    }

    public void setImageBitmap(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
        // Does nothing before the first layout; onSizeChanged does the fit then.
        zoomImageView.fitToClip();
    }

    /**
     * The image inside the clip window, cut from the source bitmap.
     */
    public Bitmap clip() {
        return zoomImageView.clip();
    }

    /**
     * The image view under the window. It scales the image to cover the window, up to four times
     * that scale.
     */
    private class ClipZoomImageView extends ImageView {

        private final Matrix matrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        private Bitmap bitmap;
        private float minScale;
        private float lastX;
        private float lastY;
        /**
         * Zero means no gesture is under way, so the next event sets a fresh drag baseline.
         */
        private int lastPointerCount;

        ClipZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = getScale();
                    // Example: with minScale 0.5 and the scale at 1.0, a factor of 3 is cut to 2,
                    // which gives 2.0; at a scale of 0.6, a factor of 0.5 is raised to about
                    // 0.833, which gives 0.5.
                    float factor = detector.getScaleFactor();
                    // Keeps the scale within [minScale, 4 * minScale].
                    factor = Math.max(minScale / scale, Math.min(factor, 4 * minScale / scale));
                    // Scaling about the fingers' focus can pull an edge inside the window, so
                    // keepCovering runs after it.
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    keepCovering();
                    return true;
                }
            });
        }

        @Override
        public void setImageBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            super.setImageBitmap(bitmap);
        }

        /**
         * Scales the image to just cover the window and centres it there. Waits for both a bitmap
         * and a laid-out window.
         */
        void fitToClip() {
            if (bitmap == null || clipRect.isEmpty()) {
                return;
            }
            // The larger ratio makes both sides cover the window. Example: a 2000x1000 bitmap in a
            // 960x960 window gives ratios 0.48 and 0.96, so 0.96 and a 1920x960 image.
            minScale = Math.max(clipRect.width() / bitmap.getWidth(), clipRect.height() / bitmap.getHeight());
            matrix.setScale(minScale, minScale);
            // Continuing the example, with window centre (540, 960), the translate is (540 - 960,
            // 960 - 480) = (-420, 480).
            matrix.postTranslate(clipRect.centerX() - bitmap.getWidth() * minScale / 2,
                    clipRect.centerY() - bitmap.getHeight() * minScale / 2);
            setImageMatrix(matrix);
        }

        private float getScale() {
            // The matrix holds only a uniform scale and a translate, so MSCALE_X alone is the
            // scale.
            float[] values = new float[9];
            matrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        private RectF getImageRect() {
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);
            return rect;
        }

        /**
         * Moves the image back so no part of the window is left uncovered.
         */
        private void keepCovering() {
            RectF rect = getImageRect();
            float dx = 0;
            float dy = 0;
            // The scale never drops below minScale, so the image is at least as large as the
            // window on each axis. On an axis, then, only one edge can sit inside the window, and
            // one branch per axis is enough.
            if (rect.left > clipRect.left) {
                dx = clipRect.left - rect.left;
            } else if (rect.right < clipRect.right) {
                dx = clipRect.right - rect.right;
            }
            if (rect.top > clipRect.top) {
                dy = clipRect.top - rect.top;
            } else if (rect.bottom < clipRect.bottom) {
                dy = clipRect.bottom - rect.bottom;
            }
            matrix.postTranslate(dx, dy);
            setImageMatrix(matrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                // Returning false leaves gestures unconsumed when there is no image.
                return false;
            }
            // Every event also feeds the drag code below, so the centroid of a pinch pans the
            // image too.
            scaleDetector.onTouchEvent(event);

            // Drags follow the centre of all pointers; a change in their number restarts the drag.
            float x = 0;
            float y = 0;
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= pointerCount;
            y /= pointerCount;
            // Adding or lifting a finger moves the centroid by a jump. Resetting the baseline here
            // keeps the image from leaping with it.
            if (pointerCount != lastPointerCount) {
                lastX = x;
                lastY = y;
                lastPointerCount = pointerCount;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepCovering();
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The next gesture then starts from a fresh baseline.
                    lastPointerCount = 0;
                    break;
            }
            return true;
        }

        Bitmap clip() {
            Matrix inverse = new Matrix();
            // The inverse carries view coordinates back to bitmap pixels. In the example above,
            // the window (60, 480, 1020, 1440) maps to (500, 0, 1500, 1000).
            matrix.invert(inverse);
            RectF source = new RectF(clipRect);
            inverse.mapRect(source);
            // Rounding can reach one pixel past an edge. The clamps keep the rectangle inside the
            // bitmap, which createBitmap requires.
            int left = Math.max(0, Math.round(source.left));
            int top = Math.max(0, Math.round(source.top));
            int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
            int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }
    }

    /**
     * Dims everything outside the window and draws a white frame around it.
     */
    private class ClipBorderView extends View {

        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context) {
            super(context);
            // Partly transparent black.
            maskPaint.setColor(Color.argb(0xAA, 0, 0, 0));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(SystemUtil.dpToPx(1f));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The four bands are the full-width strips above and below the window and the two side
            // pieces level with it. The window stays undimmed and no area is painted twice.
            canvas.drawRect(0, 0, getWidth(), clipRect.top, maskPaint);
            canvas.drawRect(0, clipRect.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, maskPaint);
            canvas.drawRect(clipRect.right, clipRect.top, getWidth(), clipRect.bottom, maskPaint);
            canvas.drawRect(clipRect, borderPaint);
        }
    }
}
