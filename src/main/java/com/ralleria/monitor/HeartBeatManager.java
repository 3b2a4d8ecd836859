/*
 * Keeps one repeating keep-alive job with the job scheduler library. Each run of HeartBeatService
 * calls the shared HeartBeater and stays open until the manager is told the beat is done. The
 * process-wide instance and the running service are static, so the job service and the manager
 * share them. startKeepAlive and onKeepAliveFinished first close any running job, then schedule
 * job id 1 again; stopKeepAlive closes the job and cancels the schedule. Delays are clamped to
 * between one second and four minutes.
 */
package com.ralleria.monitor;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import com.ralleria.log.RLog;
import com.ralleria.utils.DateUtil;

import me.tatarka.support.job.JobInfo;
import me.tatarka.support.job.JobParameters;
import me.tatarka.support.job.JobScheduler;
import me.tatarka.support.job.JobService;

public class HeartBeatManager {
    private static final long maxInterval = 4L * DateUtil.MILLIS_PER_MINUTE;
    private static HeartBeatManager instance;
    private static HeartBeatService runningService;
    private final JobScheduler jobScheduler;
    private final Context context;
    private final HeartBeater heartBeater;
    /**
     * Result of the last schedule call; cancelScheduledJob reads nonzero as meaning a job is
     * pending.
     */
    private int scheduledJobId = 0;

    private HeartBeatManager(Context context, HeartBeater beater) {
        this.context = context;
        jobScheduler = JobScheduler.getInstance(context);
        heartBeater = beater;
    }

    /**
     * The context and beater only count on the first call; later calls return the same manager and
     * ignore their arguments.
     */
    public static HeartBeatManager getInstance(Context context, HeartBeater heartBeater) {
        if (instance == null) {
            instance = new HeartBeatManager(context, heartBeater);
        }
        return instance;
    }

    public void startKeepAlive() {
        RLog.warn("[KEEP_ALIVE]", "Perform starting keeping alive.");
        finishRunningJob();
        scheduleNext(1000L);
    }

    public void stopKeepAlive() {
        RLog.warn("[KEEP_ALIVE]", "Perform stopping keeping alive.");
        finishRunningJob();
        cancelScheduledJob();
    }

    public void onKeepAliveFinished(long nextInterval) {
        RLog.warn("[KEEP_ALIVE]", "Perform finishing keeping alive.");
        finishRunningJob();
        scheduleNext(nextInterval);
    }

    private void scheduleNext(long millisecond) {
        RLog.warn("[KEEP_ALIVE]", "Schedule next keeping alive in " + millisecond + "ms");

        // Clamp examples: 500 ms becomes 1000 and 300000 ms becomes 240000. The log line above
        // shows the value before clamping.
        if (millisecond < 1000) {
            millisecond = 1000;
        } else if (millisecond > maxInterval) {
            millisecond = maxInterval;
        }

        // Minimum latency and deadline are equal, so the job runs at that delay. The fixed id 1
        // means each new schedule replaces the pending one, and network type 1 is the library's
        // any-network requirement.
        final JobInfo info = new JobInfo.Builder(1, new ComponentName(context, HeartBeatService.class))
                .setMinimumLatency(millisecond)
                .setOverrideDeadline(millisecond)
                .setRequiredNetworkType(1)
                .build();
        scheduledJobId = jobScheduler.schedule(info);
    }

    private void finishRunningJob() {
        if (runningService != null) {
            // Passes back the parameters saved in onStartJob; false asks the scheduler not to
            // reschedule.
            runningService.jobFinished(runningService.jobParameters, false);
            runningService = null;
        }
    }

    private void cancelScheduledJob() {
        if (scheduledJobId != 0) {
            // Cancels by the fixed id 1 that every schedule call uses.
            jobScheduler.cancel(1);
            scheduledJobId = 0;
        }
    }

    public interface HeartBeater {
        void beat() throws RemoteException;
    }

    public static class HeartBeatService extends JobService {
        JobParameters jobParameters;

        /**
         * Returning true keeps the job open until finishRunningJob calls jobFinished. Returning
         * false, after a failed beat, tells the scheduler the work is over, and in that case the
         * service is not recorded.
         */
        @Override public boolean onStartJob(JobParameters params) {
            boolean performed = true;
            if (instance != null) {
                try {
                    RLog.warn("[KEEP_ALIVE]", "Perform keeping alive.");
                    instance.heartBeater.beat();
                    runningService = this;
                    jobParameters = params;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    performed = false;
                }
            } else {
                // With no manager yet the job is held open and recorded, so the next start, finish
                // or stop call on a manager closes it.
                RLog.warn("[KEEP_ALIVE]", "Keeping alive is pended and waiting for service binding.");
                runningService = this;
                jobParameters = params;
            }
            return performed;
        }

        @Override public boolean onStopJob(JobParameters params) {
            RLog.warn("[KEEP_ALIVE]", "Keeping alive task is stopped by system.");
            // Drops the reference so finishRunningJob will not call jobFinished for a job the
            // system already stopped; false asks for no reschedule.
            runningService = null;
            return false;
        }
    }
}
