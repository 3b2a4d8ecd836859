/*
 * Draws list dividers between search results but skips them in two places: after the last content
 * row, and between two rows that belong to different sticky-header sections. Drawing and spacing
 * both go through shouldDrawDivider, so a skipped row gets neither a line nor the space reserved
 * for one.
 */
package com.ralleria.ui.widget.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralleria.R;
import com.ralleria.ui.binding.HeaderFooterAdapter;
import com.ralleria.ui.widget.DividerItemDecoration;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingAdapter;

public class SearchDividerDecoration extends DividerItemDecoration {
    public SearchDividerDecoration(final Context context, final Integer... dividerPaddings) {
        super(context, 1, R.drawable.shape_list_inter_divider, dividerPaddings);
    }

    @Override
    protected void drawDivider(final Canvas c, final RecyclerView parent, final View child, final int left, final int right,
                               final int top, final int bottom) {
        if (shouldDrawDivider(parent, child)) {
            super.drawDivider(c, parent, child, left, right, top, bottom);
        }
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // When no divider is drawn, outRect is left as passed in, so the row takes no extra space.
        if (shouldDrawDivider(parent, view)) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    private boolean shouldDrawDivider(final RecyclerView parent, final View child) {
        final int position = parent.getChildAdapterPosition(child);
        final RecyclerView.Adapter adapter = parent.getAdapter();

        if (adapter instanceof HeaderFooterAdapter) {
            // Footers are left out of the count, so the last content row is the one just before
            // them; for example, 10 items with 2 footers makes position 7 the last row.
            if (position == adapter.getItemCount() - ((HeaderFooterAdapter) adapter).getFooterItems().size() - 1) {
                return false;
            }
        } else {
            if (position == adapter.getItemCount() - 1) {
                return false;
            }
        }

        // A row followed by a row with a different header ends its section, and it gets no
        // divider.
        if (adapter instanceof StickyHeaderBindingAdapter) {
            final Object header = ((StickyHeaderBindingAdapter) adapter).getHeaderItem(position);
            final Object nextHeader = ((StickyHeaderBindingAdapter) adapter).getHeaderItem(position + 1);
            if (!nextHeader.equals(header)) {
                return false;
            }
        }

        return true;
    }
}
