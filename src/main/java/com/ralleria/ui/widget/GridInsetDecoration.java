/*
 * Gives each grid item the same inset on all four sides, the dp_1 dimension in pixels, so
 * neighbouring items end up two insets apart.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralleria.R;

public class GridInsetDecoration extends RecyclerView.ItemDecoration{

    private int inset;

    public GridInsetDecoration(final Context context) {
        super();
        this.inset = context.getResources().getDimensionPixelSize(R.dimen.dp_1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a GridLayoutManager; rows with no adapter position, such as ones being
        // removed, get no inset.
        int position = ((GridLayoutManager.LayoutParams)view.getLayoutParams()).getViewAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(inset, inset, inset, inset);
        }
    }
}
