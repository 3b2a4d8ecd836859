/*
 * A job-scheduler service that downloads one mail attachment over Wi-Fi and stores the saved file
 * path in preferences. scheduleDownload packs the attachment and message identifiers into the job
 * extras and schedules a periodic job keyed by the file id's hash, with a budget of three
 * attempts. Each run of onStartJob decrements a per-job counter held in a static map, starts the
 * download through DownloadApi, and watches its status in DownloadStore. finishJob cancels the
 * periodic job on success or once the counter reaches zero, which stops later periods. Injected
 * fields are filled in the constructor from the user's node graph.
 */
package com.ralleria.mail.service;

import android.content.ComponentName;

import com.ralleria.api.download.DownloadApi;
import com.ralleria.application.RalleRia;
import com.ralleria.application.UserContext;
import com.ralleria.download.DownloadStore;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.utils.AttachementUtils;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.resource.ResourceType;
import com.ralleria.utils.NetworkUtil;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XRushFileSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import me.tatarka.support.job.JobInfo;
import me.tatarka.support.job.JobParameters;
import me.tatarka.support.job.JobScheduler;
import me.tatarka.support.job.JobService;
import me.tatarka.support.os.PersistableBundle;

import rx.Subscriber;
import rx.Subscription;

public class DownloadAttachmentService extends JobService implements InjectableNode {

    @Inject MonitorStore monitorStore;
    @Inject DownloadApi downloadApi;
    @Inject DownloadStore downloadStore;
    @Inject IPreferenceManager preferenceManager;

    /**
     * Remaining attempts per job id. It is static because each run may get a new service instance;
     * the bundle value only seeds the first run.
     */
    private static final Map<Integer, Integer> LEFT_RETRY_TIMES = new ConcurrentHashMap<>();

    private String email;
    private String msgId;
    private String fileId;
    private int retryTimes = 0;
    private JobParameters jobParams;
    private String fileName;
    private String fileKey;
    private Subscription subscription;

    public DownloadAttachmentService() {
        inject(UserContext.getNodeGraph(this));
    }

    @Override public boolean onStartJob(JobParameters jobParams) {
        this.jobParams = jobParams;
        // When syncing is off, the run returns false before touching the counter, so it does not
        // use up an attempt.
        if (!monitorStore.getSyncing().getValue()) {
            return false;
        } else {
            PersistableBundle bundle = jobParams.getExtras();
            // Counter trace: the first run finds no map entry, reads 3 from the extras and stores
            // 2. Later runs store 1, then 0, and at 0 finishJob cancels the job.
            Integer left = LEFT_RETRY_TIMES.get(jobParams.getJobId());
            retryTimes = (left != null ? left : bundle.getInt("left_retry_times")) - 1;
            LEFT_RETRY_TIMES.put(jobParams.getJobId(), retryTimes);

            // No Wi-Fi still consumes an attempt. finishJob(false) cancels only when the counter
            // is at or below zero, and the method then returns false.
            if (!NetworkUtil.isWifiConnected(getApplicationContext())) {
                finishJob(false);
            } else {
                email = bundle.getString("email");
                msgId = bundle.getString("msgid");
                fileId = bundle.getString("file_id");
                fileName = bundle.getString("file_name");
                fileKey = bundle.getString("file_key");
                startDownload();
                // Returning true keeps the run open until finishJob calls jobFinished from the
                // status subscriber.
                return true;
            }
        }
        return false;
    }

    @Override public boolean onStopJob(JobParameters params) {
        // Stops watching the status; returning false asks for no reschedule of this run.
        if (subscription != null)
            subscription.unsubscribe();
        return false;
    }

    private void startDownload() {
        downloadApi.downloadByType(
            fileId,
            fileName,
            AttachementUtils.getAttachmentUri(email, msgId, fileKey).toString(),
            ResourceType.TYPE_DOCUMENT
        );
        subscribeDownload(fileId);
    }

    private void subscribeDownload(String fileId) {
        // Status 1 reads the result as a file path, saves it and finishes as a success. Status 2
        // finishes as a failure. Any other value keeps the subscription waiting.
        subscription = downloadStore.getStatus(fileId).observe().subscribe(new Subscriber<Integer>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {
                unsubscribe();
                finishJob(false);
            }

            @Override public void onNext(Integer v) {
                handleStatus(v);
            }

            public void handleStatus(Integer v) {
                if (v == 1) {
                    unsubscribe();
                    String path = (String) downloadStore.getResult(fileId).getValue();
                    saveFilePath(fileId, path);
                    finishJob(true);
                } else if (v == 2) {
                    unsubscribe();
                    finishJob(false);
                }
            }
        });
    }

    private void finishJob(boolean downloadSuccess) {
        // Cancel the scheduled job once it succeeded or no retries are left
        if (retryTimes <= 0 || downloadSuccess) {
            LEFT_RETRY_TIMES.remove(jobParams.getJobId());
            JobScheduler.getInstance(RalleRia.getContext()).cancel(jobParams.getJobId());
        }
        // false asks for no reschedule of this run; further attempts come from the periodic
        // schedule until it is cancelled above.
        jobFinished(jobParams, false);
    }

    private void saveFilePath(String fileId, String path) {
        preferenceManager.saveFilePath(fileId, path, XRushFileSource.MAIL);
    }

    @Override public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectDownloadAttachmentService(this);
    }

    public static void scheduleDownload(XMailMessageHead head, XRushFileInfo attachment) {

        PersistableBundle param = new PersistableBundle();
        param.putString("file_name", attachment.getName());
        param.putString("file_key", attachment.getKey());
        param.putString("file_id", attachment.getFileId());
        param.putString("email", head.getEmail());
        param.putString("msgid", head.getMsgId());
        param.putInt("left_retry_times", 3);

        // The same file id always maps to the same job id. The job repeats every 5000 ms until
        // finishJob cancels it.
        JobInfo jobInfo = new JobInfo.Builder(
            attachment.getFileId().hashCode(),
            new ComponentName(RalleRia.getContext(), DownloadAttachmentService.class))
            .setPeriodic(5000L)
            .setRequiredNetworkType(1)
            .setExtras(param)
            .build();
        // Drops any counter left from an earlier schedule of the same id, so the new job starts
        // again from the bundle's 3.
        LEFT_RETRY_TIMES.remove(jobInfo.getId());
        JobScheduler.getInstance(RalleRia.getContext()).schedule(jobInfo);
    }
}
