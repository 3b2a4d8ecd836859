/*
 * Drags are handled by a ViewDragHelper. onInterceptTouchEvent notes whether a touch began within
 * page.edgeSize, and tryCaptureView uses that when edgeOnly is set. Each move updates
 * scrollPercent, which drives the scrim and shadow in drawChild and, with relateEnabled, shifts
 * the previous page's content. A release settles the content fully out or back, with computeScroll
 * driving the animation. When the helper goes idle at full width, the activity finishes with no
 * transition.
 */
package com.ralleria.ui.widget.swipbackhelper;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds an activity's views and lets them be dragged to the right. Past the page's thresholds a
 * release slides them out and finishes the activity; otherwise they slide back.
 */
class SwipeBackLayout extends FrameLayout {

    private final Activity activity;
    private final SwipeBackPage page;
    private final ViewDragHelper dragHelper;
    private final GradientDrawable shadow;
    private final int shadowWidth;

    /** Share of the width the content is dragged, 0 to 1. */
    private float scrollPercent;
    private boolean dragStartedInEdge;

    SwipeBackLayout(Activity activity, SwipeBackPage page) {
        super(activity);
        this.activity = activity;
        this.page = page;
        // A higher sensitivity gives ViewDragHelper a smaller touch slop.
        this.dragHelper = ViewDragHelper.create(this, page.sensitivity, new DragCallback());
        this.shadowWidth = Math.round(12 * getResources().getDisplayMetrics().density);
        this.shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{page.shadowColor, Color.TRANSPARENT});
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Set only on the down event, so the whole gesture is judged by where it started.
            dragStartedInEdge = event.getX() <= page.edgeSize;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always true, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling steps the settle animation by one frame. The view redraws while the
        // animation still runs.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Scrim and shadow are drawn only while a drag or settle is in progress.
        if (scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            int left = child.getLeft();
            int baseAlpha = Color.alpha(page.scrimColor);
            // Example: a base alpha of 200 with scrimAlphaRatio 0.5 at scrollPercent 0.4 gives 200
            // * 0.5 * 0.6 = 60. The scrim fades as the content leaves.
            int alpha = Math.round(baseAlpha * page.scrimAlphaRatio * (1 - scrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, left, getHeight());
            // Keeps the scrim colour's RGB and swaps in the computed alpha.
            canvas.drawColor((alpha << 24) | (page.scrimColor & 0x00ffffff));
            canvas.restore();
            shadow.setColors(new int[]{page.shadowColor, Color.TRANSPARENT});
            // A band shadowWidth wide just left of the content's edge, fading to transparent
            // leftward.
            shadow.setBounds(left - shadowWidth, child.getTop(), left, child.getBottom());
            shadow.draw(canvas);
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !page.edgeOnly || dragStartedInEdge;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Allows only rightward movement, up to one full width.
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example: left 540 in a width of 1080 gives 0.5.
            scrollPercent = (float) left / getWidth();
            if (page.relateEnabled) {
                SwipeBackPage previous = SwipeBackHelper.getPreviousPage(page);
                if (previous != null) {
                    // Example: width 1080, parallaxRatio 0.3 and scrollPercent 0.5 give -162. The
                    // offset runs from -324 at the start to 0 when fully out.
                    previous.setContentOffset(-getWidth() * page.parallaxRatio * (1 - scrollPercent));
                }
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Closes past closePercent, or on a rightward fling faster than the helper's minimum
            // once past finishPercent.
            boolean close = scrollPercent > page.closePercent
                    || (xvel > dragHelper.getMinVelocity() && scrollPercent > page.finishPercent);
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return;
            }
            // A settle to full width leaves scrollPercent at exactly 1.
            if (scrollPercent >= 1f) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            } else if (page.relateEnabled) {
                SwipeBackPage previous = SwipeBackHelper.getPreviousPage(page);
                if (previous != null) {
                    // The content slid back, so the previous page returns to its resting place.
                    previous.setContentOffset(0);
                }
            }
        }
    }
}
