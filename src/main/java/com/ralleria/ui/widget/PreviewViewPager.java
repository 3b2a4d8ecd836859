package com.ralleria.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ralleria.ui.widget.subsamplingview.SubsamplingScaleImageView;

/**
 * Pager of preview pages that tells whether the page in view is zoomed in.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True while the page in view is an image zoomed in beyond its smallest scale, so a drag should
     * pan the image rather than move the pager.
     */
    public boolean isLocked() {
        View page = getPageInView();
        if (page instanceof SubsamplingScaleImageView) {
            SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) page;
            return imageView.isReady() && imageView.getScale() > imageView.getMinScale();
        }
        return false;
    }

    /**
     * The page whose left edge is nearest the scrolled-to position, which is the current page once
     * the pager has settled.
     */
    private View getPageInView() {
        View pageInView = null;
        int nearest = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(child.getLeft() - getPaddingLeft() - getScrollX());
            if (distance < nearest) {
                nearest = distance;
                pageInView = child;
            }
        }
        return pageInView;
    }
}
