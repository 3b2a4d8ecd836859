package me.tatarka.support.internal;

import android.os.IBinder;
import android.os.RemoteException;

import me.tatarka.support.job.IJobService;
import me.tatarka.support.job.JobParameters;

public abstract class IJobServiceCompat {
    /**
     * Built once per instance during construction, so every getBinder call returns the same
     * binder; startJob forwards to onStartJob, stopJob to onStopJob.
     */
    private IBinder binder = new IJobService.Stub() {
        @Override
        public void startJob(JobParameters jobParameters) throws RemoteException {
            IJobServiceCompat.this.onStartJob(jobParameters);
        }

        @Override
        public void stopJob(JobParameters jobParameters) throws RemoteException {
            IJobServiceCompat.this.onStopJob(jobParameters);
        }
    }.asBinder();

    public IBinder getBinder() {
        return binder;
    }

    public abstract void onStartJob(JobParameters jobParameters);
    public abstract void onStopJob(JobParameters jobParameters);
}
