/*
 * Shows a profile for an email address, taken from the contact store or built locally as a mail
 * contact, with buttons to invite it or save it as a mail contact. newInstance stores the email,
 * markContentReady resolves the contact, binds it into the layout and wires both buttons, and
 * onViewCreated subscribes to the store's invite and add-email loading states. Both state handlers
 * share one progress dialog field, and a finished save opens the contact's profile and closes the
 * activity.
 */
package com.ralleria.ui.fragment.contact;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushEmailProp;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Profile fragment for non-contact
 */
public class StrangerProfileFragment extends FragmentNode {
    private static String EXTRA_EMAIL = "contact_email";


    @Inject
    IContactManager contactManager;

    @Inject
    ContactStore contactStore;

    @Inject
    IPreferenceManager preferenceManager;

    @Bind(R.id.invite_btn)
    TextView inviteBtn;

    @Bind(R.id.add_mail_contact_btn)
    TextView saveToMailContactBtn;
    private XRushContact contact;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
        }

    }

    @Override
    protected void markContentReady() {
        super.markContentReady();
        // Needs the arguments Bundle that newInstance sets, since the email in it decides which
        // contact is shown.
        String email = getArguments().getString(EXTRA_EMAIL);

        contact = contactStore.getContactByEmail(email);
        // A null result means the store holds no contact for this email, so one is built from the
        // email alone.
        if (contact == null) {
            contact = createStrangerContact(email);
        }

        // bind the contact to data binding variable 12 of the layout
        binding.setVariable(12, contact);
        binding.executePendingBindings();

        // The invite click is handled by a ContactNode wrapping the same contact object that was
        // bound to the layout.
        ContactNode node = new ContactNode(contact);
        inviteBtn.setOnClickListener(_v -> node.inviteContact(_v));

        saveToMailContactBtn.setOnClickListener(v -> onSaveToMailContactClick(v));
    }

    private void onSaveToMailContactClick(View v) {
        getMail();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // skip(1) drops the first emitted state, so the dialog and toasts react only to later
        // emissions; the subscription is registered with the base class through addSubscription.
        addSubscription(contactStore.getInviteContactLoadingState().observe()
                .skip(1)
                .subscribe(state -> onSendStateChanged(state))
        );

        addSubscription(contactStore.getAddEmailContactLoadingState().observe()
                .skip(1)
                .subscribe(state -> onSaveStateChanged(state))
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_strange_email;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    @Override
    public void inject(NodeGraph component) {
        component.injectStrangerProfileFragment(this);
    }


    /**
     * Sends the shown contact, wrapped in a one-element list, as an add-email-contacts request;
     * the outcome arrives through the add-email loading state observed in onViewCreated.
     */
    private void getMail() {
        ArrayList<XRushContact> contacts = new ArrayList<>();
        contacts.add(contact);
        contactManager.sendAddEmailContactsRequest(contacts);
    }

    /**
     * Handles invite progress: LOADING only shows the dialog, ERROR shows a failure toast, and
     * IDLE is treated as success and shows a confirmation toast.
     */
    private void onSendStateChanged(LoadingState state) {
        updateLoadingDialog(state);
        if (state == LoadingState.ERROR) {
            Toast.makeText(getActivity(), R.string.error_sending_failed, Toast.LENGTH_SHORT).show();
        } else if (state == LoadingState.IDLE) {
            Toast.makeText(getActivity(), R.string.contacts_sent_successfully, Toast.LENGTH_SHORT).show();
        }
    }

    private void onSaveStateChanged(LoadingState state) {
        updateLoadingDialog(state);
        if (state == LoadingState.ERROR) {
            Toast.makeText(getActivity(), R.string.error_sending_failed, Toast.LENGTH_SHORT).show();
        } else if (state == LoadingState.IDLE) {
            // Opens the mail contact profile for the contact's first email; a locally built
            // contact has exactly one, the email from the arguments.
            ContactNavigateActivity.launchWithEmail(getActivity(),
                    "mail_contact_profile", contact.getEmails().get(0));
            getActivity().finish();
        }
    }

    /**
     * Used by both handlers: LOADING opens a new non-cancelable dialog and stores it, and every
     * other state dismisses the last stored dialog if one was ever shown.
     */
    private void updateLoadingDialog(LoadingState state) {
        if (state == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.hint_please_waiting), getString(R.string.hint_inviting));
            progressDialog.setCancelable(false);
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a MAIL-type contact with id 0 and status NONE, the given email as its only address
     * and again as a later field, and empty strings, false flags and empty lists for the rest.
     */
    private XRushContact createStrangerContact(String email) {
        ArrayList<String> emails = new ArrayList<>();
        emails.add(email);

        // The name is everything before the last '@'; an email without '@' makes lastIndexOf
        // return -1, and substring then throws StringIndexOutOfBoundsException.
        XRushContact xRushContact = new XRushContact(
                0L,
                emails,
                email.substring(0, email.lastIndexOf("@")),
                "",
                ContactStatus.CONTACT_STATUS_NONE,
                "",
                "",
                "",
                "",
                "",
                false,
                false,
                false,
                ContactType.MAIL,
                false,
                "",
                false,
                email,
                "",
                new ArrayList<XRushEmailProp>(),
                new ArrayList<String>(),
                ""
        );

        return xRushContact;
    }


    public static StrangerProfileFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString(EXTRA_EMAIL, email);
        StrangerProfileFragment fragment = new StrangerProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
