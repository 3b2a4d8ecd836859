package com.ralleria.ui.widget.subsamplingview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;

/**
 * A SubsamplingScaleImageView that carries a Fresco DraweeHolder, so the image loader can fetch
 * into it. The holder is attached while the view is in a window, as a DraweeView's would be; its
 * image reaches the view through the caller's ImageSource.
 */
public class FrescoSubsamplingView extends SubsamplingScaleImageView {

    private final DraweeHolder<GenericDraweeHierarchy> draweeHolder;

    public FrescoSubsamplingView(Context context) {
        this(context, null);
    }

    public FrescoSubsamplingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        draweeHolder = DraweeHolder.create(
                new GenericDraweeHierarchyBuilder(getResources()).build(), context);
    }

    public DraweeHolder<GenericDraweeHierarchy> getDraweeHolder() {
        return draweeHolder;
    }

    /**
     * Lets go of the fetched image and of the decoded tiles.
     */
    public void release() {
        draweeHolder.onDetach();
        recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        draweeHolder.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        draweeHolder.onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        draweeHolder.onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        draweeHolder.onAttach();
    }
}
