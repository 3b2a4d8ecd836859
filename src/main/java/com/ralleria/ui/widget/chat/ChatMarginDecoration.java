/*
 * Gives chat list items vertical spacing from the msg_margin dimension, read once at construction.
 * The item at adapter position 0 gets the margin above and below, items whose view type is the
 * card_chat_footer layout get none, and every other item gets it only above.
 */
package com.ralleria.ui.widget.chat;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralleria.R;
import com.ralleria.application.RalleRia;

public class ChatMarginDecoration extends RecyclerView.ItemDecoration {

    private final int margin;

    public ChatMarginDecoration() {
        margin = RalleRia.getContext().getResources()
                .getDimensionPixelSize(R.dimen.msg_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // First item
        if (parent.getChildAdapterPosition(view) == 0) {
            // The first-item check runs before the footer check, so a footer at position 0 still
            // gets both margins.
            outRect.set(0, margin, 0, margin);
            return;
        }

        // View types are compared against a layout resource id, so the adapter must use layout ids
        // as view types for the footer case to match.
        final int viewType = parent.getChildViewHolder(view).getItemViewType();
        if (viewType == R.layout.card_chat_footer) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        outRect.set(0, margin, 0, 0);
    }
}
