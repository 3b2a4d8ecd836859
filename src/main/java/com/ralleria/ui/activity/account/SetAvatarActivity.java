/*
 * Screen that asks the user to pick an avatar or skip, with the back button disabled. Picking a
 * file that exists shows a blocking progress dialog and starts an upload. The upload status stream
 * is keyed by the cached avatar.png path, and it then stores the returned avatar URLs, shows a
 * failure toast, or keeps the dialog up. A second stream, from the personal preference store,
 * shows the dialog while loading and hides it otherwise. On IDLE it writes default preferences and
 * settings and closes the screen.
 */
package com.ralleria.ui.activity.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.api.upload.UploadApi;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.model.LoadingState;
import com.ralleria.resource.ImageResource;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.fragment.bottomSheet.AvatarChoiceDialogFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.ralleria.upload.UploadStore;
import com.ralleria.upload.entity.UploadResponse;
import com.weldera.rush.core.AppBadgeType;
import com.weldera.rush.core.ChatAlertType;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.MailAlertType;
import com.weldera.rush.core.XUserAlertTime;
import com.weldera.rush.core.XUserPreference;
import com.weldera.rush.core.XUserSettings;

import java.io.File;

import javax.inject.Inject;

public class SetAvatarActivity extends ActivityNode implements
                                AvatarChoiceDialogFragment.ChooseAvatarCallback {
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.set_avatar_btn) View setAvatarBtn;
    @Bind(R.id.skip_btn) View skipBtn;

    @Inject AccountStore accountStore;
    @Inject IPreferenceManager preferenceManager;
    @Inject UploadApi uploadApi;
    @Inject UploadStore uploadStore;
    @Inject CacheManager cacheManager;
    @Inject PersonalPreferenceStore personalPreferenceStore;

    private ProgressDialog progressDialog;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.general_set_avatar);

        // skip(1) drops the first value each stream delivers, so only later values reach the
        // handlers.
        addSubscription(personalPreferenceStore.getPreferenceState().observe().skip(1)
                .subscribe(state -> onLoadingStateChanged(state)));
        // The same cache path is built in showAvatarChooser and handleUploadState; all three must
        // agree, or the status and result lookups miss the chosen upload.
        addSubscription(uploadStore.getStatus(cacheManager.getInnerCache().getFilePath("avatar.png")).observe().skip(1)
            .subscribe(state -> handleUploadState(state)));

        RxView.clicks(setAvatarBtn).subscribe(v -> showAvatarChooser(v));
        RxView.clicks(skipBtn).subscribe(v -> onSkipClicked(v));
    }

    private void showAvatarChooser(Void v) {
        AvatarChoiceDialogFragment.showFromActivity(this, cacheManager.getInnerCache().getFilePath("avatar.png"));
    }

    private void onSkipClicked(Void v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_avatar;
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectSetAvatarActivity(this);
    }

    @Override
    public void onAvatarChosen(String filename) {
        File file = new File(filename);

        // A filename that does not exist on disk is ignored: no dialog is shown and no upload
        // starts.
        if (file.exists()) {
            onSaveAndExit();

            // Only the bare file name, not its directory, is handed to the image resource.
            ImageResource image = new ImageResource(file.getName(), ImageResource.SubType.AVATAR);
            // We will handle the upload state
            uploadApi.upload(image);
        }
    }

    @Override
    public void onBackPressed() {
        // Do not allow user to go back.
    }

    private void onSaveAndExit() {
        // The guard keeps repeated triggers from stacking a second dialog over one that is still
        // showing; setCancelable(false) stops the user dismissing it while work is in progress.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, getString(R.string.hint_please_waiting),
                    getString(R.string.hint_updating));
            progressDialog.setCancelable(false);
        }
    }

    private void handleUploadState(Integer state) {
        // Status 4 shows the dialog, status 1 reads the stored result and saves its URLs, and
        // status 2 reports failure; any other value is ignored.
        if (state.intValue() == 4) {
            onSaveAndExit();
        } else if (state.intValue() == 1) {
            UploadResponse response = (UploadResponse) uploadStore.getResult(cacheManager.getInnerCache().getFilePath("avatar.png")).getValue();
            // An empty or null thumbnail URL is passed on as an empty string.
            preferenceManager.updateAvatar(response.url, TextUtils.isEmpty(response.thumbnailUrl) ? "" : response.thumbnailUrl);
        } else if (state.intValue() == 2) {
            Toast.makeText(this, R.string.error_avatar_upload_failed, Toast.LENGTH_SHORT).show();
            // The dialog may never have been created if this status arrives before any upload was
            // started from this screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    private void onLoadingStateChanged(LoadingState state) {
        if (state == LoadingState.LOADING) {
            onSaveAndExit();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Only IDLE closes the screen; any other non-loading state just hides the dialog.
            if (state == LoadingState.IDLE) {
                onDiscardAndExit();

                finish();
            }
        }
    }

    /**
     * Fills in a fixed birthday and sets every badge, mail and chat alert type to ALL, with
     * preview shown, do-not-disturb off and fixed alert start and end times, saving each object
     * back through the preference manager.
     */
    private void onDiscardAndExit() {
        // Writes default values into the user preference and user settings.

        XUserPreference userPreference = preferenceManager.getUserPreference();
        userPreference.mBirthday = CalendarDay.from(1985, 1, 1).getCalendar().getTimeInMillis();
        preferenceManager.updateUserPreference(userPreference);

        XUserSettings userSettings = preferenceManager.getUserSettings();
        userSettings.mAppBadge = AppBadgeType.ALL;
        userSettings.mMailAlert = MailAlertType.ALL;
        userSettings.mChatAlert = ChatAlertType.ALL;
        userSettings.mNeedShowPreview = true;
        userSettings.mDoNotDisturb = false;
        userSettings.mStartTime = new XUserAlertTime(23, 0);
        userSettings.mEndTime = new XUserAlertTime(7, 0);
        userSettings.mIsVip = true;
        preferenceManager.updateUserSettings(userSettings);
    }
}
