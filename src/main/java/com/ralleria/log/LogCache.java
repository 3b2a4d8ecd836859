/*
 * Buffers log entries in a lock-free queue and writes them on one background HandlerThread to
 * hourly text files under RalleRia/Log in the storage dir, purging files older than two days when
 * a new hourly file is created. add() either arms a delayed flush one minute out or, at 500 or
 * more queued items, requests an immediate flush; flush() and zipLogs() let callers wait on a
 * CountDownLatch until queued items reach disk. The logDir monitor serialises file writing against
 * zipping, so a zip never captures a half-written flush.
 */
package com.ralleria.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.ralleria.application.RalleRia;
import com.ralleria.utils.AppEnv;
import com.ralleria.utils.DateUtil;
import com.ralleria.utils.FileUtil;
import com.ralleria.utils.SystemUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

class LogCache {
    private static final String TAG = LogCache.class.getSimpleName();
    /**
     * Once the first flush runs it re-posts itself at this interval, so queued items reach disk at
     * least this often.
     */
    private static final long flushIntervalMillis = DateUtil.MILLIS_PER_MINUTE;
    /**
     * Log files last modified more than 48 hours ago are deleted.
     */
    private static final long maxAgeMillis = 2L * DateUtil.MILLIS_PER_DAY;

    /**
     * Filled from any thread in add() and drained only on the worker thread by flushQueue.
     */
    private final ConcurrentLinkedQueue<RLogItem> items = new ConcurrentLinkedQueue<>();
    private final CacheDumper dumper = new CacheDumper();

    private final File logDir;
    private final File tmpDir;

    /**
     * Only paths are built here; the directories are created on demand by openWriter and zipLogs.
     */
    LogCache() {
        final File cacheDir = SystemUtil.getStorageDir(RalleRia.getContext());
        File ralleRiaDir = new File(cacheDir, "RalleRia");
        logDir = new File(ralleRiaDir, "Log");
        tmpDir = new File(ralleRiaDir, "Tmp");
    }

    void add(RLogItem item) {
        items.add(item);
        // Flush right away once too many items are queued.
        if (items.size() < 500) {
            dumper.scheduleDump();
        } else {
            dumper.requestFlush(null);
        }
    }

    void flush(CountDownLatch countDownLatch) {
        dumper.requestFlush(countDownLatch);
    }

    /**
     * Blocks the caller until the worker counts the latch down, so it must not be called on the
     * worker thread or it would wait forever.
     */
    File zipLogs() {
        CountDownLatch latch = new CountDownLatch(1);
        this.flush(latch);
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        File ret = null;
        try {
            synchronized (logDir) {
                // Zips only when the log directory exists and holds at least one entry.
                if (logDir.exists() && logDir.isDirectory() && logDir.list().length != 0) {
                    boolean ready = false;
                    if (!tmpDir.exists()) {
                        ready = tmpDir.mkdirs();
                    } else if (tmpDir.isDirectory()) {
                        ready = true;
                    }

                    if (ready) {
                        long current = System.currentTimeMillis();
                        // Named with the current epoch millis, so calls in different milliseconds
                        // get distinct files.
                        final File logFile = new File(tmpDir, "Log_" + current + ".zip");
                        FileUtil.zipFile(logDir, logFile);
                        ret = logFile;
                    }
                }
            }
        } catch (IOException ignored) {
        }
        // Null when there is nothing to zip, the tmp dir cannot be made, or zipping throws
        // IOException.
        return ret;
    }

    /**
     * Its flush methods run on the worker thread, while pending and flushing coordinate what
     * caller threads post to it.
     */
    class CacheDumper {
        /**
         * SimpleDateFormat is not thread-safe; both formats are used only on the worker thread.
         */
        final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
        final SimpleDateFormat timeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

        final String logPrefix;
        final Runnable flushTask = () -> flushQueue();

        final Handler handler;
        /**
         * True from a requestFlush post until flushAndRelease finishes, so concurrent requests
         * collapse into one posted flush.
         */
        final AtomicBoolean flushing = new AtomicBoolean(false);
        /**
         * Set on first use and never cleared, so scheduleDump posts scheduleFlush at most once;
         * after that the self-reposting flushTask keeps flushes going.
         */
        final AtomicBoolean pending = new AtomicBoolean(false);

        CacheDumper() {
            HandlerThread worker = new HandlerThread(RLog.class.getSimpleName() + "-Worker", 1);
            worker.start();
            this.handler = new Handler(worker.getLooper());

            // Prefix of every log file name: platform plus app version name and code.
            this.logPrefix = "[Android][" + AppEnv.getVersionName(RalleRia.getContext()) + "." + AppEnv.getVersionCode(RalleRia.getContext()) + "]";
        }

        void scheduleDump() {
            if (pending.compareAndSet(false, true)) {
                handler.post(() -> scheduleFlush());
            }
        }

        final void scheduleFlush() {
            // Removing first keeps at most one flushTask queued and restarts the one-minute
            // countdown.
            handler.removeCallbacks(flushTask);
            handler.postDelayed(flushTask, flushIntervalMillis);
        }

        void requestFlush(CountDownLatch countDownLatch) {
            pending.set(true);
            if (flushing.compareAndSet(false, true)) {
                handler.post(() -> flushAndRelease(countDownLatch));
            } else {
                // A flush is already queued or running, so the countdown is posted behind it on
                // the single worker looper and fires after that flush completes.
                if (countDownLatch != null) {
                    handler.post(countDownLatch::countDown);
                }
            }
        }

        final void flushAndRelease(CountDownLatch countDownLatch) {
            // Drops the queued periodic flush, since flushQueue posts a fresh one.
            handler.removeCallbacks(flushTask);
            flushQueue();
            // Cleared only after draining, so a request that arrives mid-flush does not post a
            // second flush.
            flushing.set(false);
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
        }

        final void flushQueue() {
            synchronized (logDir) {
                // Posted before writing, so the periodic cycle continues even when writing fails.
                handler.postDelayed(flushTask, flushIntervalMillis);

                String hourKey = "";
                FileWriter writer = null;
                try {
                    // Items are grouped by the hour of their own timestamp; a batch spanning 10:59
                    // and 11:00 closes the first hour's file and opens the next.
                    for (Iterator<RLogItem> iterator = items.iterator(); iterator.hasNext(); ) {
                        RLogItem item = iterator.next();
                        String curHour = fileNameFormat.format(item.timestampMillis);
                        if (!TextUtils.equals(curHour, hourKey)) {
                            if (writer != null) {
                                writer.flush();
                                writer.close();
                            }

                            writer = openWriter(curHour);
                            if (writer != null) {
                                hourKey = curHour;
                            } else {
                                // If a file cannot be opened, the loop stops and this item and all
                                // later ones stay queued for the next flush.
                                break;
                            }
                        }

                        writeItem(item, writer);

                        // Removed only after its write returns, so an IOException leaves the
                        // failing item queued for another attempt.
                        iterator.remove();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.flush();
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        private FileWriter openWriter(String curHour) {
            boolean ready = false;
            // Creates the directory on first use; a plain file at that path makes opening fail and
            // returns null.
            if (!logDir.exists()) {
                ready = logDir.mkdirs();
            } else if (logDir.isDirectory()) {
                ready = true;
            }

            FileWriter ret = null;
            if (ready) {
                String logFileName = logPrefix + "[" + curHour + "].log";
                File logFile = new File(logDir, logFileName);
                ready = true;
                // Expired files are purged only when a new hourly file has to be created, not on
                // every flush.
                if (!logFile.exists()) {
                    try {
                        deleteExpiredLogs();
                        ready = logFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        ready = false;
                    }
                }
                if (ready) {
                    try {
                        // Append mode, so several flushes within one hour add to the same file.
                        ret = new FileWriter(logFile, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return ret;
        }

        private void writeItem(RLogItem item, Writer stream) throws IOException {
            stream.write(timeFormat.format(item.timestampMillis));
            long millis = item.timestampMillis % DateUtil.MILLIS_PER_SECOND;
            // Zero-pads the millisecond part to three digits: 7 becomes .007 and 42 becomes .042.
            stream.write("." + (millis < 10 ? "00" + millis : millis < 100 ? "0" + millis : "" + millis));
            stream.write('|');
            stream.write(item.level);
            stream.write('|');
            stream.write(item.tag);
            stream.write('|');
            stream.write(item.message);
            stream.write('\n');
            if (item.throwable != null) {
                stream.write(Log.getStackTraceString(item.throwable));
                stream.write('\n');
            }
        }

        private void deleteExpiredLogs() {
            if (logDir.exists()) {
                File[] files = logDir.listFiles();
                if (files != null && files.length != 0) {
                    long current = System.currentTimeMillis();
                    for (File file : files) {
                        // Example: a file last written 49 hours ago is deleted; a failed delete is
                        // ignored.
                        if (current - maxAgeMillis > file.lastModified()) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Immutable record of one log call, built on the caller's thread and written later by the
     * worker.
     */
    static class RLogItem {
        final long timestampMillis;
        final String level;
        final String tag;
        final String message;
        final Throwable throwable;

        public RLogItem(long timestamp, String level, String tag, String message, Throwable throwable) {
            this.timestampMillis = timestamp;
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
        }
    }
}
