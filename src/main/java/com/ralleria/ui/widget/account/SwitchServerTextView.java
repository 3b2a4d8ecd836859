/*
 * Clickable label that offers a switch to whichever server the stored preference does not
 * currently select, and on click writes the other server type into that preference. The click does
 * not change the text itself: the preference change listener, registered in onAttachedToWindow and
 * removed in onDetachedFromWindow, rewrites it through onPreferenceChanged. When the key is
 * absent, both reads fall back to ServerUtil.getServerType().
 */
package com.ralleria.ui.widget.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.utils.ServerUtil;

public class SwitchServerTextView extends TextView {

    private static final String KEY_SERVER_TYPE = "server_type";

    /**
     * Held in a field so the same listener instance is passed to both registerListener and
     * unregisterListener.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, key) -> {
        onPreferenceChanged(sharedPreferences, key);
    };

    public SwitchServerTextView(Context context) {
        super(context);
        initView(context);
    }

    public SwitchServerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwitchServerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        Preference preference = RalleRia.getRuntime().getInstrumentation().getPreference();
        final int defaultServer = preference.getInt(KEY_SERVER_TYPE, ServerUtil.getServerType());
        // Set the style
        setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_14));
        // Refresh what the title should be
        final String chinaServerString = context.getString(R.string.account_china);
        final String internationalServerString = context.getString(R.string.account_international);
        // Any stored value other than CN_SERVER is treated as overseas, so the label offers China
        // in that case.
        final String titleString = context.getString(R.string.account_switch_to,
                (defaultServer == ServerUtil.CN_SERVER ? internationalServerString : chinaServerString));
        setText(titleString);
        // Set the click listener
        setOnClickListener(v -> {
            final int targetServer = preference
                    .getInt(KEY_SERVER_TYPE, ServerUtil.getServerType());
            // The toggle only writes the preference; the label follows through
            // onPreferenceChanged, whose listener is registered only while the view is attached.
            if (targetServer == ServerUtil.CN_SERVER) {
                preference.putInt(KEY_SERVER_TYPE,
                        ServerUtil.OVERSEAS_SERVER);
            } else {
                preference.putInt(KEY_SERVER_TYPE, ServerUtil.CN_SERVER);
            }
        });
    }

    final void onPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        // Changes to other keys are ignored; the new value is read from the preferences passed in,
        // mirroring the title logic in initView.
        if (KEY_SERVER_TYPE.equals(key)) {
            final Context context = getContext();
            final String chinaServerString = context.getString(R.string.account_china);
            final String internationalServerString = context.getString(R.string.account_international);
            final int defaultServer = sharedPreferences.getInt(key, ServerUtil.getServerType());
            if (defaultServer == ServerUtil.CN_SERVER) {
                setText(context.getString(R.string.account_switch_to, internationalServerString));
            } else {
                setText(getContext().getString(R.string.account_switch_to, chinaServerString));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the listener from outliving the
        // view's time in a window.
        RalleRia.getRuntime().getInstrumentation().getPreference().registerListener(preferenceListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RalleRia.getRuntime().getInstrumentation().getPreference().unregisterListener(preferenceListener);
    }
}
