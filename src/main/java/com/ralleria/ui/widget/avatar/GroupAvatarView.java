/*
 * Shows a Fresco Drawee image, or instead up to JoinLayout.getMaxCount() bitmaps merged into one
 * group avatar. setImageBitmaps stores the list and invalidates the view. onDraw then passes the
 * list, the current square side and a space of 0.15 to JoinBitmaps.drawJoined. Setting a URI,
 * drawable or controller drops the list, so the normal Drawee image is drawn again.
 */
package com.ralleria.ui.widget.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class GroupAvatarView extends SimpleDraweeView {

    /**
     * Null means normal Drawee drawing; non-null means joined drawing once size is positive. Only
     * the reference is stored, so later changes to the list show on the next draw.
     */
    private ArrayList<Bitmap> bitmaps;

    private int size;

    public GroupAvatarView(Context context) {
        super(context);
    }

    public GroupAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GroupAvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public GroupAvatarView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.bitmaps = null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmaps = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured 120 by 80 gives size 80, and the joined avatar fits an 80-pixel square
        // at the top-left.
        size = Math.min(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        size = Math.min(w, h);
    }

    public void setImageBitmaps(ArrayList<Bitmap> bitmaps) {
        if (bitmaps == null) {
            throw new IllegalArgumentException("bitmaps can not be null");
        }
        // More than five bitmaps are rejected, not truncated. An empty list is accepted and draws
        // nothing, because count 0 has no layout slots.
        if (bitmaps.size() > JoinLayout.getMaxCount()) {
            throw new IllegalArgumentException("bitmaps size can not be greater than " + JoinLayout.getMaxCount());
        }
        this.bitmaps = bitmaps;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before the first measure, size is 0, so drawing falls back to super even when bitmaps
        // are set.
        if (size > 0 && bitmaps != null) {
            JoinBitmaps.drawJoined(canvas, size, bitmaps, 0.15f);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setController(DraweeController draweeController) {
        super.setController(draweeController);
        this.bitmaps = null;
    }
}
