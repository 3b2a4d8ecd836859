/*
 * Shows the profile of one mail contact, identified by the email address passed in the fragment
 * arguments, and lets the user toggle VIP status and delete the contact from the options menu. The
 * contact is looked up in markContentReady, bound into the data-binding layout, and then replaced
 * whenever ContactStore publishes an update for the same address. Because the options menu can be
 * built before the contact is known, the VIP item refresh is deferred through pendingVipUpdate
 * until markContentReady runs. Invite and delete progress both come from ContactStore loading
 * states and share a single progressDialog field.
 */
package com.ralleria.ui.fragment.contact;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.ralleria.R;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushContact;

public class MailContactProfileFragment extends FragmentNode {
    /**
     * Bundle key for the contact's email; newInstance writes it and markContentReady reads it.
     */
    private static String contactEmailKey = "contact_email";

    /**
     * The email goes into the arguments Bundle rather than a field, so it is still there when the
     * system re-creates the fragment.
     */
    public static MailContactProfileFragment newInstance(String email) {
        Bundle bundle = new Bundle();
        bundle.putString(contactEmailKey, email);

        MailContactProfileFragment fragment = new MailContactProfileFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Package-private so the generated members injector can assign it.
     */
    IContactManager contactManager;
    ContactStore contactStore;
    private ContactNode contactNode;
    private ProgressDialog progressDialog;
    private MenuItem vipMenuItem;
    // Set when the menu is built before the contact is known
    private boolean pendingVipUpdate = false;

    @Override
    protected void markContentReady() {
        super.markContentReady();

        // Needs the arguments set by newInstance; the contact is looked up synchronously by its
        // email before anything is bound.
        contactNode = new ContactNode(
                contactStore.getContactByEmail(getArguments().getString(contactEmailKey)));
        binding.setVariable(13, contactNode);
        // Flushes the binding at once, so the view shows the contact in this frame and not on the
        // next binding pass.
        binding.executePendingBindings();

        // skip(1) ignores the first value emitted after subscribing, and the filter keeps only
        // updates whose first email matches the contact on screen.
        addSubscription(contactStore.getUpdatedContact().observe().skip(1)
                .filter(contact -> isSameEmail((XRushContact) contact))
                .subscribe(contact -> showContact((XRushContact) contact)));

        // Completes a VIP menu update that onCreateOptionsMenu requested while contactNode was
        // still null.
        if (pendingVipUpdate) {
            pendingVipUpdate = false;
            updateVipMenuItem();
        }
    }

    /**
     * Only the first address of each contact is compared; if either mEmails list is empty, get(0)
     * throws.
     */
    private Boolean isSameEmail(XRushContact contact) {
        return contact.mEmails.get(0).equals(contactNode.getContact().mEmails.get(0));
    }

    /**
     * Replaces the node instead of mutating it and does not force executePendingBindings, so the
     * view catches up on the next binding pass.
     */
    private void showContact(XRushContact contact) {
        contactNode = new ContactNode(contact);
        binding.setVariable(13, contactNode);

        updateVipMenuItem();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // skip(1) ignores the first emitted state, so a dialog or toast appears only for states
        // that arrive after the view exists.
        addSubscription(contactStore.getInviteContactLoadingState().observe()
                .skip(1)
                .subscribe(state -> showInviteProgress((LoadingState) state)));

        addSubscription(contactStore.getDeleteEmailContactLoadingState().observe()
                .skip(1)
                .subscribe(state -> showDeleteProgress((LoadingState) state)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_mail_contact_profile, menu);

        // Kept in a field so updateVipMenuItem can change its title and icon later, when the
        // contact changes.
        vipMenuItem = menu.findItem(R.id.action_vip);
        updateVipMenuItem();

        // Both click streams route to handlers that do nothing while the contact has not been
        // loaded.
        RxMenuItem.clicks(vipMenuItem).subscribe(ignored -> toggleVip((Void) ignored));
        RxMenuItem.clicks(menu.findItem(R.id.action_delete)).subscribe(ignored -> deleteContact((Void) ignored));
    }

    private void toggleVip(Void ignored) {
        if (contactNode == null) {
            return;
        }
        contactNode.toggleVip();
    }

    private void deleteContact(Void ignored) {
        if (contactNode == null) {
            return;
        }
        contactNode.deleteContact(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_mail_contact;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectMailContactProfileFragment(this);
    }

    /**
     * When there is no contact yet, this only sets the flag and does not touch the menu. Otherwise
     * a VIP contact gets the remove-VIP title and icon, and any other contact gets the add-VIP
     * ones.
     */
    private void updateVipMenuItem() {
        if (contactNode == null) {
            pendingVipUpdate = true;
        } else if (contactNode.getContact().mIsVip) {
            vipMenuItem.setTitle(R.string.contacts_remove_vip);
            vipMenuItem.setIcon(R.drawable.ic_profile_moremenu_removevip);
        } else {
            vipMenuItem.setTitle(R.string.contacts_vip_contact);
            vipMenuItem.setIcon(R.drawable.ic_profile_moremenu_addvip);
        }
    }

    /**
     * Registers the fragment for an options menu, so onCreateOptionsMenu is called.
     */
    public MailContactProfileFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * LOADING opens a dialog the user cannot cancel. Any other state dismisses it, then ERROR
     * shows a failure toast and IDLE a success toast.
     */
    private void showInviteProgress(LoadingState state) {
        if (state == LoadingState.LOADING) {
            // Each LOADING state overwrites the shared progressDialog field with a new dialog.
            progressDialog = ProgressDialog.show(
                    getActivity(),
                    getString(R.string.hint_please_waiting),
                    getString(R.string.hint_inviting));
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (state == LoadingState.ERROR) {
                Toast.makeText(getActivity(), R.string.error_sending_failed, Toast.LENGTH_SHORT)
                        .show();
            } else if (state == LoadingState.IDLE) {
                Toast.makeText(getActivity(), R.string.contacts_sent_successfully,
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Any state other than LOADING dismisses the dialog. IDLE finishes the host activity because
     * the contact is gone, while ERROR only closes the dialog and shows no message.
     */
    private void showDeleteProgress(LoadingState state) {
        if (state == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(
                    getContext(),
                    getString(R.string.hint_please_waiting),
                    getString(R.string.hint_deleting));
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (state == LoadingState.IDLE) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
        }
    }
}
