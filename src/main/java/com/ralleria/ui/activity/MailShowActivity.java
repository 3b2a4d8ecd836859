/*
 * Shows either one mail or a whole conversation in a single fragment container, choosing by which
 * extra the starting Intent carries. onCreate makes the bound toolbar the action bar, with up
 * navigation routed to onBackPressed. Then, only on a fresh start, it copies the Intent extras
 * into the arguments of a MailShowFragment or MailConversationFragment and adds it under the tag
 * "fragment_tag". On recreation the fragment manager brings back the existing fragment, so nothing
 * new is added. Subclasses decide which extras are present through their static start methods.
 */
package com.ralleria.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.ui.fragment.MailConversationFragment;
import com.ralleria.ui.fragment.MailShowFragment;
import com.ralleria.ui.widget.MailSendProgressBar;

public class MailShowActivity extends ActivityNode {
    /**
     * These keys name both the Intent extras and the fragment argument keys, so sender and
     * fragment must use the same constants.
     */
    public static String EXTRA_MAIL_ID = "mail_id";
    public static String EXTRA_EMAIL = "email";
    public static String EXTRA_CONVERSATION_ID = "conversation_id";
    public static String EXTRA_SUBJECT = "subject";
    public static String EXTRA_BOTTOM_ACTION_BAR = "bottom_action_bar";

    /**
     * Filled by MailShowActivity$$ViewBinder; onCreate dereferences toolbar right after
     * super.onCreate, so binding must already have happened by then.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.mail_sending_progress_bar) MailSendProgressBar mailSendingProgressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mail_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with a
        // real toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        getSupportActionBar().setTitle("");

        // A non-null bundle means the activity is being recreated, and the previously added
        // fragment is restored, so adding another would duplicate it.
        if (savedInstanceState == null) {
            // The mail id is checked first, so an Intent carrying both a mail id and a
            // conversation id shows the single mail; with neither, the container stays empty.
            if (getIntent().hasExtra(EXTRA_MAIL_ID)) {
                String email = getIntent().getStringExtra(EXTRA_EMAIL);
                String mailId = getIntent().getStringExtra(EXTRA_MAIL_ID);
                // Defaults to true, so the bottom action bar is hidden only when a caller
                // explicitly passes false, as MailShowPopupActivity does.
                boolean showBottom = getIntent().getBooleanExtra(EXTRA_BOTTOM_ACTION_BAR, true);
                MailShowFragment fragment = (MailShowFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
                if (fragment == null) {
                    fragment = new MailShowFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString(EXTRA_MAIL_ID, mailId);
                    bundle.putString(EXTRA_EMAIL, email);
                    bundle.putBoolean(EXTRA_BOTTOM_ACTION_BAR, showBottom);
                    fragment.setArguments(bundle);

                    // commitAllowingStateLoss commits even after state has been saved, accepting
                    // that the transaction may be lost rather than throwing.
                    getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container,fragment,"fragment_tag")
                        .commitAllowingStateLoss();
                }
            } else if (getIntent().hasExtra(EXTRA_CONVERSATION_ID)) {
                String email = getIntent().getStringExtra(EXTRA_EMAIL);
                String conversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
                String subject = getIntent().getStringExtra(EXTRA_SUBJECT);

                // Disabled only on the conversation path; the single-mail path leaves the bar's
                // enabled state as the layout sets it.
                mailSendingProgressBar.setEnabled(false);

                MailConversationFragment fragment = (MailConversationFragment) getSupportFragmentManager()
                        .findFragmentByTag("fragment_tag");
                if (fragment == null) {
                    fragment = new MailConversationFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString(EXTRA_CONVERSATION_ID, conversationId);
                    bundle.putString(EXTRA_EMAIL, email);
                    bundle.putString(EXTRA_SUBJECT, subject);
                    fragment.setArguments(bundle);

                    getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment, "fragment_tag")
                        .commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Used as a method reference for the toolbar's navigation click, so the up arrow behaves like
     * the back button.
     */
    private void onNavigationClick(View view) {
        onBackPressed();
    }
}
