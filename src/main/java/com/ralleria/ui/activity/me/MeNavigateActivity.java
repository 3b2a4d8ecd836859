/*
 * Hosts one of several profile and settings pages in a single container, chosen by the
 * "destination" string extra. start and startWithEmail build the launching intent, and onCreate
 * reads it back. A missing destination closes the activity at once, a known one sets the toolbar
 * title and replaces the container's fragment, and an unknown one leaves the container empty. The
 * optional "email" extra is passed only to the account details and edit signature pages, and also
 * serves as the account details title.
 */
package com.ralleria.ui.activity.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.fragment.me.AccountDetailsFragment;
import com.ralleria.ui.fragment.me.CalendarSettingsFragment;
import com.ralleria.ui.fragment.me.ChangePasswordFragment;
import com.ralleria.ui.fragment.me.EditMyProfileFragment;
import com.ralleria.ui.fragment.me.EditSignatureFragment;
import com.ralleria.ui.fragment.me.ManageAccountsFragment;
import com.ralleria.ui.fragment.me.NotificationSettingsFragment;
import com.ralleria.ui.fragment.me.SecurityFragment;
import com.ralleria.ui.fragment.me.TabMarkFragment;

public class MeNavigateActivity extends ActivityNode {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        final Intent intent = getIntent();

        final String destination = intent.getStringExtra("destination");
        // Without a destination nothing can be shown, so the screen finishes before reading any
        // other extra.
        if (destination == null) {
            finish();
            return;
        }

        // Null when launched through start rather than startWithEmail; the two pages that use it
        // then receive null.
        final String email = intent.getStringExtra("email");

        // Matching uses String.equals, so a destination such as "Calendar" hits no case and leaves
        // only the toolbar and an empty container.
        switch (destination) {
            case "manage_accounts_page":
                getSupportActionBar().setTitle(R.string.me_manage_email_accounts);
                // replace rather than add, so a second onCreate, such as after recreation, swaps
                // in a fresh fragment instead of stacking two in the container.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new ManageAccountsFragment())
                        .commitAllowingStateLoss();
                break;
            case "account_details_page":
                // The account's address itself becomes the title, unlike the other pages, which
                // use fixed string resources.
                getSupportActionBar().setTitle(email);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, AccountDetailsFragment.newInstance(email))
                        .commitAllowingStateLoss();
                break;
            case "edit_signature_page":
                getSupportActionBar().setTitle(R.string.me_edit_signature);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, EditSignatureFragment.newInstance(email))
                        .commitAllowingStateLoss();
                break;
            case "edit_profile_page":
                getSupportActionBar().setTitle(R.string.me_edit_profile);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new EditMyProfileFragment())
                        .commitAllowingStateLoss();
                break;
            case "security_page":
                getSupportActionBar().setTitle(R.string.settings_security);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new SecurityFragment())
                        .commitAllowingStateLoss();
                break;
            case "change_password_page":
                getSupportActionBar().setTitle(R.string.settings_change_password);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new ChangePasswordFragment())
                        .commitAllowingStateLoss();
                break;
            case "notification_settings_page":
                getSupportActionBar().setTitle(R.string.settings_notifications);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new NotificationSettingsFragment())
                        .commitAllowingStateLoss();
                break;
            case "tab_mark_page":
                getSupportActionBar().setTitle(R.string.settings_tabbar_mark);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new TabMarkFragment())
                        .commitAllowingStateLoss();
                break;
            case "calendar":
                getSupportActionBar().setTitle(R.string.me_calendar);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new CalendarSettingsFragment())
                        .commitAllowingStateLoss();
                break;
        }
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        // This layout must provide both the toolbar and fragment_container used above.
        return R.layout.activity_contact_navigate;
    }

    /**
     * Starting an activity from a non-Activity context, such as an application context, requires
     * FLAG_ACTIVITY_NEW_TASK; an Activity context launches without it.
     */
    public static void start(Context context, String destination) {
        Intent intent = new Intent(context, MeNavigateActivity.class);
        intent.putExtra("destination", destination);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start, plus the "email" extra that onCreate reads for account-specific pages.
     */
    public static void startWithEmail(Context context, String destination, String email) {
        Intent intent = new Intent(context, MeNavigateActivity.class);
        intent.putExtra("destination", destination);
        intent.putExtra("email", email);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
