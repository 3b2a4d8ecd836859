package com.ralleria.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * To overcome the annoying Touch event intercept handling with nested views. This view will
 * intercept a touch event if it has a {@link TouchIntercepter} that handles the event.
 */
public class MailComposeBodyContainer extends FrameLayout {

    private TouchIntercepter touchIntercepter;

    public MailComposeBodyContainer(Context context) {
        super(context);
    }

    public MailComposeBodyContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailComposeBodyContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MailComposeBodyContainer(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void setTouchIntercepter(TouchIntercepter touchIntercepter) {
        this.touchIntercepter = touchIntercepter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // check against the touch intercepter
        return (touchIntercepter != null && touchIntercepter.intercept(ev)) ||
                        super.onInterceptTouchEvent(ev);
    }

    public interface TouchIntercepter {

        /**
         * Either if the touch event is interested by the implementing class.
         * <p/>
         * If {@code true} is returned, then the {@link MotionEvent} should be intercept in order
         * for the implementing class to receive the event, and therefore {@link MotionEvent}
         * will be used.<br/>
         * If {@code false} is returned, then onInterceptTouchEvent is going to apply the default
         * behaviour, and returns {@code super.onInterceptTouchEvent(MotionEvent)}.
         * @param motionEvent {@link MotionEvent}
         */
        boolean intercept(MotionEvent motionEvent);
    }

}
