/*
 * A RecyclerView that overlays a touchable letter index on its right side.
 * IndexRecyclerViewScroller does the geometry, drawing and touch handling, while this view feeds
 * it size changes, its adapter and touches, and draws it over the list. The index stays hidden and
 * ignores touches until refreshIndex is called. That call rebuilds the letters from a
 * LetterIndexBindingAdapter and shows the index only for long enough lists.
 */
package com.ralleria.ui.widget.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

/**
 * RecyclerView with an index-scroll
 */
public class IndexRecyclerView extends RecyclerView {
    /**
     * Created only by the constructors that take an AttributeSet; with the Context-only
     * constructor it stays null and every index step is skipped.
     */
    private IndexRecyclerViewScroller scroller = null;
    private GestureDetector gestureDetector = null;
    private boolean indexVisible = false;

    public IndexRecyclerView(Context context) {
        super(context);
    }

    public IndexRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context, attrs);
    }

    public IndexRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context, attrs);
    }

    private void initScroller(Context context, AttributeSet attrs) {
        scroller = new IndexRecyclerViewScroller(context, this);
    }

    @Override
    public void draw(Canvas c) {
        // The index is drawn after the list so it sits on top of the rows.
        super.draw(c);

        if (scroller != null) {
            if (indexVisible) {
                scroller.drawIndex(c);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (scroller != null) {
            scroller.updateBounds(w, h, oldw, oldh);
        }
    }

    public void refreshIndex() {
        if (getAdapter() instanceof LetterIndexBindingAdapter) {
            LetterIndexBindingAdapter adapter = (LetterIndexBindingAdapter)getAdapter();
            adapter.rebuild();

            // The index shows only with at least 10 content rows and 3 letters; for example, 12
            // items with 1 header and no footers counts as 11 rows.
            indexVisible = adapter.getItemCount() - adapter.getHeaderItems().size() - adapter.getFooterItems().size() >= 10
                    && adapter.getSections().length >= 3;
            if (scroller != null) {
                scroller.refreshSections();
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!indexVisible) {
            return super.onTouchEvent(event);
        }

        if (scroller != null) {
            // A touch the index consumes returns at once, so the list does not also scroll.
            if (scroller.handleTouch(event)) {
                return true;
            }
        }

        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }
        gestureDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!indexVisible) {
            return super.onInterceptTouchEvent(ev);
        }

        // Intercepting touches inside the strip sends the whole gesture to onTouchEvent instead of
        // to the row underneath.
        if ((scroller != null) && (scroller.isInsideIndex(ev.getX(), ev.getY()))) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        if (scroller != null) {
            // An adapter that is not a SectionIndexer leaves the scroller bound to whatever it had
            // before.
            if (adapter instanceof SectionIndexer) {
                scroller.bindAdapter(adapter);
            }
        }
    }
}
