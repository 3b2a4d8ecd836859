// Stands in for me.tatarka.support.job.IJobService of the JobScheduler backport
// (me.tatarka.support:jobscheduler, which no registry serves): the binder interface a JobService
// returns from onBind. The scheduler stand-in runs jobs in its own process, so the Stub is reached
// through its local interface only.
package me.tatarka.support.job;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IJobService extends IInterface {
    void startJob(JobParameters jobParams) throws RemoteException;

    void stopJob(JobParameters jobParams) throws RemoteException;

    abstract class Stub extends Binder implements IJobService {
        private static final String DESCRIPTOR = "me.tatarka.support.job.IJobService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IJobService asInterface(IBinder obj) {
            return (IJobService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
