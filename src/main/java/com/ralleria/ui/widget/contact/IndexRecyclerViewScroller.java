/*
 * Holds the geometry, drawing and touch logic for a vertical letter strip placed against the right
 * edge of a RecyclerView. The letters come from a SectionIndexer adapter. updateBounds or
 * refreshSections lays the strip out from the view size and the letter count, and drawIndex paints
 * it. handleTouch maps a touch's y position to a letter and scrolls the list so that letter's
 * first row is at the top. The adapter must be bound and the size known before the strip is drawn
 * or touched, since those steps read sections and indexBounds directly.
 */
package com.ralleria.ui.widget.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import com.ralleria.R;

public class IndexRecyclerViewScroller {
    private RectF indexBounds;
    private int viewHeight;
    private int viewWidth;
    private boolean dragging = false;

    private RecyclerView recyclerView = null;
    private SectionIndexer sectionIndexer = null;
    private String[] sections = null;

    private float density;
    private int backgroundColor;
    private int textColor;
    private float indexWidth;
    private float topPadding;
    private float itemHeight;

    public IndexRecyclerViewScroller(Context context, RecyclerView recyclerView) {
        density = context.getResources().getDisplayMetrics().density;
        backgroundColor = context.getResources().getColor(android.R.color.transparent);
        textColor = context.getResources().getColor(R.color.gray);
        this.recyclerView = recyclerView;
        // If the list has no SectionIndexer adapter yet, nothing is bound here, and
        // IndexRecyclerView.setAdapter binds one later.
        bindAdapter(this.recyclerView.getAdapter());

        // These sizes are fixed in dp and turned into pixels with the display density: a 12 dp
        // wide strip, 10 dp of padding and 17 dp per letter.
        indexWidth = 12 * density;
        topPadding = 10 * density;
        itemHeight = 17 * density;
    }

    public void drawIndex(Canvas canvas) {
        Paint p = new Paint();
        p.setColor(backgroundColor);
        p.setAntiAlias(true);
        canvas.drawRoundRect(indexBounds, density * 5, density * 5, p);

        if (sections != null && sections.length > 0) {
            Paint textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(12 * density);

            // This is the top gap that centres one line of text in its letter cell; subtracting
            // ascent, which is negative, turns that cell top into the baseline below.
            float baseY = (itemHeight - (textPaint.descent() - textPaint.ascent())) / 2;

            for (int i = 0; i < sections.length; i++) {
                // Centres each letter horizontally within the strip width.
                float textX = (indexWidth - textPaint.measureText(sections[i])) / 2;
                canvas.drawText(sections[i], textX + indexBounds.left, indexBounds.top +
                        topPadding + (itemHeight * i) + baseY - textPaint.ascent(), textPaint);
            }
        }
    }

    public boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInsideIndex(event.getX(), event.getY())) {
                    dragging = true;
                    // The list jumps so the first row of the touched letter sits at the very top;
                    // this needs the layout manager to be a LinearLayoutManager.
                    int section = sectionAt(event.getY());
                    ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(
                            sectionIndexer.getPositionForSection(section), 0);
                    return true;
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves outside the strip keep the drag going and are still consumed, but they
                    // scroll nothing until the finger comes back.
                    if (isInsideIndex(event.getX(), event.getY())) {
                        int section = sectionAt(event.getY());
                        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(
                                sectionIndexer.getPositionForSection(section), 0);
                    }

                    return true;
                }
                break;
        }

        // UP and CANCEL end a drag but still return false, as do touches that never started one,
        // so the list sees them.
        return false;
    }

    public void updateBounds(int w, int h, int oldw, int oldh) {
        // The strip is centred vertically and inset topPadding from the right edge. For example,
        // height 1000 with 20 letters of 34 px and 20 px padding gives top 140 and bottom 860.
        // sections must already be bound.
        indexBounds = new RectF(
                w - topPadding - indexWidth,
                (h - sections.length * itemHeight) / 2 - topPadding,
                w - topPadding,
                (h + sections.length * itemHeight) / 2 + topPadding);
        viewWidth = w;
        viewHeight = h;
    }

    public void bindAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            sectionIndexer = (SectionIndexer)adapter;
            sections = (String[])sectionIndexer.getSections();
        }
    }

    public void refreshSections() {
        sections = (String[])sectionIndexer.getSections();
        // Uses the same layout as updateBounds but from the stored size, for when the letter count
        // changes without a resize; the indexer must already be bound.
        indexBounds = new RectF(
                viewWidth - topPadding - indexWidth,
                (viewHeight - sections.length * itemHeight) / 2 - topPadding,
                viewWidth - topPadding,
                (viewHeight + sections.length * itemHeight) / 2 + topPadding);
    }

    public boolean isInsideIndex( float x, float y ) {
        // There is no right-hand check, so the padding between the strip and the view's edge also
        // counts as inside.
        if( x < indexBounds.left ) {
            return false;
        }

        if( y < indexBounds.top ) {
            return false;
        }

        if( y > indexBounds.top + indexBounds.height() ) {
            return false;
        }

        return true;
    }

    private int sectionAt(float y) {
        if (sections == null || sections.length == 0) {
            return 0;
        } else if (y < indexBounds.top + topPadding) {
            return 0;
        } else if (y >= indexBounds.top + indexBounds.height() - topPadding) {
            return sections.length - 1;
        } else {
            return (int)((y - indexBounds.top - topPadding) / itemHeight);
        }
    }
}
