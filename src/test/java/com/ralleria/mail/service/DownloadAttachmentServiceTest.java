package com.ralleria.mail.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralleria.SignIn;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The attachment download job, scheduled as the mail screen schedules it, runs through the job
 * scheduler every five seconds: each run downloads the attachment its extras name, and a download
 * that keeps failing is tried three times in all.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAttachmentServiceTest {

    @Test
    public void aFailingDownloadRunsAgainEachIntervalThreeTimesInAll() {
        // The job downloads on Wi-Fi only.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);

        // The stores the job's service is given, reached through the same injection.
        DownloadAttachmentService stores = new DownloadAttachmentService();
        SignIn.waitFor(() -> stores.monitorStore.getSyncing().getValue());
        List<Integer> statuses = Collections.synchronizedList(new ArrayList<>());
        stores.downloadStore.getStatus("file-1").observe().filter(status -> status != null).subscribe(statuses::add);

        XMailMessageHead head = new XMailMessageHead();
        head.mEmail = "alice@example.com";
        head.mMsgId = "msg-1";
        XRushFileInfo attachment = new XRushFileInfo();
        attachment.mFileId = "file-1";
        attachment.mKey = "key-1";
        attachment.mName = "report.pdf";
        DownloadAttachmentService.scheduleDownload(head, attachment);

        // The attachment host is unreachable here, so each try starts (4) and fails (2); the
        // third failure ends the job.
        for (int run = 1; run <= 3; run++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            int tries = run;
            SignIn.waitFor(() -> statuses.size() == 2 * tries && statuses.get(2 * tries - 1) == 2);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList(4, 2, 4, 2, 4, 2), statuses);
    }
}
