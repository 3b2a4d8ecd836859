/*
 * Adds the same spacing on every side of each RecyclerView item, reading a vertical and a
 * horizontal size from dimension resources once at construction. Because both neighbours get the
 * offset, the gap between adjacent items is twice the value, while the list's outer edges get it
 * only once.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralleria.R;

public class MailImagePickerItemDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpacing;
    private int horizontalSpacing;

    public MailImagePickerItemDecoration(Context context) {
        // getDimensionPixelOffset truncates the scaled dimension to whole pixels.
        verticalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        horizontalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
    }
}
