// Stands in for me.tatarka.support.job.JobScheduler of the JobScheduler backport
// (me.tatarka.support:jobscheduler, which no registry serves). An in-process scheduler: it keeps
// the scheduled jobs in memory and times them on the main looper. When a job is due and its network
// requirement is met (or its override deadline has passed) it binds the job's JobService, which
// must run in this process, and starts the job with JobParameters carrying the job's extras. A
// periodic job runs again one interval after each finish until it is cancelled.
package me.tatarka.support.job;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

public class JobScheduler {
    public static final int RESULT_FAILURE = 0;
    public static final int RESULT_SUCCESS = 1;

    private static final String TAG = "JobScheduler";

    private static JobScheduler instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Job> jobs = new SparseArray<>();
    private boolean networkReceiverRegistered;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (int i = jobs.size() - 1; i >= 0; i--) {
                Job job = jobs.valueAt(i);
                if (job.waiting && isNetworkMet(job.info)) {
                    job.start();
                }
            }
        }
    };

    private JobScheduler(Context context) {
        this.context = context;
    }

    /**
     * One scheduler per application.
     */
    public static synchronized JobScheduler getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new JobScheduler(appContext);
        }
        return instance;
    }

    /**
     * Replaces a job with the same id, stopping it if it runs.
     */
    public int schedule(JobInfo job) {
        cancel(job.getId());
        Job record = new Job(job);
        jobs.put(job.getId(), record);
        record.arm(job.isPeriodic() ? job.getIntervalMillis() : job.getMinLatencyMillis());
        return RESULT_SUCCESS;
    }

    /**
     * A running job is stopped through its service's onStopJob.
     */
    public void cancel(int jobId) {
        Job record = jobs.get(jobId);
        if (record != null) {
            jobs.remove(jobId);
            record.stop();
        }
    }

    void jobFinished(JobParameters params, boolean needsReschedule) {
        Job record = jobs.get(params.getJobId());
        // A job cancelled or replaced meanwhile is no longer tracked, so its late finish is ignored.
        if (record != null && record.params == params) {
            record.finish(needsReschedule);
        }
    }

    private boolean isNetworkMet(JobInfo info) {
        if (info.getNetworkType() == JobInfo.NETWORK_TYPE_NONE) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return false;
        }
        return info.getNetworkType() != JobInfo.NETWORK_TYPE_UNMETERED || !cm.isActiveNetworkMetered();
    }

    private void waitForNetwork() {
        if (!networkReceiverRegistered) {
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            networkReceiverRegistered = true;
        }
    }

    private final class Job implements ServiceConnection {
        final JobInfo info;
        JobParameters params;
        IJobService service;
        boolean waiting;
        boolean bound;

        Job(JobInfo info) {
            this.info = info;
        }

        /**
         * Due after delayMillis. A deadline, if the job has one, counts from the same moment.
         */
        void arm(long delayMillis) {
            long now = SystemClock.uptimeMillis();
            handler.postAtTime(this::onDue, this, now + delayMillis);
            if (!info.isPeriodic() && info.hasLateConstraint()) {
                handler.postAtTime(this::onDeadline, this,
                        now + Math.max(delayMillis, info.getMaxExecutionDelayMillis()));
            }
        }

        void onDue() {
            if (params != null) {
                return;
            }
            if (isNetworkMet(info)) {
                start();
            } else {
                waiting = true;
                waitForNetwork();
            }
        }

        void onDeadline() {
            if (params == null) {
                start();
            }
        }

        void start() {
            waiting = false;
            handler.removeCallbacksAndMessages(this);
            params = new JobParameters(info.getId(), info.getExtras(), JobScheduler.this);
            bound = context.bindService(new Intent().setComponent(info.getService()), this,
                    Context.BIND_AUTO_CREATE);
            if (!bound) {
                Log.w(TAG, "Could not bind " + info.getService() + ", job " + info.getId() + " dropped.");
                jobs.remove(info.getId());
                params = null;
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (params == null || service != null) {
                return;
            }
            service = IJobService.Stub.asInterface(binder);
            try {
                service.startJob(params);
            } catch (RemoteException e) {
                Log.w(TAG, "Job " + info.getId() + " failed to start.", e);
                finish(false);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }

        void finish(boolean needsReschedule) {
            release();
            if (info.isPeriodic()) {
                arm(info.getIntervalMillis());
            } else if (needsReschedule) {
                arm(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS);
            } else {
                jobs.remove(info.getId());
            }
        }

        void stop() {
            handler.removeCallbacksAndMessages(this);
            waiting = false;
            if (service != null) {
                try {
                    service.stopJob(params);
                } catch (RemoteException e) {
                    Log.w(TAG, "Job " + info.getId() + " failed to stop.", e);
                }
            }
            release();
        }

        private void release() {
            params = null;
            service = null;
            if (bound) {
                bound = false;
                context.unbindService(this);
            }
        }
    }
}
