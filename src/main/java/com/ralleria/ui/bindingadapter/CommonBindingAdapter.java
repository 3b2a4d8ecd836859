/*
 * Small view helpers: relative timestamps with a special "yesterday" label, a delayed fade-in when
 * a view becomes visible, and a minimum width taken from a float. isYesterday reuses two static
 * Time objects, created lazily and updated under the class lock.
 */
package com.ralleria.ui.bindingadapter;

import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.ralleria.R;

public class CommonBindingAdapter {
    private static Time currentTime;
    private static Time targetTime;

    public static void setRelativeTime(TextView view, long timeStamps) {
        // If time is yesterday, show "Yesterday", instead of the date string
        if (isYesterday(timeStamps)) {
            view.setText(view.getResources().getString(R.string.general_yesterday));
        } else {
            // Any timestamp that is not exactly one calendar day back gets the framework's
            // relative span text, such as minutes or days ago.
            view.setText(DateUtils.getRelativeTimeSpanString(view.getContext(), timeStamps));
        }
    }

    public static void setVisibilityAnimated(TextView view, int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                // Becoming visible starts fully transparent and fades to opaque after a 300 ms
                // delay over 400 ms. Any other visibility resets alpha to 1, so a view hidden
                // mid-fade is not left partly transparent when shown again.
                view.setAlpha(0f);
                view.animate()
                    .setStartDelay(300)
                    .setDuration(400)
                    .setInterpolator(new AccelerateInterpolator())
                    .alpha(1f);
                break;

            default:
                view.clearAnimation();
                view.setAlpha(1f);
                break;
        }
        view.setVisibility(visibility);
    }

    public static void setMinimumWidthPx(View view, float minimumWidthPx) {
        // The float is truncated toward zero, so 48.7 becomes a minimum width of 48 pixels.
        view.setMinimumWidth((int) minimumWidthPx);
    }

    private CommonBindingAdapter() {
    }

    private static boolean isYesterday(long timeMillis) {

        long currentMillis = System.currentTimeMillis();
        // The lock guards the shared Time fields. set() also fills gmtoff with the local zone
        // offset in effect at each instant.
        synchronized (CommonBindingAdapter.class) {
            if (currentTime == null) {
                currentTime = new Time();
            }
            if (targetTime == null) {
                targetTime = new Time();
            }
            currentTime.set(currentMillis);
            targetTime.set(timeMillis);
        }

        // Compares calendar days, not elapsed hours. For example, now at 00:10 and a target at
        // 23:50 the evening before differ by one Julian day and count as yesterday, although only
        // 20 minutes apart.
        return Time.getJulianDay(currentMillis, currentTime.gmtoff) - Time.getJulianDay(timeMillis, targetTime.gmtoff) == 1;
    }
}
