/*
 * An ImageView whose drawable is cut to the outline of a nine-patch bubble. When the ChatPopView
 * styleable's first attribute points to a resource, that bitmap becomes a NinePatch mask drawn
 * with a DST_IN paint. onDraw paints the normal image into a saved layer, stretches the mask over
 * the full canvas, and restores the layer, so only pixels under opaque parts of the mask remain
 * visible.
 */
package com.ralleria.ui.widget.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralleria.R;

public class ChatPopView extends ImageView {

    private NinePatch ninePatch;
    private final RectF bounds = new RectF();
    private final Paint layerPaint = new Paint();
    private final Paint maskPaint = new Paint();
    private final Rect destRect = new Rect();

    public ChatPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public ChatPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatPopView);
            // Without the attribute, resId stays -1, ninePatch stays null, and onDraw falls back
            // to ordinary ImageView drawing.
            int resId = ta.getResourceId(0, -1);
            ta.recycle();

            if (resId != -1) {
                // Initialize drawing objects
                maskPaint.setAntiAlias(true);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
                // The nine-patch chunk tells the mask which bands may stretch, so the bubble
                // corners keep their shape at any view size.
                ninePatch = new NinePatch(bmp, bmp.getNinePatchChunk(), null);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (ninePatch == null) {
            super.onDraw(canvas);
        } else {
            bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
            // Isolating the image in its own layer keeps the DST_IN mask from erasing pixels that
            // belong to the views behind this one.
            int layer = canvas.saveLayer(bounds, layerPaint, Canvas.ALL_SAVE_FLAG);
            {
                // Draw content
                super.onDraw(canvas);
                // Apply mask
                destRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
                ninePatch.draw(canvas, destRect, maskPaint);
            }
            // Restoring the count merges the clipped result onto the real canvas.
            canvas.restoreToCount(layer);
        }
    }
}
