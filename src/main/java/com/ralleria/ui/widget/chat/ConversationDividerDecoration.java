/*
 * A vertical divider decoration for conversation lists. Every item except the last gets the
 * inter-item divider from the parent class. The last item reserves bottom space for a different
 * drawable and draws it there. The two overrides share the same last-position test, so the space
 * reserved and the drawing stay in step.
 */
package com.ralleria.ui.widget.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralleria.R;
import com.ralleria.ui.widget.DividerItemDecoration;

public class ConversationDividerDecoration extends DividerItemDecoration {

    // Divider drawn below the last item instead of the inter-item divider
    private Drawable lastItemDivider;

    /**
     * Create a ConversationDividerDecoration.
     */
    public ConversationDividerDecoration(Context context, Integer... leadingIgnored) {
        super(context, LinearLayoutManager.VERTICAL, R.drawable.shape_list_inter_divider, leadingIgnored);
        // The leadingIgnored ids are passed through to the parent unchanged. Only the last-item
        // drawable is loaded here.
        lastItemDivider = context.getResources().getDrawable(R.drawable.shape_list_divider);
    }

    @Override
    protected void drawDivider(Canvas c, RecyclerView parent, View child, int left, int top, int right, int bottom) {
        // An item is last when its adapter position equals the item count minus one. For example,
        // with 5 items, the item at position 4 gets lastItemDivider.
        if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1){
            lastItemDivider.setBounds(left, top, right, bottom);
            lastItemDivider.draw(c);
        }else {
            super.drawDivider(c, parent, child, left, top, right, bottom);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1){
            // Reserves exactly the drawable's intrinsic height under the last item. For example, a
            // 2 px shape gives a bottom offset of 2 and no other offsets.
            outRect.set(0, 0, 0, lastItemDivider.getIntrinsicHeight());
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

}
