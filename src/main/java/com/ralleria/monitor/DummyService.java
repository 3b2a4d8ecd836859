package com.ralleria.monitor;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * GuardService starts this right after going foreground with id -1469. Taking the same id into
 * the foreground and stopping at once takes the notification away with this service, while
 * GuardService stays a foreground service.
 */
public class DummyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(-1469, new Notification());
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * Only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
