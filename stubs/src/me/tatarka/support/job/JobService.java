// Stands in for me.tatarka.support.job.JobService of the JobScheduler backport
// (me.tatarka.support:jobscheduler, which no registry serves): the base of the app's job services.
// The scheduler binds it and starts or stops jobs through the binder of IJobServiceCompat.
package me.tatarka.support.job;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import me.tatarka.support.internal.IJobServiceCompat;

public abstract class JobService extends Service {

    private final IJobServiceCompat compat = new IJobServiceCompat() {
        @Override
        public void onStartJob(JobParameters jobParameters) {
            // false means the work is already done, so the job finishes at once.
            if (!JobService.this.onStartJob(jobParameters)) {
                jobFinished(jobParameters, false);
            }
        }

        @Override
        public void onStopJob(JobParameters jobParameters) {
            JobService.this.onStopJob(jobParameters);
        }
    };

    @Override
    public final IBinder onBind(Intent intent) {
        return compat.getBinder();
    }

    /**
     * Runs on the main thread. Return true while work goes on, then call jobFinished.
     */
    public abstract boolean onStartJob(JobParameters params);

    /**
     * Called when the job is cancelled while it runs.
     */
    public abstract boolean onStopJob(JobParameters params);

    /**
     * A periodic job runs again one interval later; another job runs again only if needsReschedule.
     */
    public final void jobFinished(JobParameters params, boolean needsReschedule) {
        params.scheduler.jobFinished(params, needsReschedule);
    }
}
