/*
 * Opens a non-cancelable alert dialog holding a horizontal progress bar that follows the
 * "upgradeApk" entry of the injected DownloadStore, and finishes once that entry's status is 1, 2
 * or 3. start passes the title resource in the intent. onCreate exits at once when that title is
 * absent or 0. downloadStore is read in onCreate, so it must already be injected, and both
 * subscriptions go through ActivityNode's addSubscription.
 */
package com.ralleria.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.ralleria.R;
import com.ralleria.download.DownloadStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.widget.RushAlertDialog;

/**
 * Shows a dialog with the download progress of the upgrade APK
 * and closes itself once the download reaches an end state.
 */
public class ProgressBarDialogActivity extends ActivityNode {
    /**
     * Package-private so the generated members injector can assign it.
     */
    DownloadStore downloadStore;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Disable animation
        overridePendingTransition(0, 0);

        int titleRes = getIntent().getIntExtra("title_res", 0);

        // getIntExtra returns the default 0 when the extra is missing, so no dialog is built and
        // the activity closes.
        if (titleRes == 0) {
            finish();
            return;
        }

        View view = getLayoutInflater().inflate(R.layout.horizontal_progressbar_layout, null);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        addSubscription(downloadStore.getProgress("upgradeApk")
            .subscribe(this::updateProgress));

        addSubscription(downloadStore.getStatus("upgradeApk")
            .subscribe(this::handleUpgradeState));

        new RushAlertDialog.Builder(this)
            .setTitle(titleRes)
            .setCancelable(false)
            .setView(view)
            .show();
    }

    private void updateProgress(Float progress) {
        // Scales by 100 and rounds, e.g. 0.456 gives Math.round(45.6) = 46.
        progressBar.setProgress(Math.round(progress * 100));
    }

    /**
     * Status 1, 2 and 3 close the activity; any other value leaves the dialog open.
     */
    private void handleUpgradeState(Integer upgradeState) {
        switch (upgradeState) {
            case 1:
            case 2:
            case 3:
                onSaveAndExit();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_dialog;
    }

    /**
     * overridePendingTransition is called right after finish so the close runs without an exit
     * animation.
     */
    private void onSaveAndExit() {
        finish();

        //Disable animation
        overridePendingTransition(0, 0);
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectProgressBarDialogActivity(this);
    }

    /**
     * titleRes must be nonzero, or onCreate finishes immediately.
     */
    public static void start(Context context, int titleRes) {
        Intent intent = new Intent(context, ProgressBarDialogActivity.class);
        intent.putExtra("title_res", titleRes);
        context.startActivity(intent);
    }

}
