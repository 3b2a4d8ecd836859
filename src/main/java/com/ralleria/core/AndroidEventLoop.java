/*
 * Runs each posted task on the Android main thread: it wraps the task's execute call in a Runnable
 * and queues it on a Handler bound to the main looper.
 */
package com.ralleria.core;

import android.os.Handler;
import android.os.Looper;

import com.weldera.rush.core.IAsyncTask;
import com.weldera.rush.core.IEventLoop;

public class AndroidEventLoop implements IEventLoop {
    private final Handler handler;

    public AndroidEventLoop() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void post(IAsyncTask task) {
        handler.post(task::execute);
    }
}
