package com.ralleria.application;

import com.ralleria.log.RLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Writes an uncaught exception to the log file, then hands it to the handler that was the default
 * before, which ends the process.
 */
final class RushUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        RLog.errorWithThrowable("[CRASH]", "Uncaught exception in thread " + thread.getName(), throwable);
        // Waits a bounded time for the log worker, which may be the thread that crashed.
        CountDownLatch latch = new CountDownLatch(1);
        RLog.flush(latch);
        try {
            latch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
