/*
 * Shows and edits the notification settings: mail and chat alert levels, message preview, sound,
 * vibration, do-not-disturb with its hour range, and VIP exemption. markContentReady fills the
 * views from the store's user settings (sound and vibration come from the local Preference
 * instead), attaches listeners and subscribes to the settings loading state. Server-backed changes
 * mutate the shared settings object and pass through saveUserSettings, which sends the update only
 * when the network is available and schedules a progress dialog one second later. Once the loading
 * state reaches IDLE or ERROR, the pending task is cancelled, any dialog is dismissed and every
 * view is reloaded from the store.
 */
package com.ralleria.ui.fragment.me;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.model.LoadingState;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.ui.widget.RushPeriodPickerDialog;
import com.ralleria.utils.SystemUtil;
import com.weldera.rush.core.ChatAlertType;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.MailAlertType;
import com.weldera.rush.core.XUserSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.functions.Action1;

public class NotificationSettingsFragment extends FragmentNode {
    @Bind(R.id.mail_alert)
    View mailAlertItem;
    @Bind(R.id.mail_alert_text)
    TextView mailAlertTextView;
    @Bind(R.id.chat_alert)
    View chatAlertItem;
    @Bind(R.id.chat_alert_text)
    TextView chatAlertTextView;
    @Bind(R.id.preview_switch)
    Switch showPreviewSwitch;
    @Bind(R.id.sound_switch)
    Switch soundSwitch;
    @Bind(R.id.vibrate_switch)
    Switch vibrateSwitch;
    @Bind(R.id.disturb_switch)
    Switch doNotDisturbSwitch;

    @Bind(R.id.no_disturb_duration)
    View noDisturbDurationItem;
    @Bind(R.id.disturb_detail_section)
    View noDisturbDetailSection;

    @Bind(R.id.duration_text)
    TextView periodTextView;

    @Bind(R.id.allow_vip_switch)
    Switch allowVipDisturbSwitch;

    // Posted with a delay after each settings update; cancelled once loading has finished.
    private final Runnable showProgressTask = new Runnable() {
        @Override
        public void run() {
            showProgressDialog();
        }
    };
    /**
     * Created on the first delayed show and reused afterwards; it stays null until then, which
     * dismissProgressDialog allows for.
     */
    private ProgressDialog progressDialog;
    /**
     * Receives the whole settings object each time a server-backed setting changes.
     */
    @Inject
    IPreferenceManager settingsManager;

    @Inject
    PersonalPreferenceStore personalPreferenceStore;
    @Inject
    Preference preference;
    @Inject
    AppStatusMonitor appStatusMonitor;

    /**
     * getMail fills the switches before any listener is attached, so those first setChecked calls
     * cannot trigger saves.
     */
    @Override
    protected void markContentReady() {
        super.markContentReady();
        getMail();
        mailAlertItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMailAlertClicked(v);
            }
        });
        chatAlertItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChatAlertClicked(v);
            }
        });
        showPreviewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onPreviewSwitchChanged(buttonView, isChecked);
            }
        });
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSoundSwitchChanged(buttonView, isChecked);
            }
        });
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onVibrateSwitchChanged(buttonView, isChecked);
            }
        });
        doNotDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onDoNotDisturbSwitchChanged(buttonView, isChecked);
            }
        });

        noDisturbDurationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoDisturbDurationClicked(v);
            }
        });
        allowVipDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onAllowVipSwitchChanged(buttonView, isChecked);
            }
        });
        // skip(1) drops the first emission, so only later state changes reach handleLoadingState;
        // reloads made from there run with the listeners in place, and a switch whose checked
        // state actually changes will call its save handler.
        addSubscription(personalPreferenceStore.getSettingsState().observe().skip(1).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onLoadingState((LoadingState) o);
            }
        }));
    }

    /**
     * Opens the mail alert popup built by refreshIfAlive.
     */
    final void onMailAlertClicked(View v) {
        refreshIfAlive();
    }

    private void onChatAlertClicked(View v) {
        showChatAlertPopup();
    }

    final void onPreviewSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        savePreviewSetting();
    }

    final void onSoundSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        saveSoundSetting();
    }

    final void onVibrateSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        saveVibrateSetting();
    }

    private void onDoNotDisturbSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        saveDoNotDisturb();
    }

    private void onNoDisturbDurationClicked(View v) {
        showPeriodPicker();
    }

    private void onAllowVipSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        saveAllowVip();
    }

    /**
     * The subscription delivers untyped values, so the cast assumes the observed state only
     * carries LoadingState.
     */
    private void onLoadingState(LoadingState state) {
        handleLoadingState(state);
    }

    /**
     * Maps each displayed label back to its enum value; LinkedHashMap keeps the order of the puts
     * in onCreate, which is the order the popup rows appear in.
     */
    private final Map<String, MailAlertType> mailAlertOptions = new LinkedHashMap();
    private final Map<String, ChatAlertType> chatAlertOptions = new LinkedHashMap();

    /**
     * The labels come from string resources, so the maps must be filled here, before either popup
     * is opened. Labels must be distinct within a map, because a repeated label would overwrite
     * the earlier entry and drop that option.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mailAlertOptions.put(getString(R.string.general_all), MailAlertType.ALL);
        mailAlertOptions.put(getString(R.string.mail_inbox), MailAlertType.INBOX);
        mailAlertOptions.put(getString(R.string.settings_none), MailAlertType.NONE);

        chatAlertOptions.put(getString(R.string.general_all), ChatAlertType.ALL);
        chatAlertOptions.put(getString(R.string.contacts_vip_contact), ChatAlertType.VIP);
        chatAlertOptions.put(getString(R.string.settings_none), ChatAlertType.NONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectNotificationSettingsFragment(this);
    }

    /**
     * Refreshes every view from the current settings value, which must be non-null; it also runs
     * after each finished load, so the screen always ends on the store's state.
     */
    private void getMail() {
        mailAlertTextView.setText(mailAlertToText(personalPreferenceStore.getUserSettings().getValue().getMailAlert()));
        chatAlertTextView.setText(chatAlertToText(personalPreferenceStore.getUserSettings().getValue().getChatAlert()));
        showPreviewSwitch.setChecked(personalPreferenceStore.getUserSettings().getValue().getNeedShowPreview());
        // Sound and vibration live only in the local Preference and default to on when no value
        // has been stored yet.
        soundSwitch.setChecked(preference.getBoolean("notification_sound", true));
        vibrateSwitch.setChecked(preference.getBoolean("notification_vibrate", true));
        doNotDisturbSwitch.setChecked(personalPreferenceStore.getUserSettings().getValue().mDoNotDisturb);
        // The detail section is shown only while do-not-disturb is on; saveDoNotDisturb applies
        // the same rule when the switch is toggled.
        noDisturbDetailSection.setVisibility(personalPreferenceStore.getUserSettings().getValue().mDoNotDisturb ? View.VISIBLE : View.GONE);
        // Only the hour of the start and end times is shown, and only the hour is changed by
        // savePeriod.
        periodTextView.setText(RushPeriodPickerDialog.formatPeriod(personalPreferenceStore.getUserSettings().getValue().mStartTime.getHh(),
                personalPreferenceStore.getUserSettings().getValue().mEndTime.getHh()));
        allowVipDisturbSwitch.setChecked(personalPreferenceStore.getUserSettings().getValue().mIsVip);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_notification_settings;
    }


    /**
     * Builds a popup with one row per mail option and shows it next to the mail row; passing true
     * makes the popup focusable, so it takes touches and the back key.
     */
    private void refreshIfAlive() {
        final LinearLayout popupContainer = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.popup_email_list_container, null);
        final PopupWindow popup = new PopupWindow(popupContainer,
                getResources().getDimensionPixelSize(R.dimen.dp_200), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Copying the key set to a list keeps the map's insertion order for indexed access.
        final List<String> options = new ArrayList<>(mailAlertOptions.keySet());
        for (int i = 0; i < options.size(); i++) {
            final String service = options.get(i);
            TextView serviceView = createPopupItemView();
            serviceView.setText(service);
            serviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMailOptionSelected(service, popup, v);
                }
            });
            popupContainer.addView(serviceView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.dp_48)));
        }

        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions.
        popup.setBackgroundDrawable(new BitmapDrawable());

        int location[] = new int[2];
        mailAlertItem.getLocationOnScreen(location);

        // x puts the popup's right edge dp_8 in from the screen's right edge, since its width is
        // also dp_200; e.g. with a screen 1080 px wide, dp_200 at 600 px and dp_8 at 24 px, x is
        // 456 and the right edge is at 1056. y is dp_8 below the top of the mail row.
        popup.showAtLocation(mailAlertTextView, Gravity.NO_GRAVITY,
                SystemUtil.screenSize.x - getResources().getDimensionPixelSize(R.dimen.dp_200) -
                        getResources().getDimensionPixelSize(R.dimen.dp_8),
                location[1] + getResources().getDimensionPixelSize(R.dimen.dp_8));
    }

    /**
     * The label changes at once; getMail later rewrites it from the store after the next IDLE or
     * ERROR state.
     */
    final void onMailOptionSelected(String service, PopupWindow popup, View v) {
        mailAlertTextView.setText(service);
        saveMailAlert(service);
        popup.dismiss();
    }


    /**
     * Same layout and placement as the mail popup, anchored to the chat row instead.
     */
    private void showChatAlertPopup() {
        final LinearLayout popupContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.popup_email_list_container, null);
        final PopupWindow popup = new PopupWindow(popupContainer, getResources().getDimensionPixelSize(R.dimen.dp_200),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        final List<String> options = new ArrayList<>(chatAlertOptions.keySet());
        for (int i = 0; i < options.size(); i++) {
            final String service = options.get(i);
            TextView serviceView = createPopupItemView();
            serviceView.setText(service);
            serviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatOptionSelected(service, popup, v);
                }
            });
            popupContainer.addView(serviceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.dp_48)));
        }

        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        int location[] = new int[2];
        chatAlertItem.getLocationOnScreen(location);

        popup.showAtLocation(chatAlertTextView, Gravity.NO_GRAVITY,
                SystemUtil.screenSize.x - getResources().getDimensionPixelSize(R.dimen.dp_200) -
                        getResources().getDimensionPixelSize(R.dimen.dp_8),
                location[1] + getResources().getDimensionPixelSize(R.dimen.dp_8));
    }

    final void onChatOptionSelected(String service, PopupWindow popup, View v) {
        chatAlertTextView.setText(service);
        saveChatAlert(service);
        popup.dismiss();
    }

    /**
     * The text size is given in pixels from the dp_16 dimension, so it is not scaled a second
     * time. Each row is a single line with no ellipsis.
     */
    private TextView createPopupItemView() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.dp_16));
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_black));
        textView.setSingleLine(true);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_24), 0, 0, 0);
        textView.setEllipsize(null);
        textView.setBackgroundResource(R.drawable.bg_selectable_item);
        return textView;
    }

    /**
     * Choosing the value already stored does nothing. The enum is written only while the network
     * is available; otherwise saveUserSettings shows the network error toast and the settings stay
     * unchanged.
     */
    private void saveMailAlert(String alert) {
        if (personalPreferenceStore.getUserSettings().getValue().mMailAlert != mailAlertOptions.get(alert)) {
            if (appStatusMonitor.isNetworkAvailable()) {
                personalPreferenceStore.getUserSettings().getValue().mMailAlert = mailAlertOptions.get(alert);
            }
            saveUserSettings(personalPreferenceStore.getUserSettings().getValue());
        }
    }

    /**
     * Same guard as saveMailAlert: an unchanged choice is a no-op, and the value is written only
     * when the network is available.
     */
    private void saveChatAlert(String alert) {
        if (personalPreferenceStore.getUserSettings().getValue().mChatAlert != chatAlertOptions.get(alert)) {
            if (appStatusMonitor.isNetworkAvailable()) {
                personalPreferenceStore.getUserSettings().getValue().mChatAlert = chatAlertOptions.get(alert);
            }
            saveUserSettings(personalPreferenceStore.getUserSettings().getValue());
        }
    }

    /**
     * The flag is written to the shared settings object before saveUserSettings checks the
     * network.
     */
    private void savePreviewSetting() {
        personalPreferenceStore.getUserSettings().getValue().mNeedShowPreview = showPreviewSwitch.isChecked();
        saveUserSettings(personalPreferenceStore.getUserSettings().getValue());
    }

    /**
     * Local only: it needs no network and shows no progress dialog. The key must match the one
     * read in getMail.
     */
    private void saveSoundSetting() {
        preference.putBoolean("notification_sound", soundSwitch.isChecked());
    }

    /**
     * Same as saveSoundSetting, under the vibration key read in getMail.
     */
    private void saveVibrateSetting() {
        preference.putBoolean("notification_vibrate", vibrateSwitch.isChecked());
    }

    /**
     * The detail section follows the switch at once, before the save; the switch state is then
     * copied into the settings and sent.
     */
    private void saveDoNotDisturb() {
        if (doNotDisturbSwitch.isChecked()) {
            noDisturbDetailSection.setVisibility(View.VISIBLE);
        } else {
            noDisturbDetailSection.setVisibility(View.GONE);
        }

        personalPreferenceStore.getUserSettings().getValue().mDoNotDisturb = doNotDisturbSwitch.isChecked();
        saveUserSettings(personalPreferenceStore.getUserSettings().getValue());
    }

    /**
     * The picker opens on the stored start and end hours and reports its choice through
     * onPeriodSet.
     */
    private void showPeriodPicker() {
        new RushPeriodPickerDialog(getContext(),
                new RushPeriodPickerDialog.OnPeriodSetListener() {
                    @Override
                    public void onPeriodSet(int startHour, int endHour) {
                        NotificationSettingsFragment.this.onPeriodSet(startHour, endHour);
                    }
                }, personalPreferenceStore.getUserSettings().getValue().mStartTime.getHh(), personalPreferenceStore.getUserSettings().getValue().mEndTime.getHh()).show();
    }

    /**
     * The period text is updated before savePeriod decides whether anything changed.
     */
    private void onPeriodSet(int startHour, int endHour) {
        periodTextView.setText(RushPeriodPickerDialog.formatPeriod(startHour, endHour));
        savePeriod(startHour, endHour);
    }

    private void saveAllowVip() {
        personalPreferenceStore.getUserSettings().getValue().mIsVip = allowVipDisturbSwitch.isChecked();
        saveUserSettings(personalPreferenceStore.getUserSettings().getValue());
    }

    /**
     * This reads the mHh fields directly, while getMail reads getHh(). It saves only when either
     * hour differs, and it writes the new hours only while the network is available.
     */
    private void savePeriod(int startHour, int endHour) {
        XUserSettings userSettings = personalPreferenceStore.getUserSettings().getValue();
        if (userSettings.mStartTime.mHh != startHour || userSettings.mEndTime.mHh != endHour) {
            if (appStatusMonitor.isNetworkAvailable()) {
                userSettings.mStartTime.mHh = startHour;
                userSettings.mEndTime.mHh = endHour;
            }
            saveUserSettings(userSettings);
        }
    }

    /**
     * ALL and any value without its own case show the general_all label; a null type would make
     * the enum switch throw NullPointerException.
     */
    private String mailAlertToText(MailAlertType type) {
        String result;
        switch (type) {
            case INBOX:
                result = getString(R.string.mail_inbox);
                break;
            case NONE:
                result = getString(R.string.settings_none);
                break;
            case ALL:
            default:
                result = getString(R.string.general_all);
                break;
        }
        return result;
    }

    /**
     * Mirrors mailAlertToText: VIP and NONE have their own labels, and everything else shows the
     * general_all label.
     */
    private String chatAlertToText(ChatAlertType type) {
        String result;
        switch (type) {
            case VIP:
                result = getString(R.string.contacts_vip_contact);
                break;
            case NONE:
                result = getString(R.string.settings_none);
                break;
            case ALL:
            default:
                result = getString(R.string.general_all);
                break;
        }
        return result;
    }

    /**
     * The one-second delay means an update whose loading state finishes within that second never
     * shows the dialog, because handleLoadingState removes the task first.
     */
    private void saveUserSettings(XUserSettings settings) {
        if (appStatusMonitor.isNetworkAvailable()) {
            settingsManager.updateUserSettings(settings);
            SystemUtil.postDelayed(showProgressTask, 1000L);
        } else {
            Toast.makeText(getContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any other state leaves the scheduled task and the dialog as they are.
     */
    private void handleLoadingState(LoadingState state) {
        if (state == LoadingState.IDLE || state == LoadingState.ERROR) {
            SystemUtil.removeCallbacks(showProgressTask);
            dismissProgressDialog();
            getMail();
        }
    }

    /**
     * The task is removed before super.onDestroy so a pending run cannot open a dialog for a
     * fragment that is gone.
     */
    @Override
    public void onDestroy() {
        SystemUtil.removeCallbacks(showProgressTask);
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * An existing dialog is dismissed and shown again rather than replaced, so repeated runs never
     * stack dialogs.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        } else {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle(getContext().getString(R.string.hint_updating));
        }
        progressDialog.show();
    }

    /**
     * Called on every finished load and in onDestroy, so it must allow for a dialog that was never
     * created.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
