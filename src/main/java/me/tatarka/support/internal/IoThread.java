/*
 * Provides one process-wide background thread and a Handler bound to its looper. The first
 * getHandler call starts the thread, and later calls return the same handler.
 */
package me.tatarka.support.internal;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Lazily started shared thread for i/o work.
 */
public final class IoThread extends HandlerThread {
    private static IoThread instance;
    private static Handler handler;

    private IoThread() {
        super("me.tatarka.support.io", 0);
    }

    /**
     * Must run under the IoThread.class lock that getHandler takes.
     */
    private static void initThread() {
        if (instance == null) {
            instance = new IoThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

    public static Handler getHandler() {
        synchronized (IoThread.class) {
            initThread();
            return handler;
        }
    }
}
