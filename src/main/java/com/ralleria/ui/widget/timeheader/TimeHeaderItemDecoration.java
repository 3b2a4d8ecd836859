package com.ralleria.ui.widget.timeheader;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.ui.binding.BindingAdapter;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.utils.Clock;
import com.ralleria.utils.DateUtil;

/**
 * Draws a time header above a row when more than five minutes passed since the row before it.
 * The list is laid out in reverse, so the row before a position is the one at position + 1. The
 * oldest row gets no header here: the loading footer above it shows its time.
 */
public class TimeHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private static final long MIN_GAP = 5 * DateUtil.MILLIS_PER_MINUTE;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;

    public TimeHeaderItemDecoration() {
        Resources resources = RalleRia.getContext().getResources();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, resources.getDisplayMetrics()));
        paint.setColor(resources.getColor(R.color.gray));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        headerHeight = metrics.descent - metrics.ascent + resources.getDimensionPixelSize(R.dimen.dp_16);
    }

    /**
     * Today gives the time of day, yesterday the yesterday label and the time, anything older the
     * date and time.
     */
    public static String format(long date, long now) {
        int days = DateUtil.daysBetween(date, now);
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(RalleRia.getContext());
        if (days == 0) {
            return DateUtil.formatTime(date, is24Hour);
        } else if (days == 1) {
            return RalleRia.getContext().getString(R.string.general_yesterday) + " "
                    + DateUtil.formatTime(date, is24Hour);
        } else {
            return DateUtil.formatDateTime(date);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (getHeaderTime(parent, position) != null) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        long now = Clock.getServerTime();
        float x = parent.getPaddingLeft() + (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) / 2f;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Long time = getHeaderTime(parent, parent.getChildAdapterPosition(child));
            if (time != null) {
                // Text centred in the gap left above the row by getItemOffsets.
                float top = child.getTop() + child.getTranslationY() - headerHeight;
                float baseline = top + (headerHeight - paint.descent() - paint.ascent()) / 2;
                c.drawText(format(time, now), x, baseline, paint);
            }
        }
    }

    /**
     * The time to show above the row at this position, or null when it gets no header.
     */
    private static Long getHeaderTime(RecyclerView parent, int position) {
        if (position == RecyclerView.NO_POSITION || !(parent.getAdapter() instanceof BindingAdapter)) {
            return null;
        }
        BindingAdapter adapter = (BindingAdapter) parent.getAdapter();
        if (position + 1 >= adapter.getItemCount()) {
            return null;
        }
        BindingDelegate item = adapter.getItem(position);
        BindingDelegate previous = adapter.getItem(position + 1);
        if (item instanceof TimeBindingDelegate && previous instanceof TimeBindingDelegate) {
            long time = ((TimeBindingDelegate) item).getTime();
            if (time - ((TimeBindingDelegate) previous).getTime() > MIN_GAP) {
                return time;
            }
        }
        return null;
    }
}
