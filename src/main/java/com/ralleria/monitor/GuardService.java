/*
 * Runs as a foreground service that the app binds to over IGuardService, to drive a periodic
 * keep-alive job and to hear about network changes. onCreate goes foreground and, on KitKat and
 * older, launches a native helper process with this process's pid. It then creates the shared
 * HeartBeatManager with notifyKeepAlive as its beater and registers for connectivity broadcasts.
 * Each heartbeat reaches the bound client through IGuardCallback.onKeepAlive, and a beat that
 * fires before any client registers is delivered at registration. Network changes go to the client
 * only when the active network type differs from the last one seen.
 */
package com.ralleria.monitor;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralleria.log.RLog;
import com.ralleria.utils.NetworkUtil;

import java.io.IOException;

public class GuardService extends Service {
    private static final String tag = GuardService.class.getSimpleName();

    private HeartBeatManager heartBeatManager;
    private IGuardCallback callback;
    /**
     * Set when a heartbeat fires before any callback is registered; registerCallback delivers that
     * beat and clears the flag.
     */
    private boolean pendingKeepAlive;
    /**
     * Last known active network type, where -1 means none as describeNetwork reads it; onCreate
     * refreshes it and each connectivity broadcast compares against it.
     */
    private int networkState = NetworkUtil.getActiveNetworkType();

    private final IGuardService binder = new IGuardService.Stub() {
        @Override
        public void registerCallback(IGuardCallback cb) throws RemoteException {
            // A new registration replaces any earlier callback. The client is told the current
            // network at once, then any beat it missed. A null callback fails on the next line
            // with NullPointerException.
            callback = cb;
            callback.onNetworkChanged(networkState);
            if (pendingKeepAlive) {
                callback.onKeepAlive();
                pendingKeepAlive = false;
            }
        }

        @Override
        public void startKeepAlive() throws RemoteException {
            heartBeatManager.startKeepAlive();
        }

        @Override
        public void stopService() throws RemoteException {
            heartBeatManager.stopKeepAlive();
            stopSelf();
        }

        @Override
        public void setInterval(int interval) throws RemoteException {
            // Seconds become milliseconds in long arithmetic. The running job is finished and the
            // next one scheduled with the delay clamped, so 600 seconds becomes 600000 ms and is
            // cut to 240000.
            heartBeatManager.onKeepAliveFinished(interval * 1000L);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        RLog.warn("[KEEP_ALIVE]", "GuardService onCreate.");
        startForegroundNotification();
        startDaemonProcess();
        // getInstance returns any manager already created in this process, so the beater passed
        // here only takes effect the first time.
        heartBeatManager = HeartBeatManager.getInstance(
                this, this::notifyKeepAlive);

        networkState = NetworkUtil.getActiveNetworkType();
        // Registered after networkState is refreshed, so the first broadcast compares against the
        // current type; onDestroy unregisters it.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * HeartBeatManager calls this each time the job fires. A RemoteException from the client
     * propagates to the job service, which then reports the job as not performed.
     */
    final void notifyKeepAlive() throws RemoteException {
        if (callback != null) {
            callback.onKeepAlive();
        } else {
            pendingKeepAlive = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        RLog.warn("[KEEP_ALIVE]", "GuardService onDestroy.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The Stub is itself a Binder, so the cast hands the system this object to pass to binding
        // clients.
        return (IBinder) binder;
    }

    private void startForegroundNotification() {
        // API level 18 is the split: below it startForeground gets id 0 and an empty notification;
        // from 18 a fixed nonzero id is used and DummyService is started as well.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            startForeground(0, new Notification());
        } else {
            startForeground(-1469, new Notification());
            startService(new Intent(this, DummyService.class));
        }
    }

    private void startDaemonProcess() {
        // Only on API 19 and older, this runs the libmonitor.so file in the app's lib directory
        // with this process id as its argument, on a separate thread so exec does not block
        // onCreate.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            new Thread("start_monitor_thread") {
                @Override
                public void run() {
                    try {
                        int i = android.os.Process.myPid();
                        Runtime.getRuntime().exec(getFilesDir().getParentFile().getAbsoluteFile() + "/lib/libmonitor.so " + i);
                        RLog.warn("Guard", "Daemon process started success.");
                    } catch (IOException e) {
                        RLog.warn("Guard", "Daemon process started failed.");
                    }
                }
            }.start();
        }
    }

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RLog.warn("[KEEP_ALIVE]", "Current network = " + NetworkUtil.getNetworkTypeName(GuardService.this));
            int state = NetworkUtil.getActiveNetworkType();
            // A broadcast that leaves the type unchanged does nothing beyond the log line above.
            if (networkState != state) {
                RLog.warn("[KEEP_ALIVE]", "Network state changed. Old state = " +
                        describeNetwork(networkState) + ", New state = " +
                        describeNetwork(state));
                networkState = state;
                // With no client registered the new state is still stored, and registerCallback
                // sends it later.
                if (callback != null) {
                    try {
                        callback.onNetworkChanged(networkState);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Maps a network type to a log label: -1 gives None, the mobile and Wi-Fi constants give their
     * names, and anything else gives Unknown.
     */
    private static String describeNetwork(int state) {
        switch (state) {
            case -1:
                return "None";
            case ConnectivityManager.TYPE_MOBILE:
                return "Mobile";
            case ConnectivityManager.TYPE_WIFI:
                return "Wifi";
        }
        return "Unknown";
    }
}
