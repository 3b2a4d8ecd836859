/*
 * Draws a divider drawable after each qualifying RecyclerView child, below it in vertical lists
 * and to its right in horizontal ones, and reserves the same space through getItemOffsets. Both
 * places use one test: the child needs a valid adapter position and, when view types were given,
 * one of those types. Subclasses change what is painted by overriding drawDivider, which receives
 * bounds that are already computed.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    /**
     * Empty when no view types are passed, which lets every type qualify.
     */
    private List<Integer> viewTypes = null;

    private Drawable divider;

    private int orientation;

    /**
     * drawResId is resolved once here; only LinearLayoutManager's HORIZONTAL or VERTICAL is
     * accepted as the orientation.
     */
    public DividerItemDecoration(final Context context, final int orientation, final int drawResId, Integer... viewTypes) {
        divider = context.getResources().getDrawable(drawResId);
        setOrientation(orientation);
        this.viewTypes = Arrays.asList(viewTypes);
    }

    public void setOrientation(final int newOrientation) {
        if (newOrientation != HORIZONTAL_LIST && newOrientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        orientation = newOrientation;
    }

    @Override
    public void onDraw(final Canvas c, final RecyclerView parent) {
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * The divider spans the parent's width inside its padding and starts just below the child's
     * bottom margin, filling the gap that getItemOffsets reserved; only children currently laid
     * out are visited.
     */
    public void drawVertical(final Canvas c, final RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (shouldDrawDivider(child, parent)) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                drawDivider(c, parent, child, left, top, right, bottom);
            }
        }
    }

    public void drawHorizontal(final Canvas c, final RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (shouldDrawDivider(child, parent)) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicWidth();
                drawDivider(c, parent, child, left, top, right, bottom);
            }
        }
    }

    /**
     * Overridable hook; the bounds are in the parent's coordinates.
     */
    protected void drawDivider(final Canvas c, final RecyclerView parent, final View child, final int left, final int top, final int right, final int bottom) {
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only qualifying rows get an offset, so non-qualifying rows sit flush against the next
        // one.
        if (shouldDrawDivider(view, parent)) {
            if (orientation == VERTICAL_LIST) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
    }

    private boolean shouldDrawDivider(final View view, final RecyclerView parent) {
        boolean shouldDrawDivider = false;
        int pos;
        pos = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1), as for a child being removed, and positions past the adapter's count
        // never qualify.
        final boolean validPosition = pos >= 0 && pos < parent.getAdapter().getItemCount();
        if (validPosition) {
            final int viewType = parent.getAdapter().getItemViewType(pos);
            shouldDrawDivider = viewTypes.isEmpty() || viewTypes.contains(viewType);
        }
        return shouldDrawDivider;
    }
}
