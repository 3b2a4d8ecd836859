/*
 * Plugs into the file downloader's global monitor hook and writes a debug log line when a task
 * begins and when it is over, using the class's simple name as the tag.
 */
package com.ralleria.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.ralleria.log.LogUtils;

/**
 * Only onTaskBegin and onTaskOver do anything. Each logs the task's url, path and tag; the others
 * are empty.
 */
public class GloblaDownloadMonitor implements FileDownloadMonitor.IMonitor {
    private static final String TAG = GloblaDownloadMonitor.class.getSimpleName();

    /**
     * The batch form receives a count, a serial flag and a listener rather than a task, so it has
     * no task fields to log.
     */
    @Override
    public void onRequestStart(int count, boolean serial, FileDownloadListener lis) {

    }

    @Override
    public void onRequestStart(BaseDownloadTask task) {

    }

    @Override
    public void onTaskBegin(BaseDownloadTask task) {
        LogUtils.debug(TAG, "onTaskBegin url:" + task.getUrl() + "  path:" + task.getPath() +
                "  tag:" + task.getTag());
    }

    @Override
    public void onTaskStarted(BaseDownloadTask task) {

    }

    @Override
    public void onTaskOver(BaseDownloadTask task) {
        LogUtils.debug(TAG, "onTaskOver url:" + task.getUrl() + "  path:" + task.getPath() +
                "  tag:" + task.getTag());
    }
}
