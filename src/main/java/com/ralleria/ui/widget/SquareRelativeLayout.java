/*
 * Lays out its children in a square whose side equals the width it is given, and after inflation
 * keeps references to its thumbnail and checkbox children.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;

public class SquareRelativeLayout extends RelativeLayout {
    public SimpleDraweeView thumbnail;
    public CheckBox checkbox;

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both references are null if the layout has no view with that id.
        thumbnail = (SimpleDraweeView) findViewById(R.id.thumbnail);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: an exact width of 300 and a height of at most 800 first record 300 by 800. Then
        // the children and this view are measured at exactly 300 by 300, and the height spec is
        // ignored.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        final int size = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }
}
