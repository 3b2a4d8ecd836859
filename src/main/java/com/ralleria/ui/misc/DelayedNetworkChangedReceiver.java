/*
 * Registers itself for connectivity broadcasts when constructed and reports the connection state
 * to a callback. Losing the network schedules a disconnected report after 10 seconds. Regaining it
 * cancels any pending report and signals connected at once, so drops shorter than the delay never
 * reach the callback. connected starts true, and unregister drops both the receiver and any
 * pending report.
 */
package com.ralleria.ui.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.ralleria.log.RLog;
import com.ralleria.utils.NetworkUtil;

public class DelayedNetworkChangedReceiver extends BroadcastReceiver{

    private final static String TAG = DelayedNetworkChangedReceiver.class.getSimpleName();
    /**
     * Created with no arguments, so it posts to the looper of the thread that builds this
     * receiver.
     */
    private final Handler handler = new Handler();

    private OnNetworkChangedCallback callback;
    private Context context;

    private boolean connected = true;

    public DelayedNetworkChangedReceiver(Context context, OnNetworkChangedCallback callback) {
        this.context = context;
        this.callback = callback;

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, iFilter);
        RLog.warn(TAG, "Register CONNECTIVITY_CHANGE receiver");

        if (!NetworkUtil.isNetworkAvailable()) {
            scheduleNoConnectionHint();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Every broadcast clears the pending report first, so repeated loss broadcasts restart the
        // 10 second wait instead of stacking reports. For example, a loss at 0 s followed by
        // another loss broadcast at 6 s fires the report at 16 s.
        handler.removeCallbacksAndMessages(null);
        if (info != null && info.isAvailable()) {
            RLog.warn(TAG, "onReceive network available");
            onNetworkAvailable();
        } else {
            RLog.warn(TAG, "onReceive network unavailable");
            scheduleNoConnectionHint();
        }
    }

    private void onNetworkAvailable() {
        connected = true;
        notifyCallback();
    }

    private void scheduleNoConnectionHint() {
        handler.postDelayed(() -> showNoConnectionHint(), 10000L);
    }

    final void showNoConnectionHint() {
        RLog.warn(TAG, "Notify UI show no-connection hint");
        connected = false;
        notifyCallback();
    }

    /**
     * Public, so a caller can send the current state again. With a null callback it does nothing.
     */
    public void notifyCallback() {
        if (callback != null) {
            callback.onNetworkChanged(connected);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void unregister() {
        handler.removeCallbacksAndMessages(null);
        context.unregisterReceiver(this);
        RLog.warn(TAG, "Remove CONNECTIVITY_CHANGE receiver");
    }

    public interface NetworkStateGetter{
        boolean isNetworkConnected();
    }
    public interface OnNetworkChangedCallback {
        void onNetworkChanged(boolean newState);
    }
}
