/*
 * Draws a Fresco image clipped to the shape of a nine-patch bubble. loadAttributes reads the first
 * attribute of the ChatPopView styleable. If that attribute names a resource, the bitmap is
 * decoded into a NinePatch and maskPaint is switched to DST_IN. onDraw then renders the image into
 * an offscreen layer and paints the stretched nine-patch over it, which keeps image pixels only
 * where the mask is opaque.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;

public class ChatPopDraweeView extends SimpleDraweeView {

    private NinePatch ninePatch;
    private final RectF bounds = new RectF();
    private final Paint layerPaint = new Paint();
    private final Paint maskPaint = new Paint();
    private final Rect destRect = new Rect();

    public ChatPopDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public ChatPopDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatPopView);
            // A value of -1 means the attribute is absent, and the view then draws like a plain
            // SimpleDraweeView.
            int resId = ta.getResourceId(0, -1);
            ta.recycle();

            if (resId != -1) {
                // Initialize drawing objects
                maskPaint.setAntiAlias(true);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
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
            // The separate layer confines DST_IN to this view's own pixels. Drawing straight onto
            // the canvas would also cut away whatever lies beneath the view.
            int layer = canvas.saveLayer(bounds, layerPaint, Canvas.ALL_SAVE_FLAG);
            {
                // Draw content
                super.onDraw(canvas);
                // Apply mask
                destRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
                ninePatch.draw(canvas, destRect, maskPaint);
            }
            // Restoring the count composites the masked layer back onto the canvas.
            canvas.restoreToCount(layer);
        }
    }
}
