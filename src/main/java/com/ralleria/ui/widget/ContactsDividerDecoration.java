/*
 * Picks between two divider drawables for each list row. Rows inside a run of contacts get the
 * inter-item divider inherited from DividerItemDecoration, and rows that end a section get a
 * second, full divider. Rows are classified by adapter position against the header and footer
 * counts of a HeaderFooterAdapter and, for a StickyHeaderBindingAdapter, by comparing each row's
 * header item with the next row's. Header and footer rows get a divider only when the matching
 * constructor flag is set, and both flags default to false.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralleria.R;
import com.ralleria.ui.binding.HeaderFooterAdapter;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingAdapter;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;

public class ContactsDividerDecoration extends DividerItemDecoration {

    /**
     * Drawable for rows that end a section; the superclass holds the inter-item one.
     */
    private final Drawable divider;

    private final boolean showHeaderDivider;
    private final boolean showFooterDivider;

    public ContactsDividerDecoration(Context context) {
        super(context, VERTICAL_LIST, R.drawable.shape_list_inter_divider);
        this.divider = context.getResources().getDrawable(R.drawable.shape_list_divider);
        showHeaderDivider = false;
        showFooterDivider = false;
    }


    public ContactsDividerDecoration(Context context, boolean showHeaderDivider, boolean showFooterDivider) {
        super(context, VERTICAL_LIST, R.drawable.shape_list_inter_divider);
        this.divider = context.getResources().getDrawable(R.drawable.shape_list_divider);
        this.showHeaderDivider = showHeaderDivider;
        this.showFooterDivider = showFooterDivider;
    }

    @Override
    protected void drawDivider(final Canvas canvas, final RecyclerView parent, final View child, final int left, final int top, final int right, final int bottom) {
        // Later checks override earlier ones, so their order matters: header range, footer range,
        // last content row, then end of a sticky group. Example: with 2 headers, 1 footer and 6
        // items in all, rows 0 and 1 are headers, row 5 is the footer, and row 4 (6 - 1 - 1) gets
        // the full divider.
        boolean shouldDrawDivider = true;
        boolean drawLastDivider = false;
        final RecyclerView.Adapter adapter = parent.getAdapter();
        final int childPosition = parent.getChildAdapterPosition(child);

        if (adapter instanceof HeaderFooterAdapter) {
            final HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) adapter;
            if (headerFooterAdapter.getHeaderItems().size() > 0) {
                if (childPosition >= 0 && childPosition < headerFooterAdapter.getHeaderItems().size()) {
                    shouldDrawDivider = showHeaderDivider;
                    if (showHeaderDivider) {
                        if (childPosition == headerFooterAdapter.getHeaderItems().size() - 1) {
                            drawLastDivider = true;
                        }
                    }
                }
            }

            // Footer positions run from itemCount - footerCount to itemCount - 1; the strict
            // greater-than against itemCount - footerCount - 1 sets that lower bound.
            if (headerFooterAdapter.getFooterItems().size() > 0 &&
                    childPosition > adapter.getItemCount() - headerFooterAdapter.getFooterItems().size() - 1
                    && childPosition < adapter.getItemCount()) {
                shouldDrawDivider = showFooterDivider;
                if (showFooterDivider) {
                    if (childPosition == adapter.getItemCount() - 1) {
                        drawLastDivider = true;
                    }
                }
            }
            if (childPosition == adapter.getItemCount() - headerFooterAdapter.getFooterItems().size() - 1) {
                drawLastDivider = true;
            }
            if (adapter instanceof StickyHeaderBindingAdapter
                    && isLastInHeaderGroup(childPosition, (StickyHeaderBindingAdapter) adapter)) {
                drawLastDivider = true;
            }
        } else {
            // Without header and footer support, only the adapter's final row ends a section.
            if (childPosition == adapter.getItemCount() - 1) {
                drawLastDivider = true;
            }
        }

        // drawLastDivider has no effect when shouldDrawDivider is false, so a header row draws
        // nothing unless showHeaderDivider is set.
        if (shouldDrawDivider) {
            if (drawLastDivider) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            } else {
                super.drawDivider(canvas, parent, child, left, top, right, bottom);
            }
        }
    }

    /**
     * A row ends its group when it is the adapter's last row or when the next row's header item
     * differs. An out-of-range row, or one with no header item, never counts. Past the end, the
     * next header item is null and equals(null) is false, so the row counts as last.
     */
    public boolean isLastInHeaderGroup(final int position, final StickyHeaderBindingAdapter adapter) {
        boolean lastInGroup = false;
        if (!isOutOfRange(position, adapter)) {
            final StickyHeaderBindingDelegate.HeaderItemBindingDelegate headerItem = adapter.getHeaderItem(position);
            if (headerItem != null) {
                final StickyHeaderBindingDelegate.HeaderItemBindingDelegate nextHeaderItem;
                if (!isOutOfRange(position + 1, adapter)) {
                    nextHeaderItem = adapter.getHeaderItem(position + 1);
                } else {
                    nextHeaderItem = null;
                }

                lastInGroup = position == adapter.getItemCount() - 1  // Last item in entire set
                        || !headerItem.equals(nextHeaderItem); // Next item is not part of this group
            }
        }
        return lastInGroup;
    }

    private boolean isOutOfRange(final int position, final RecyclerView.Adapter adapter) {
        return position < 0 || position >= adapter.getItemCount();
    }

}
