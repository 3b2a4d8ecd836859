package com.ralleria.ui.widget.recentcontact;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Keeps the caret movement of an editable field and passes a tap that ends on a chip to that
 * chip's onClick.
 */
public class ClickableMovementMethod extends ArrowKeyMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableImageSpan[] spans = buffer.getSpans(off, off, ClickableImageSpan.class);
            // Past the end of the last chip the offset still touches it, so the tap must also lie
            // within the line's text.
            if (spans.length != 0 && x <= layout.getLineRight(line)) {
                boolean handled = super.onTouchEvent(widget, buffer, event);
                spans[0].onClick(widget);
                return handled;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static ClickableMovementMethod instance;

    public synchronized static ClickableMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }
}
