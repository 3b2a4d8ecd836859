// Stands in for me.tatarka.support.job.JobInfo of the JobScheduler backport
// (me.tatarka.support:jobscheduler, which no registry serves): what to run, when, and on which
// network. Only the builder calls the app makes, plus the getters the scheduler stand-in reads.
package me.tatarka.support.job;

import android.content.ComponentName;

import me.tatarka.support.os.PersistableBundle;

public class JobInfo {
    public static final int NETWORK_TYPE_NONE = 0;
    public static final int NETWORK_TYPE_ANY = 1;
    public static final int NETWORK_TYPE_UNMETERED = 2;

    /**
     * Wait before a job that asked to be rescheduled runs again.
     */
    public static final long DEFAULT_INITIAL_BACKOFF_MILLIS = 30000L;

    private final int jobId;
    private final ComponentName service;
    private final PersistableBundle extras;
    private final int networkType;
    private final long minLatencyMillis;
    private final long maxExecutionDelayMillis;
    private final boolean hasLateConstraint;
    private final boolean periodic;
    private final long intervalMillis;

    private JobInfo(Builder b) {
        jobId = b.jobId;
        service = b.service;
        extras = b.extras;
        networkType = b.networkType;
        minLatencyMillis = b.minLatencyMillis;
        maxExecutionDelayMillis = b.maxExecutionDelayMillis;
        hasLateConstraint = b.hasLateConstraint;
        periodic = b.periodic;
        intervalMillis = b.intervalMillis;
    }

    public int getId() {
        return jobId;
    }

    public ComponentName getService() {
        return service;
    }

    public PersistableBundle getExtras() {
        return extras;
    }

    public int getNetworkType() {
        return networkType;
    }

    public long getMinLatencyMillis() {
        return minLatencyMillis;
    }

    public long getMaxExecutionDelayMillis() {
        return maxExecutionDelayMillis;
    }

    public boolean hasLateConstraint() {
        return hasLateConstraint;
    }

    public boolean isPeriodic() {
        return periodic;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public static final class Builder {
        private final int jobId;
        private final ComponentName service;
        private PersistableBundle extras = new PersistableBundle();
        private int networkType = NETWORK_TYPE_NONE;
        private long minLatencyMillis;
        private long maxExecutionDelayMillis;
        private boolean hasLateConstraint;
        private boolean periodic;
        private long intervalMillis;

        public Builder(int jobId, ComponentName jobService) {
            this.jobId = jobId;
            this.service = jobService;
        }

        /**
         * The job's services get this same bundle in their JobParameters, run after run.
         */
        public Builder setExtras(PersistableBundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setRequiredNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * Runs once per interval, the first time one interval after scheduling.
         */
        public Builder setPeriodic(long intervalMillis) {
            this.periodic = true;
            this.intervalMillis = intervalMillis;
            return this;
        }

        public Builder setMinimumLatency(long minLatencyMillis) {
            this.minLatencyMillis = minLatencyMillis;
            return this;
        }

        /**
         * Past this delay the job runs even if its network requirement is not met.
         */
        public Builder setOverrideDeadline(long maxExecutionDelayMillis) {
            this.maxExecutionDelayMillis = maxExecutionDelayMillis;
            this.hasLateConstraint = true;
            return this;
        }

        public JobInfo build() {
            return new JobInfo(this);
        }
    }
}
