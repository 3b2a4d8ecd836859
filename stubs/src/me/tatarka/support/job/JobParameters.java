// Stands in for me.tatarka.support.job.JobParameters of the JobScheduler backport
// (me.tatarka.support:jobscheduler, which no registry serves): handed to a JobService for one run
// of a job. Only the members the app calls, plus the link back to the scheduler that ran it.
package me.tatarka.support.job;

import me.tatarka.support.os.PersistableBundle;

public class JobParameters {
    private final int jobId;
    private final PersistableBundle extras;
    final JobScheduler scheduler;

    JobParameters(int jobId, PersistableBundle extras, JobScheduler scheduler) {
        this.jobId = jobId;
        this.extras = extras;
        this.scheduler = scheduler;
    }

    public int getJobId() {
        return jobId;
    }

    public PersistableBundle getExtras() {
        return extras;
    }
}
