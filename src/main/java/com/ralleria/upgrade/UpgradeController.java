/*
 * Runs the in-app self-upgrade flow for a screen: it asks the upgrade API for a check, watches
 * UpgradeStore and DownloadStore for results, shows progress, toasts and update dialogs, and
 * downloads, verifies and installs the new APK. start must run first because it binds the context
 * and all store subscriptions, and stop clears them and drops the context. Check results arrive
 * through the store's loading state and response, and download progress arrives through the
 * "upgradeApk" download status. A finished download leads to an MD5 check before install. The
 * constructor asks the node graph to fill the injected fields.
 */
package com.ralleria.upgrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralleria.R;
import com.ralleria.api.download.DownloadApi;
import com.ralleria.api.upgrade.SelfUpgradeApi;
import com.ralleria.api.upgrade.http.entitiy.UpgradeResponse;
import com.ralleria.application.UserContext;
import com.ralleria.download.DownloadStore;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.log.LogUtils;
import com.ralleria.model.LoadingState;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.ui.activity.account.AlertDialogActivity;
import com.ralleria.ui.activity.account.ProgressBarDialogActivity;
import com.ralleria.utils.AppEnv;
import com.ralleria.utils.GooglePlayUtil;
import com.ralleria.utils.InstallUtil;
import com.ralleria.utils.MD5Utils;
import com.ralleria.utils.SystemUtil;

import java.io.File;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * responsible for making upgrade api call
 * and showing UI
 */

public class UpgradeController implements InjectableNode {
    /**
     * Holds every store subscription and the MD5 check; stop clears it so later events cannot
     * reach a released context.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Context context;
    SelfUpgradeApi upgradeApi;
    UpgradeStore upgradeStore;
    DownloadApi downloadApi;
    DownloadStore downloadStore;
    CacheManager cacheManager;
    Preference preference;

    private boolean silent = false; //don't show progress dialog or if no update
    /**
     * Id returned by downloadToPath and used by cancelDownload; stays 0 until this instance starts
     * a download.
     */
    private int downloadId;

    private ProgressDialog progressDialog;

    public UpgradeController() {
        inject(UserContext.getNodeGraph(this));
    }

    public void start(final Context activityContext) {
        context = activityContext;
        // A check may already be loading when the screen attaches; the skip(1) streams below would
        // miss that current value, so progress is shown here.
        if (!silent && upgradeStore.getLoadingState().getValue() == LoadingState.LOADING) {
            showProgress();
        }
        // skip(1) drops the first value each stream emits, so only changes after start reach the
        // handlers.
        subscriptions.add(upgradeStore.getLoadingState().observe()
                .skip(1)
                .subscribe((s) -> onLoadingState(activityContext, (LoadingState) s)));

        subscriptions.add(upgradeStore.getUpgradeResponse().observe()
                .skip(1)
                .subscribe((r) -> onUpgradeResponse((UpgradeResponse) r)));

        subscriptions.add(downloadStore.getStatus("upgradeApk").observe()
                .skip(1)
                .subscribe((s) -> onDownloadState(activityContext, (Integer) s)));

        // The filter lets only true values through, so each protocol change triggers a silent
        // check.
        subscriptions.add(upgradeStore.getProtocolChanged().observe()
                .skip(1)
                .filter(UpgradeController::passThrough)
                .subscribe((c) -> onProtocolChanged((Boolean) c)));

        // Unlike the streams above this one has no skip(1), so the first status it emits is
        // handled too.
        subscriptions.add(downloadStore.getStatus("upgradeApk").subscribe(
                (o)-> onDownloadingState(activityContext,(Integer)o)
        ));

    }


    /**
     * LOADING shows progress unless silent, NO_MORE just hides it, and ERROR toasts (unless
     * silent) and hides it; IDLE and other states do nothing.
     */
    private void onLoadingState(Context context, LoadingState state) {
        if (state == LoadingState.LOADING) {
            if (!silent) {
                showProgress();
            }
        } else if (state == LoadingState.NO_MORE) {
            hideProgress();
        } else if (state == LoadingState.ERROR) {
            if (!silent) {
                Toast.makeText(context, "check fail", Toast.LENGTH_SHORT).show();
            }
            hideProgress();
        }
    }

    private void onUpgradeResponse(UpgradeResponse response) {
        if (response != null) {
            showUpgradeDialog(response);
        }
    }

    /**
     * Status 1 reads the saved file path from the download result and verifies it before install;
     * status 2 only toasts.
     */
    private void onDownloadState(Context activityContext, Integer status) {
        switch (status) {
            case 1: // download succeeded
                String s = (String) downloadStore.getResult("upgradeApk").getValue();
                LogUtils.debug("UpgradeController", "Success" + s);
                verifyAndInstall(s);
                break;
            case 2: // download failed
                Toast.makeText(activityContext, "download fail", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    static Boolean passThrough(Boolean b) {
        return b;
    }

    private void onProtocolChanged(Boolean changed) {
        checkUpgrade(true);
    }

    /**
     * The downloading progress screen opens only for a forced update, that is after a protocol
     * change.
     */
    private void onDownloadingState(Context activityContext,Integer status){
        switch (status){
            case 4: // downloading
                if(upgradeStore.getProtocolChanged().getValue()) {
                    ProgressBarDialogActivity.start(activityContext, R.string.general_downloading);
                }
            break;
        }
    }

    /**
     * silent is stored before the request so the result handlers see it; context must already be
     * set by start or resume.
     */
    public void checkUpgrade(boolean silent) {
        this.silent = silent;
        upgradeApi.checkUpgrade(AppEnv.getVersionCode(context), 2,
                AppEnv.getChannel(context), getLocaleTag(), false);
    }

    /**
     * A protocol change turns state 2 into a forced-update dialog with only an update button;
     * otherwise the dialog shows version, change log and a cancel button.
     */
    private void showUpgradeDialog(UpgradeResponse response) {
        // 2: update available, 1: already latest, 3: download right away
        if (response.upgradeState == 2) {
            if (upgradeStore.getProtocolChanged().getValue()) {
                AlertDialogActivity.startWithResIds(context, R.string.settings_mandatory_update,
                        R.string.settings_update_now, v -> onMandatoryUpdateClick(response, v),
                        false);
            } else {
                AlertDialogActivity.startWithMessage(context,
                        context.getResources().getString(R.string.settings_new_version,
                                SystemUtil.formatVersionName(response.latestVersion)),
                        response.changeLog,
                        context.getString(R.string.settings_update_now),
                        v -> onOptionalUpdateClick(response, v),
                        context.getString(R.string.general_cancel), null);
            }
        } else if (response.upgradeState == 1) {
            if (!silent) Toast.makeText(context, R.string.settings_version_latest, Toast.LENGTH_SHORT).show();
        } else if (response.upgradeState == 3) {
            downloadUpgrade(response.latestVersion, response.url);
        }
    }

    private void onMandatoryUpdateClick(UpgradeResponse response, View v) {
        downloadUpgrade(response.latestVersion, response.url);
    }

    private void onOptionalUpdateClick(UpgradeResponse response, View v) {
        downloadUpgrade(response.latestVersion, response.url);
    }

    /**
     * Returns early while an "upgradeApk" download is active; otherwise resumes the version saved
     * by UpgradeStore, which saves empty strings when no update exists, so nothing starts then.
     */
    public void resume(Context context) {
        if (downloadStore.isActive("upgradeApk")) {
            return;
        }
        this.context = context;
        String version = preference.getString("latest_version", null);
        String url = preference.getString("latest_version_url", null);

        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(url)) {
            downloadUpgrade(version, url);
        }
    }

    public void cancelDownload() {
        downloadApi.pause(downloadId);
    }

    /**
     * When Google Play is present and opens, the direct download is skipped entirely.
     */
    private void downloadUpgrade(String version, String url) {
        if (GooglePlayUtil.isGooglePlayAvailable(context) && GooglePlayUtil.openInGooglePlay(context, true)) {
            return;
        }

        // Only the last path segment of the version is used, so "1.2.3" gives "1.2.3.apk" and
        // "a/b" gives "b.apk".
        String fileName = new File(version).getName() + ".apk";
        String filePath = cacheManager.getUpgradeCache().getFilePath(fileName);
        int status = downloadApi.getStatus(url, filePath);
        // -3: the file is already fully downloaded
        if (status == -3) {
            InstallUtil.install(context, filePath);
        } else {
            // Clearing the upgrade cache before a new download removes any older or partial APK
            // files.
            cacheManager.getUpgradeCache().clear();
            downloadId = downloadApi.downloadToPath("upgradeApk", fileName, url, filePath);
        }
    }

    /**
     * Computes the APK's MD5 on the computation scheduler and compares it with the MD5 saved in
     * preferences; on the main thread a match installs, a mismatch clears the upgrade cache, and
     * an error is only logged.
     */
    private void verifyAndInstall(String apkPath) {
        subscriptions.add(Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super Boolean> subscriber = (Subscriber<? super Boolean>) o;
                try {
                    subscriber.onNext(MD5Utils.isFileMd5Match(apkPath, preference.getString("latest_version_md5", null)));
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.debug("UpgradeController", "check md5 error");

                    }

                    @Override
                    public void onNext(Object o) {
                        Boolean isValid = (Boolean) o;
                        if (isValid) {
                            InstallUtil.install(context, apkPath);
                        } else {
                            cacheManager.getUpgradeCache().clear();
                            LogUtils.debug("UpgradeController", "md5 changed!!!");
                        }
                    }
                }));
    }

    /**
     * clear unsubscribes the current subscriptions but keeps the container usable, so a later
     * start can add new ones.
     */
    public void stop() {
        subscriptions.clear();
        hideProgress();
        progressDialog = null;
        context = null;
    }

    /**
     * An existing dialog is dismissed and shown again rather than rebuilt; a new one is created
     * only the first time.
     */
    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        } else {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(context.getString(R.string.settings_check_update));
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectUpgradeController(this);
    }

    /**
     * Returns the language code, adding the Traditional Chinese country for Chinese outside China:
     * zh_CN gives "zh", zh_HK gives "zhTW", en_US gives "en".
     */
    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        StringBuilder localeTag = new StringBuilder(locale.getLanguage());

        if (TextUtils.equals(locale.getLanguage(), Locale.CHINESE.getLanguage())) {
            if (!TextUtils.equals(locale.getCountry(), Locale.CHINA.getCountry())) {
                localeTag.append(Locale.TRADITIONAL_CHINESE.getCountry());
            }
        }
        return localeTag.toString();
    }
}
