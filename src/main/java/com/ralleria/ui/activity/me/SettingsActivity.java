/*
 * Drives the settings screen: entries that open sub-pages, outside links and the app store, log
 * upload, the app's self-upgrade and a logout confirmation. After onCreate attaches click
 * listeners, onSaveAndExit subscribes to the "upgradeApk" download's progress and status and
 * registers a preference listener. Both of these feed onDiscardAndExit, which recomputes the
 * upgradeAvailable flag and the update label. The upgrading flag then decides whether a click on
 * the upgrade entry cancels, resumes or checks. The upgrade controller follows onStart and onStop,
 * the preference listener is removed in onDestroy, and the logout progress dialog follows the
 * account store's loading state.
 */
package com.ralleria.ui.activity.me;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.api.core.IAppApi;
import com.ralleria.download.DownloadStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.me.ReportStore;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.widget.RushAlertDialog;
import com.ralleria.upgrade.UpgradeController;
import com.ralleria.utils.AppEnv;
import com.ralleria.utils.AppLaunchUtil;
import com.ralleria.utils.GooglePlayUtil;
import com.ralleria.utils.SystemUtil;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailFailBundle;

import java.util.ArrayList;

public class SettingsActivity extends ActivityNode {
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.notifications) View notificationsItem;
    @Bind(R.id.tab_mark) View tabMarkItem;
    @Bind(R.id.tab_mark_text) TextView tabMarkText;
    @Bind(R.id.security) View securityItem;
    @Bind(R.id.calendar) View calendarItem;
    @Bind(R.id.self_upgrade) View selfUpgradeItem;
    @Bind(R.id.update_text) TextView updateText;
    @Bind(R.id.send_log) View sendLogItem;
    @Bind(R.id.about) View aboutItem;
    @Bind(R.id.twitter) View twitterItem;
    @Bind(R.id.facebook) View facebookItem;
    @Bind(R.id.rate) View rateItem;
    //Logout
    @Bind(R.id.btn_logout) View logoutBtn;

    IAppApi appApi;
    DownloadStore downloadStore;
    AccountStore accountStore;
    ReportStore reportStore;
    MailMainListStore mailListStore;
    IMailManager mailManager;
    Preference preference;
    @Bind(R.id.progress_bar) ProgressBar progressBar;

    private ProgressDialog progressDialog;
    private final UpgradeController upgradeController = new UpgradeController();

    /**
     * Set once a newer stored version is seen and never reset in this class, so it stays true for
     * the rest of the activity's life.
     */
    private boolean upgradeAvailable = false;
    /**
     * True while the upgrade download is shown as running; it turns a click on the upgrade entry
     * into a cancel.
     */
    private boolean upgrading = false;

    /**
     * Held in a field so the very same listener instance can be unregistered in onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, keyId) -> {
        handlePreferenceChange(sharedPreferences, keyId);
    };

    private void handlePreferenceChange(SharedPreferences sharedPreferences, String keyId) {
        // A change to "latest_version" only refreshes the update label. A change to
        // "show_unread_num" switches the tab mark caption between unread count and red mark,
        // falling back to red mark when the key is absent. All other keys are ignored.
        if (TextUtils.equals("latest_version", keyId)) {
            onDiscardAndExit();
        } else if (TextUtils.equals("show_unread_num", keyId)) {
            tabMarkText.setText(sharedPreferences.getBoolean(keyId, false) ? R.string.settings_unread_count : R.string.settings_red_mark);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar and the injected stores are used right after this call, so they must already
        // be set when super.onCreate returns.
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        getSupportActionBar().setTitle(R.string.general_settings);


        // skip(1) drops the first value the observable delivers, so only later logout states open
        // or close the progress dialog.
        addSubscription(accountStore.getLogoutLoading()
                .observe()
                .skip(1)
                .subscribe(this::onLogoutStateChanged)
        );

        notificationsItem.setOnClickListener(this::onNotificationsClick);
        tabMarkItem.setOnClickListener(this::onTabMarkClick);
        securityItem.setOnClickListener(this::onSecurityClick);
        calendarItem.setOnClickListener(this::onCalendarClick);
        selfUpgradeItem.setOnClickListener(this::onSelfUpgradeClick);
        sendLogItem.setOnClickListener(this::onSendLogClick);
        aboutItem.setOnClickListener(this::onAboutClick);
        twitterItem.setOnClickListener(this::onTwitterClick);
        facebookItem.setOnClickListener(this::onFacebookClick);
        rateItem.setOnClickListener(this::onRateClick);
        logoutBtn.setOnClickListener(this::onLogoutClick);

        onSaveAndExit();
        // Reads the same key that the preference listener watches, so the caption is correct on
        // opening and stays in step with later changes.
        tabMarkText.setText(preference.getBoolean("show_unread_num", false) ? R.string.settings_unread_count : R.string.settings_red_mark);

    }

    final void onBackClick(View v){
        onBackPressed();
    }

    final void onNotificationsClick(View v) {
        MeNavigateActivity.start(this, "notification_settings_page");
    }

    final void onTabMarkClick(View v) {
        MeNavigateActivity.start(this, "tab_mark_page");
    }

    final void onSecurityClick(View v) {
        MeNavigateActivity.start(this, "security_page");
    }

    final void onCalendarClick(View v) {
        MeNavigateActivity.start(this, "calendar");
    }

    final void onSelfUpgradeClick(View v) {
        onUpgradeClicked();
    }

    final void onSendLogClick(View v) {
        sendFeedback();
    }

    final void onAboutClick(View v) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    final void onTwitterClick(View v) {
        AppLaunchUtil.openUrl(this, "https://twitter.com/exampleapp");
    }

    final void onFacebookClick(View v) {
        AppLaunchUtil.openUrl(this, "https://www.facebook.com/exampleapp");
    }

    private void onRateClick(View v) {
        rateApp();
    }

    private void onLogoutClick(View v) {
        showLogoutDialog();
    }


    /**
     * Subscribes first, then restores the progress bar if the download is already active with
     * progress above zero. This way a screen reopened mid-download shows its state at once; for
     * example, a stored progress of 0.37 gives setProgress(37).
     */
    private void onSaveAndExit() {
        addSubscription(downloadStore.getProgress("upgradeApk")
                .subscribe(this::updateDownloadProgress));
        addSubscription(downloadStore.getStatus("upgradeApk")
                .subscribe(this::onUpgradeStateChanged));

        if (downloadStore.isActive("upgradeApk")
                && (Float) downloadStore.getProgress("upgradeApk").getValue() > 0f) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(Math.round((Float) downloadStore.getProgress("upgradeApk").getValue() * 100));
            upgrading = true;
        }

        onDiscardAndExit();
        preference.registerListener(preferenceListener);
    }

    /**
     * Scales the fraction by 100 and rounds it, so a progress of 0.426 becomes 43.
     */
    private void updateDownloadProgress(Float progress) {
        progressBar.setProgress(Math.round(progress * 100));
    }

    private void onUpgradeStateChanged(Integer status) {
        // Statuses 1, 2 and 3 hide the bar and clear upgrading, while 4 shows the bar and sets
        // upgrading; any other value changes nothing. Both branches then refresh the label.
        switch (status) {
            case 1:
            case 2:
            case 3:
                progressBar.setVisibility(View.GONE);
                upgrading = false;
                onDiscardAndExit();
                break;
            case 4:
                progressBar.setVisibility(View.VISIBLE);
                upgrading = true;
                onDiscardAndExit();
                break;
        }
    }

    /**
     * A stored version counts only if it is non-empty and its parsed code exceeds the installed
     * version code. The label is rewritten only while upgrading (cancel text) or when an upgrade
     * is available ("update to" plus the formatted version); with neither, it keeps its current
     * text.
     */
    private void onDiscardAndExit() {
        String latestVersion = preference.getString("latest_version", null);
        if (!TextUtils.isEmpty(latestVersion) && SystemUtil.parseVersionCode(latestVersion) > AppEnv.getVersionCode(this)) {
            upgradeAvailable = true;
        }
        if (upgrading) {
            updateText.setText(getResources().getString(R.string.general_cancel));
            updateText.setTextColor(getResources().getColor(R.color.color_48baf3));
        } else if (upgradeAvailable) {
            updateText.setText(getResources().getString(R.string.settings_update_to, SystemUtil.formatVersionName(latestVersion)));
            updateText.setTextColor(getResources().getColor(R.color.color_48baf3));
        }
    }

    /**
     * Picks one action by state, in priority order: cancel a running download, resume when a newer
     * version is known, otherwise ask the controller to check for one.
     */
    private void onUpgradeClicked() {

        if (upgrading) {
            upgradeController.cancelDownload();
        } else if (upgradeAvailable) {
            upgradeController.resume(this);
        } else {
            upgradeController.checkUpgrade(false);
        }
    }

    private void sendFeedback() {
        // The toast only announces the upload; no result of uploadLog is reported here.
        Toast.makeText(this, R.string.me_settings_feedback_sending, Toast.LENGTH_SHORT).show();
        reportStore.uploadLog();
    }

    /**
     * start and stop are paired with onStart and onStop, so the controller is bound only while
     * the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        upgradeController.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        upgradeController.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onSaveAndExit, so preference changes stop reaching this
        // screen's views once it is destroyed.
        preference.unregisterListener(preferenceListener);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.me_settings;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectSettingsActivity(this);
    }

    private void showLogoutDialog() {
        // The cast expects an ArrayList, and null counts as no failed bundles. For a list whose
        // totals are 0 and then 3, the loop stops at the second bundle and both the message and
        // the positive label switch to the failed-sync warning.
        ArrayList<XMailFailBundle> failBundles = (ArrayList<XMailFailBundle>) mailListStore.observeFailBundles().getValue();
        boolean hasFailBundle = false;
        if (failBundles != null) {
            for (XMailFailBundle bundle : failBundles) {
                if (bundle.getTotal() > 0) {
                    hasFailBundle = true;
                    break;
                }
            }
        }
        // The positive button runs logout; the negative one only dismisses the dialog.
        new RushAlertDialog.Builder(this)
                .setMessage(hasFailBundle ? R.string.hint_logout_email_failed_sync : R.string.hint_log_out)
                .setPositiveButton(hasFailBundle ? R.string.me_logout_confirm : R.string.settings_log_out, this::logout)
                .setNegativeButton(R.string.general_cancel, ((dialog, which) -> {
                    dialog.dismiss();
                }))
                .show();
    }

    private void logout(DialogInterface dialog, int which) {
        appApi.getCurrentTime();
    }

    /**
     * LOADING opens a progress dialog that cannot be cancelled. Every other state closes that
     * dialog if one was shown, and ERROR also shows a failure toast. The null check covers a final
     * state that arrives before any LOADING.
     */
    private void onLogoutStateChanged(LoadingState state) {
        if (state == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(this, getString(R.string.hint_please_waiting), getString(R.string.hint_during_logout));
            progressDialog.setCancelable(false);
        } else {
            if (state == LoadingState.ERROR) {
                Toast.makeText(this, R.string.error_failed_logout, Toast.LENGTH_SHORT).show();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Because of short-circuiting, openInGooglePlay is tried only when Google Play is available.
     * openInMarket runs when Play is unavailable or its launch returns false.
     */
    private void rateApp() {
        // Fall back only when neither store launch succeeded
        if ((GooglePlayUtil.isGooglePlayAvailable(this) && GooglePlayUtil.openInGooglePlay(this, false))
                || GooglePlayUtil.openInMarket(this, false)) return;
        GooglePlayUtil.openInBrowser(this);
    }

}
