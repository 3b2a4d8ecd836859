/*
 * Draws a horizontal divider over the bottom edge of each visible list row that has a header item
 * in the adapter. It uses one drawable for the last row of a header section and another for rows
 * inside a section. Both drawables are loaded once in the constructor. On every draw pass,
 * onDrawOver asks isSectionEnd and hasHeader about each child's adapter position, then places the
 * chosen drawable using the row's bounds, bottom margin and translation.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralleria.R;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingAdapter;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;

public class MailDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Supplies the item count and the header item for each position; every position check in this
     * class goes through it.
     */
    private final StickyHeaderBindingAdapter adapter;
    private Drawable divider;
    private Drawable interDivider;

    /**
     * These ids are read only in the constructor, so changing them afterwards does not change the
     * loaded drawables.
     */
    private int interDividerResId = R.drawable.shape_list_inter_divider;
    private int dividerResId = R.drawable.shape_list_divider;

    public MailDividerDecoration(Context context, StickyHeaderBindingAdapter adapter) {
        this.adapter = adapter;
        interDivider = context.getResources().getDrawable(interDividerResId);
        divider = context.getResources().getDrawable(dividerResId);
    }

    /**
     * Positions outside 0..count-1 give false, which covers the -1 that getChildAdapterPosition
     * returns for a row no longer in the adapter.
     */
    public boolean hasHeader(int position) {
        return !isOutOfBounds(position) && adapter.getHeaderItem(position) != null;
    }

    // True for the last item of a header section (or of the whole list).
    public boolean isSectionEnd(int position) {
        if (isOutOfBounds(position)) {
            return false;
        }
        StickyHeaderBindingDelegate.HeaderItemBindingDelegate headerItemBindingDelegate = adapter.getHeaderItem(position);
        if (headerItemBindingDelegate == null) {
            return false;
        }
        // Example: positions 0-2 share header A and 3-4 share header B. Position 2 ends a section
        // because header B differs from A, position 4 ends one because it is the last item, and
        // position 1 does not. An out-of-range next position yields null, which also counts as
        // different.
        int nextPos = position + 1;
        StickyHeaderBindingDelegate.HeaderItemBindingDelegate nextHeaderItemBindingDelegate =
                isOutOfBounds(nextPos) ? null : adapter.getHeaderItem(nextPos);
        return position == adapter.getItemCount() - 1 || !headerItemBindingDelegate.equals(nextHeaderItemBindingDelegate);
    }

    private boolean isOutOfBounds(int nextPos) {
        return nextPos < 0 || nextPos >= adapter.getItemCount();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The horizontal extent is the parent's padded content width and is the same for every
        // row.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The drawable is chosen for every child but drawn only when the row has a header
            // item.
            Drawable targetDivider = isSectionEnd(position) ? divider : interDivider;
            if (hasHeader(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bottom edge plus the bottom margin plus the translation (getY minus getTop)
                // puts the divider's lower edge at the row's visual bottom, so it follows rows as
                // they animate. Example: bottom 200, margin 0, translation 10 and height 2 give
                // top 208 and bottom 210.
                int top = child.getBottom() + params.bottomMargin + (int) (child.getY() - child.getTop())
                        - targetDivider.getIntrinsicHeight();
                int bottom = top + targetDivider.getIntrinsicHeight();
                targetDivider.setBounds(left, top, right, bottom);
                targetDivider.draw(c);
            }
        }
    }
}
