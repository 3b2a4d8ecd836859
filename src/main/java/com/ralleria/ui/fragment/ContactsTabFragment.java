/*
 * Contacts tab screen that hosts a contact list child fragment and an add-friend dialog which
 * searches for a contact by email. onViewCreated sets up the toolbar menu, subscribes to three
 * ContactStore observables (search loading state, searched contact, response type) and builds the
 * dialog. The dialog's positive button and text validation are bound later, on its first show,
 * guarded by listenersBound. A search is sent through contactManager, and the fragment reacts only
 * through the store subscriptions. The loading and result handlers act only while the resumed
 * flag, set in onResume and cleared in onPause, is true; error toasts are shown regardless.
 */
package com.ralleria.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralleria.R;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.activity.contact.ContactSearchActivity;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.ralleria.ui.fragment.contact.ContactListFragment;
import com.ralleria.ui.widget.RushAlertDialog;
import com.ralleria.ui.widget.account.AccountEditText;
import com.ralleria.utils.ErrorCodeToToastUtil;
import com.ralleria.utils.ValidityCheckUtil;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XResponseType;
import com.weldera.rush.core.XRushContact;

import javax.inject.Inject;

public final class ContactsTabFragment extends FragmentNode implements HomeActivity.ReselectTabListener {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Inject IContactManager contactManager;
    @Inject IPreferenceManager preferenceManager;
    @Inject ContactStore contactStore;
    private AccountEditText emailInput;
    private TextView errorText;
    private ProgressDialog loadingDialog;
    /**
     * True between onResume and onPause; loading-state and search-result emissions are ignored
     * while it is false.
     */
    private boolean resumed;
    private AlertDialog addFriendDialog;
    /**
     * Reset to false on every view creation because addFriendDialog is rebuilt there and its new
     * positive button needs its click listener and validation attached again on the next show.
     */
    private boolean listenersBound = false;

    /**
     * Sets up the toolbar menu, the contact list and the add-friend dialog.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle(R.string.general_contacts);
        toolbar.inflateMenu(R.menu.menu_contact_tab);
        toolbar.setOnMenuItemClickListener(item -> handleMenuItem(item));
        // The replace puts a fresh ContactListFragment into fragment_containers each time the view
        // is created, and commitAllowingStateLoss lets the commit go through even after state has
        // been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_containers, new ContactListFragment())
                .commitAllowingStateLoss();
        // skip(1) drops the first value each observable emits after subscribing, so only later
        // emissions reach the handlers.
        addSubscription(
                contactStore.getSearchLoadingState()
                        .observe()
                        .skip(1)
                        .subscribe(this::showLoading)
        );
        // Null contacts are filtered out, so handleSearchResult can read the contact's status
        // without a null check.
        addSubscription(
                contactStore.getSearchedContact()
                        .observe()
                        .skip(1)
                        .filter(rushContact -> rushContact != null)
                        .subscribe(this::handleSearchResult));
        addSubscription(
                contactStore.getSearchResponseType()
                        .observe()
                        .skip(1)
                        .filter(type -> type != null)
                        .subscribe(this::showErrorToast));
        // The dialog content is inflated without a parent; its error text and email field are kept
        // in fields because validation and search handling update them later.
        View inputView = getLayoutInflater(savedInstanceState).inflate(R.layout.dialog_inputlayout, null);
        errorText = (TextView) inputView.findViewById(R.id.error_text);
        View inputDeleteBtn = inputView.findViewById(R.id.delete_btn);
        inputDeleteBtn.setVisibility(View.VISIBLE);
        inputDeleteBtn.setOnClickListener(this::clearInput);
        emailInput = (AccountEditText) inputView.findViewById(R.id.dialog_edittext);
        emailInput.setHint(R.string.hint_input_your_friends_email_address);
        // The positive button gets a null listener here; refreshIfAlive sets its click handler
        // directly on the button after show(), since an AlertDialog's getButton only returns the
        // button once the dialog is created, and a listener set on the button itself does not
        // dismiss the dialog on click.
        addFriendDialog = new RushAlertDialog.Builder(getContext())
                .setTitle(R.string.contacts_add_friends)
                .setPositiveButton(R.string.general_next, null)
                .setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.dismiss())
                .setView(inputView).create();
        listenersBound = false;
    }

    /**
     * Returns true for every item, marking the click as handled; the add-contact item opens the
     * add-friend dialog and the search item starts the contact search screen.
     */
    private boolean handleMenuItem(MenuItem menuItem) {
        switch (menuItem.getItemId()){
            case R.id.menu_add_contact:
                refreshIfAlive();
                break;
            case R.id.menu_search:
                ContactSearchActivity.start(getContext());
                break;
        }
        return true;
    }

    private void showErrorToast(XResponseType errorCode) {
        Toast.makeText(getContext(), ErrorCodeToToastUtil.getErrorMessage(errorCode), Toast.LENGTH_SHORT).show();
    }

    private void clearInput(View v) {
        emailInput.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Shows the add-friend dialog; its positive button and input validation are wired up on the first show.
     */
    private void refreshIfAlive() {
        // Error state, message and text are cleared before showing so each opening starts empty;
        // once validation is bound, clearing the text also emits an empty value that disables
        // Next.
        emailInput.setError(false);
        errorText.setText(null);
        emailInput.setText("");
        addFriendDialog.show();
        // Binding waits until after show() so getButton returns the button; the flag keeps later
        // shows from adding another listener and text subscription.
        if (!listenersBound) {
            listenersBound = true;
            addFriendDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(this::onSearchClick);
            // textChanges emits the current text on subscribe and on every change; each value is
            // turned into a string, validated, and the boolean enables or disables Next. Example:
            // an empty field gives false, so Next starts disabled.
            RxTextView.textChanges(emailInput)
                    .map(text -> ValidityCheckUtil.asString(text))
                    .map(this::validateEmail)
                    .subscribe(this::onStatusChanged);
        }
    }

    private void onSearchClick(View v) {
        searchByEmail(emailInput.getText().toString());
    }

    private void onStatusChanged(Boolean isNext) {
        addFriendDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isNext);
    }

    /**
     * The email is lower-cased before searching; the call's result isn't used here, and the
     * fragment reacts through the store subscriptions instead.
     */
    private void searchByEmail(String email) {
        contactManager.searchRushContactByEmail(email.toLowerCase());
    }

    /**
     * Returns true only for a non-empty string that passes isValidEmail and differs from the
     * client info email. For any non-empty input it also updates the error display; an empty input
     * leaves the error state unchanged. The own-email comparison uses equals, so it is
     * case-sensitive.
     */
    private boolean validateEmail(String email) {
        boolean next = false;
        if (!TextUtils.isEmpty(email)) {
            boolean isEmailMe = email.equals(preferenceManager.getClientInfo().getEmail());
            if (isEmailMe) {
                emailInput.setError(true);
                String errMsg = getString(R.string.contacts_unable_to_add_yourself_to_your_contacts);
                errorText.setText(errMsg);
            } else {
                emailInput.setError(false);
                errorText.setText(null);
            }

            next = ValidityCheckUtil.isValidEmail(email) && !isEmailMe;
        }

        return next;
    }

    /**
     * LOADING opens a non-cancelable progress dialog and keeps a reference to it; any other state
     * dismisses the last one opened. While paused nothing happens, so a dialog opened before
     * pausing stays until a non-LOADING state arrives after resume.
     */
    private void showLoading(LoadingState loadingState) {
        if (resumed) {
            if (loadingState == LoadingState.LOADING) {
                loadingDialog = ProgressDialog.show(
                        getActivity(),
                        getString(R.string.hint_please_waiting),
                        getString(R.string.hint_finding));
                loadingDialog.setCancelable(false);
            } else if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    private void dismissAddFriendDialog() {
        if (addFriendDialog != null && addFriendDialog.isShowing()) {
            addFriendDialog.dismiss();
        }
    }

    /**
     * A result whose status is CONTACT_STATUS_ME keeps the add-friend dialog open and shows the
     * self-add error. Otherwise the dialog closes; a contact id of 0 with mIsSaved false is
     * treated as not found and shows the prompt, and any other result opens the contact.
     */
    private void handleSearchResult(XRushContact rushContact) {
        if (resumed) {
            if (rushContact.getContactStatus() == ContactStatus.CONTACT_STATUS_ME) {
                emailInput.setError(true);
                String errMsg = getString(R.string.contacts_unable_to_add_yourself_to_your_contacts);
                errorText.setText(errMsg);
            } else {
                dismissAddFriendDialog();
                if (0 == rushContact.getContactId() && !rushContact.mIsSaved) {
                    showNotFoundDialog(rushContact);
                } else {
                    new ContactNode(rushContact).navigateToContact(getContext());
                }
            }
        }
    }

    private void showNotFoundDialog(XRushContact rushContact) {
        new RushAlertDialog.Builder(getContext())
                .setMessage(R.string.error_cannot_find_friend_maybe_in_different_server)
                .setPositiveButton(R.string.general_continue, (dialog, which) -> {
                    onNotFoundConfirmed(rushContact, dialog, which);
                })
                .show();
    }

    /**
     * When the unsaved result carries no emails, the profile screen is opened with the
     * stranger_profile tag and the email last searched, read from the store; otherwise the
     * contact's node handles navigation.
     */
    final void onNotFoundConfirmed(XRushContact rushContact, DialogInterface dialog, int which) {
        if (rushContact.mEmails.isEmpty()) {
            ContactNavigateActivity.launchWithEmail(getContext(), "stranger_profile",
                    contactStore.getSearchEmail().getValue());
        } else {
            new ContactNode(rushContact).navigateToContact(getContext());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_tab;
    }

    /**
     * We only use ButterKnife to inject view here.
     */
    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    public void inject(NodeGraph nodeGraph){
        // The node graph fills the @Inject fields here; contactManager, preferenceManager and
        // contactStore are null until this runs.
        nodeGraph.injectContactsTabFragment(this);
    }

    @Override
    public void getMail() {
        // Forwards the tab-reselect callback to whatever child sits in fragment_containers, only
        // when that child implements ReselectTabListener; otherwise nothing happens.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_containers);
        if (fragment instanceof HomeActivity.ReselectTabListener) {
            ((HomeActivity.ReselectTabListener) fragment).getMail();
        }
    }
}
