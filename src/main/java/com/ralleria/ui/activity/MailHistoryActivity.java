/*
 * Shows a mail history fragment for a contact passed in the launch intent. onCreate sets up the
 * back-navigating toolbar and wraps the contact in a deferred action. That action runs once the
 * base class calls setInitialized, either directly in that hook or at the end of onCreate if the
 * hook already fired, so the fragment gets the contact only after initialization.
 */
package com.ralleria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.ui.fragment.MailHistoryFragment;
import com.weldera.rush.core.XRushContact;

public class MailHistoryActivity extends ActivityNode {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private MailHistoryFragment historyFragment;
    /**
     * Holds the deferred contact display until initialization; set to null once it has run from
     * onCreate.
     */
    private Runnable pendingContactAction;
    private boolean resumed = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mail_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.contacts_email_history);
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        historyFragment = (MailHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.mail_history_fragment);

        XRushContact contact = (XRushContact) getIntent().getSerializableExtra("contact");
        pendingContactAction = () -> showContactIfAlive(contact);

        // If setInitialized fired during super.onCreate, it found no action yet, so the action
        // runs here and is dropped.
        if (resumed) {
            pendingContactAction.run();
            pendingContactAction = null;
        }
    }

    private void onNavigationClick(View view){
        onBackPressed();
    }

    private void showContactIfAlive(XRushContact contact) {
        // The deferred action may run after finish() was called; the fragment is left untouched
        // then.
        if (isFinishing()) {
            return;
        }

        showContact(contact);
    }

    @Override
    protected void setInitialized() {
        super.setInitialized();

        resumed = true;
        // The action stays set here, so each later call shows the contact again.
        if (pendingContactAction != null && toolbar != null) {
            pendingContactAction.run();
        }
    }

    public void showContact(XRushContact contact) {
        historyFragment.setContact(contact);
    }

    /**
     * The contact is read back in onCreate under the same "contact" key.
     */
    public static void launch(Context context, XRushContact contact) {
        Intent intent = new Intent(context, MailHistoryActivity.class);
        intent.putExtra("contact", contact);
        context.startActivity(intent);
    }

}
