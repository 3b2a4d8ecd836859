package com.ralleria.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.ralleria.log.LogUtils;

/**
 * Only b and d do anything. Each logs the task's h(), k() and w() values; a and c are empty.
 */
public class GloblaDownloadMonitor implements FileDownloadMonitor.IMonitor {
    private static final String TAG = GloblaDownloadMonitor.class.getSimpleName();

    @Override
    public void a(BaseDownloadTask task) {

    }

    @Override
    public void b(BaseDownloadTask task) {
        LogUtils.debug(TAG, "onTaskBegin url:" + task.h() + "  path:" + task.k() +
                "  tag:" + task.w());
    }

    @Override
    public void c(BaseDownloadTask task) {

    }

    @Override
    public void d(BaseDownloadTask task) {
        LogUtils.debug(TAG, "onTaskOver url:" + task.h() + "  path:" + task.k() +
                "  tag:" + task.w());
    }
}
