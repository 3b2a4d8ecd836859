/*
 * Gives each item in a RecyclerView the same offsets: dp_10 in pixels on the left and right, and
 * dp_20 on the top and bottom. Both are read once in the constructor.
 */
package com.ralleria.ui.widget.chat;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralleria.R;

public class ChatImagePickerItemDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpacing;
    private int horizontalSpacing;

    public ChatImagePickerItemDecoration(Context context) {
        this.verticalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        this.horizontalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item adds its own offset, so neighbouring items end up twice these distances apart.
        outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
    }
}
