/*
 * SwipeRefreshLayout whose onTouchEvent sends each gesture through onInterceptTouchEvent first,
 * and passes events to the normal touch handling only once interception reports a drag.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixedSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean touchEnabled = true;

    public FixedSwipeRefreshLayout(Context context) {
        super(context);
    }

    public FixedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            // The down event is consumed without reaching super, and touchEnabled stays false
            // until onInterceptTouchEvent returns true for a later event.
            case MotionEvent.ACTION_DOWN:
                touchEnabled = false;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchEnabled) {
                    return super.onTouchEvent(event);
                }
                // A gesture that never became a drag still ends in onInterceptTouchEvent, so the
                // layout sees its up or cancel.
                onInterceptTouchEvent(event);
                // the gesture is over, hand the next one to the layout again
                touchEnabled = true;
                break;
            default:
                if (touchEnabled) {
                    return super.onTouchEvent(event);
                }
                touchEnabled = onInterceptTouchEvent(event);
        }
        return true;
    }
}
