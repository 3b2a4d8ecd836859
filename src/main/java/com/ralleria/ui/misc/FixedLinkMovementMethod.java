/*
 * LinkMovementMethod variant that handles only touch down and up itself. Down records the time and
 * selects any ClickableSpan under the finger. Up clicks that span unless the press lasted at least
 * the system long-press timeout. A touch off any span clears the selection, and every event not
 * consumed goes to Touch.onTouchEvent for scrolling. getInstance hands out one shared instance, so
 * touchTime is shared by every widget using it.
 */
package com.ralleria.ui.misc;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/*
LinkMovementMethod that does not fire a link click when the touch was a long press.
 */
public class FixedLinkMovementMethod extends LinkMovementMethod {

    private long touchTime;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            boolean isLongPress;
            if(action == MotionEvent.ACTION_DOWN) {
                touchTime = System.currentTimeMillis();
                isLongPress = false;
            } else {
                isLongPress = System.currentTimeMillis() - touchTime >= ViewConfiguration.getLongPressTimeout();
            }

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the view-relative touch point into layout coordinates by removing padding
            // and adding the current scroll. This way the line and character offset match the text
            // under the finger.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            // Returning true on a span hit consumes both down and up, so Touch never receives
            // them.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if(!isLongPress) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return Touch.onTouchEvent(widget, buffer, event);
    }

    private static FixedLinkMovementMethod instance;

    public synchronized static FixedLinkMovementMethod getInstance(){
        if(instance == null){
            instance = new FixedLinkMovementMethod();
        }
        return instance;
    }
}
