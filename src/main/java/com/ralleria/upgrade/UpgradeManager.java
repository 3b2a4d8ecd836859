/*
 * Schedules a background upgrade check about every 12 hours through a JobScheduler backport.
 * startAutoCheck closes any running job and schedules job 100; when it runs,
 * AutoCheckUpgradeService sends the check and stores itself in a static field. UpgradeStore calls
 * onCheckUpdateComplete when a check ends, which finishes that job and schedules the next, forming
 * a loop. The singleton is built lazily, and the first caller's API is kept.
 */
package com.ralleria.upgrade;

import android.content.ComponentName;

import com.ralleria.api.upgrade.SelfUpgradeApi;
import com.ralleria.application.RalleRia;
import com.ralleria.log.LogUtils;
import com.ralleria.utils.AppEnv;
import com.ralleria.utils.DateUtil;

import me.tatarka.support.job.JobInfo;
import me.tatarka.support.job.JobParameters;
import me.tatarka.support.job.JobScheduler;
import me.tatarka.support.job.JobService;

public class UpgradeManager {
    private static UpgradeManager instance;

    private final static long CHECK_INTERVAL_MS = 12L * DateUtil.MILLIS_PER_HOUR;
    private static AutoCheckUpgradeService autoCheckService;

    private final SelfUpgradeApi upgradeApi;

    private final JobScheduler jobScheduler;
    /**
     * Holds the value schedule returned; 0 means nothing is pending, and cancelJob cancels the
     * fixed id 100 rather than this value.
     */
    private int pendingJobId = 0;

    private UpgradeManager(SelfUpgradeApi upgradeApi) {
        this.upgradeApi = upgradeApi;
        jobScheduler = JobScheduler.getInstance(RalleRia.getContext());
    }

    /**
     * Later calls ignore their argument once the instance exists; the check is not synchronized.
     */
    public static UpgradeManager getInstance(SelfUpgradeApi upgradeApi) {
        if (instance == null) {
            instance = new UpgradeManager(upgradeApi);
        }
        return instance;
    }

    public void startAutoCheck() {
        LogUtils.debug("UpgradeManager", "startAutoCheck");
        finishRunningService();
        scheduleJob();
    }

    public void stopAutoCheck() {
        finishRunningService();
        cancelJob();
    }

    /**
     * Acts only while a job is running, so manual checks from the controller do not reschedule.
     */
    public void onCheckUpdateComplete() {
        if (autoCheckService != null) {
            LogUtils.debug("UpgradeManager", "checkUpdateComplete");
            finishRunningService();
            scheduleJob();
        }
    }

    private void finishRunningService() {
        if (autoCheckService != null) {
            LogUtils.debug("UpgradeManager", "finish param" + autoCheckService.params);
            // false asks for no retry; the next run comes only from scheduleJob.
            autoCheckService.jobFinished(autoCheckService.params, false);
            autoCheckService = null;
        }
    }

    private void cancelJob() {
        if (pendingJobId != 0) {
            jobScheduler.cancel(100);
            pendingJobId = 0;
        }
    }

    private void scheduleJob() {
        // Equal minimum latency and deadline make the job due CHECK_INTERVAL_MS after scheduling.
        JobInfo job = new JobInfo.Builder(100,
                new ComponentName(RalleRia.getContext(), AutoCheckUpgradeService.class))
                .setMinimumLatency(CHECK_INTERVAL_MS)
                .setOverrideDeadline(CHECK_INTERVAL_MS)
                .setRequiredNetworkType(1)
                .build();
        LogUtils.debug("UpgradeManager", "schedule");
        pendingJobId = jobScheduler.schedule(job);
    }

    public static class AutoCheckUpgradeService extends JobService {
        JobParameters params;

        @Override
        public boolean onStartJob(JobParameters params) {
            LogUtils.debug("UpgradeManager", "onStartJob");
            // Without a manager no check is sent, but the job is still recorded and kept open
            // until a later finish call.
            if (instance != null) {
                instance.upgradeApi.checkUpgrade(AppEnv.getVersionCode(RalleRia.getContext()),
                        2, AppEnv.getChannel(RalleRia.getContext()),
                        UpgradeController.getLocaleTag(), true);
                this.params = params;
                autoCheckService = this;
            } else {
                autoCheckService = this;
                this.params = params;
            }
            // true keeps the job running until jobFinished is called from finishRunningService.
            return true;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            LogUtils.debug("UpgradeManager", "onStopJob");
            autoCheckService = null;
            return false;
        }
    }
}
