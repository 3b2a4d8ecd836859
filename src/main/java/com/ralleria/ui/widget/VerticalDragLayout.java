/*
 * Lets a child drag vertically by up to its own height and, on release, animates it back to zero
 * or out to a full viewHeight offset, reporting drag start, progress and open or closed ends to a
 * DragListener. Mostly vertical gestures reach a ViewDragHelper through onInterceptTouchEvent;
 * once the helper is dragging, onTouchEvent feeds it every event. Helper callbacks keep dragState
 * and dragOffset in step, and onViewReleased starts a settle that computeScroll advances each
 * frame. viewHeight, recorded in onSizeChanged, sets the drag range, the progress divisor and the
 * settle targets.
 */
package com.ralleria.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class VerticalDragLayout extends RelativeLayout {
    /**
     * Release velocity, in the helper's pixels per second, beyond which a release in either
     * direction counts as a fling.
     */
    private final double minFlingVelocity = 2000;

    private ViewDragHelper dragHelper;
    private int dragOffset;
    /**
     * Updated only at the end of onViewDragStateChanged, so that method can compare the old and
     * new states.
     */
    private int dragState = ViewDragHelper.STATE_IDLE;
    private int viewHeight;
    private float lastTouchX;
    private float lastTouchY;

    private DragListener dragListener;

    public interface DragListener {

        void onDragStart();

        void onDragProgress(float rate);

        void onDragClosed();

        void onDragOpened();
    }

    public VerticalDragLayout(Context context) {
        this(context, null);
    }

    public VerticalDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Sensitivity 0.4 scales the touch slop by 1/0.4, so a drag starts only after about 2.5
        // times the usual slop.
        dragHelper = ViewDragHelper.create(this, 0.4f, new DragHelperCallback());
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once dragging or settling, every event is consumed by the helper; before that, the
        // helper only sees events through interception.
        if (isDragging()) {
            dragHelper.processTouchEvent(ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        try {
            float availableX = ev.getX();
            float availableY = ev.getY();
            float deltaX;
            float deltaY;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    deltaX = Math.abs(availableX - lastTouchX);
                    deltaY = Math.abs(availableY - lastTouchY);
                    // A move whose vertical distance is under 1.5 times its horizontal one is not
                    // intercepted and leaves the last position unchanged; e.g. dx 10, dy 12 gives
                    // 12 < 15.
                    if (deltaY < deltaX * 1.5){
                        return super.onInterceptTouchEvent(ev);
                    }
                default:
                    break;
            }
            lastTouchX = availableX;
            lastTouchY = availableY;

            result = dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            // A failure inside the helper is logged and the event is not intercepted.
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public boolean isDragging() {
        return dragState == ViewDragHelper.STATE_DRAGGING || dragState == ViewDragHelper.STATE_SETTLING;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public void onViewDragStateChanged(int state) {
            if (state == dragState) {
                return;
            }

            // Ends are reported only on returning to idle from a drag or settle, and only at
            // exactly 0 or full viewHeight; any other resting offset fires neither callback.
            if (dragState == ViewDragHelper.STATE_DRAGGING || dragState == ViewDragHelper.STATE_SETTLING) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    if (dragOffset == 0) {
                        if (dragListener != null) {
                            dragListener.onDragClosed();
                        }
                    } else if (Math.abs(dragOffset) == viewHeight) {
                        if (dragListener != null) {
                            dragListener.onDragOpened();
                        }
                    }
                }
            }

            if (state == ViewDragHelper.STATE_DRAGGING) {
                if (dragListener != null) {
                    dragListener.onDragStart();
                }
            }

            dragState = state;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dragOffset = top;
            if (dragListener != null) {
                // Progress ignores direction: top -300 with viewHeight 1200 gives 0.25.
                dragListener.onDragProgress(Math.abs((float) top / (float) viewHeight));
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return viewHeight;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a PreviewViewPager that is not locked can be captured.
            return child instanceof PreviewViewPager && !((PreviewViewPager) child).isLocked();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = -child.getHeight();
            final int bottomBound = child.getHeight();
            // The child may move at most its own height either way; e.g. child height 1000 clamps
            // a proposed top of 1200 to 1000.
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int targetOffset = 0;

            final int totalRange = viewHeight;
            // Releasing exactly at 0 or full range starts no settle; otherwise targetOffset 0
            // snaps the child back unless flingToClosed holds.
            if (dragOffset != 0 && Math.abs(dragOffset) != totalRange) {

                boolean flingToClosed = (yvel > minFlingVelocity && dragOffset > 0)
                        || (yvel < -minFlingVelocity && dragOffset < 0)
                        || (Math.abs(dragOffset) > totalRange / 3);

                if (flingToClosed) {

                    // Fling direction wins; otherwise the offset's sign picks the side: with range
                    // 1200, offset -500 (<= 400) goes to -1200 and 500 goes to +1200.
                    if (yvel > minFlingVelocity) {
                        targetOffset = totalRange;
                    } else if (yvel < -minFlingVelocity) {
                        targetOffset = -totalRange;
                    } else if (dragOffset <= totalRange / 3) {
                        targetOffset = -totalRange;
                    } else {
                        targetOffset = totalRange;
                    }
                }
                // The invalidate makes computeScroll run, which keeps the settle going.
                if (dragHelper.settleCapturedViewAt(0, targetOffset)) {
                    ViewCompat.postInvalidateOnAnimation(VerticalDragLayout.this);
                }
            }
        }
    }
}
