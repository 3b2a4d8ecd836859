/*
 * ViewPager that decides, for each touch event, whether its parent may intercept the gesture. On
 * any page after the first it always keeps the gesture. On the first page it compares each move
 * with the previous event's position, keeps leftward horizontal drags for paging, and gives mostly
 * vertical drags and finished gestures back to the parent.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SwipeBackViewPager extends ViewPager {

    /**
     * Paging slop in pixels for this display, the threshold for treating a move as vertical.
     */
    private int touchSlop;
    /**
     * Position of the previous event seen on the first page; it is not updated on other pages.
     */
    private float lastX;
    private float lastY;

    public SwipeBackViewPager(Context context) {
        this(context, null);
    }

    public SwipeBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    private void initTouchSlop() {
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(
                ViewConfiguration.get(getContext()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == 0) {
            // Only on the first page may the parent take the gesture, e.g. for swiping back

            final float x = ev.getX();
            final float y = ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Example: a move from x 200 to 180 with a vertical change of 5 gives dx 20
                    // above dy 5 with a leftward sign, so the parent is blocked.
                    final float dx = Math.abs(x - lastX);
                    final float dy = Math.abs(y - lastY);

                    // Mostly horizontal move to the left: keep the gesture for paging forward
                    if (dx > 0 && x - lastX < 0 && dx > dy) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (dy > touchSlop && dx < touchSlop) {
                        // Mostly vertical move: let the parent handle it
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }

            lastX = x;
            lastY = y;
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The pager itself still receives every event; only the parent's permission to intercept
        // changes.
        return super.dispatchTouchEvent(ev);
    }
}
