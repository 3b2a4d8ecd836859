/*
 * Shows the user's email contacts as a letter-indexed list with sticky letter headers, either for
 * browsing or, when given arguments, as a single- or multi-choice picker that reports to its host
 * activity. The contact store's sorted mail contacts are mapped through createContactItem into
 * binding delegates, and each list change refreshes the letter index and the empty view.
 * Loading-state observables from the store drive one shared progress dialog and the result toasts.
 * Importing device contacts reads them on an IO thread, then sets a preference flag and sends them
 * to the contact manager; that flag decides whether the import header is shown. The mode fields
 * set in onCreate shape every item's bound values and click handling.
 */
package com.ralleria.ui.fragment.contact;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.cache.object.StoreField;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.binding.BindingAdapter;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.ralleria.ui.widget.ContactsDividerDecoration;
import com.ralleria.ui.widget.contact.ContactBindingDelegate;
import com.ralleria.ui.widget.contact.IndexRecyclerView;
import com.ralleria.ui.widget.contact.LetterIndexBindingAdapter;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ralleria.utils.UnbindableList;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MailContactListFragment extends StickyNumberFooterListFragment {

    @Inject
    ContactStore contactStore;

    @Inject
    IContactManager contactManager;

    @Inject
    IPreferenceManager preferenceManager;

    @Bind(R.id.empty_view)
    View emptyView;

    @Bind(R.id.import_btn)
    View importBtn;

    @Inject
    Preference preference;

    /**
     * True only when arguments exist and request multi-choice, which makes items toggle in place
     * instead of reporting a single pick.
     */
    private boolean multiChoice;
    /**
     * True whenever the fragment has arguments; this switches items into picker mode and requires
     * the activity to implement ContactPickListener.
     */
    private boolean hasArguments;
    /**
     * Emails that cannot be picked; may be null, in which case nothing is excluded.
     */
    private String[] excludedEmails;
    /**
     * Shared by all four loading-state handlers, so it holds whichever dialog was shown last.
     */
    private ProgressDialog progressDialog;

    /**
     * The host activity, set only in picker mode; otherwise it stays null and pick callbacks are
     * skipped.
     */
    private ContactPickListener pickListener;

    /**
     * Arguments are always set here, so a fragment made this way runs in picker mode even when
     * multiChoice is false.
     */
    public static MailContactListFragment newInstance(boolean multiChoice, String[] excludedEmails) {
        MailContactListFragment fragment = new MailContactListFragment();

        Bundle args = new Bundle();
        args.putBoolean("is_multi_choice", multiChoice);
        args.putStringArray("excluded_emails", excludedEmails);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
            hasArguments = false;
            multiChoice = false;
        } else {
            hasArguments = true;
            multiChoice = getArguments().getBoolean("is_multi_choice", false);
            excludedEmails = getArguments().getStringArray("excluded_emails");
        }

        // The cast is rethrown with the activity's name, so a host that lacks ContactPickListener
        // fails at creation rather than at the first pick.
        if (hasArguments) {
            try {
                pickListener = (ContactPickListener) getActivity();
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement ContactPickListener");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_contact_list;
    }

    @Override
    public void inject(final NodeGraph injector) {
        injector.injectMailContactListFragment(this);
    }

    @Override
    protected int applySwipeRefresh() {
        return R.string.contacts_n_email_contacts;
    }

    @Override
    protected int hasSwipeRefresh() {
        return R.string.contacts_one_email_contact;
    }

    @Override
    protected UnbindableList<StickyHeaderBindingDelegate> applyScrollLoading() {
        // Each store item is turned into a contact delegate lazily through createContactItem.
        return new ObservableListAdapter<>(contactStore.getMailContactsSorted(),
                                           item -> createContactItem((XRushContact) item));
    }

    @Override
    protected int hasScrollLoading() {
        return R.layout.sticky_header_index;
    }

    @Override
    protected BindingAdapter createAdapter(ObservableList<BindingDelegate> itemSet) {
        final LetterIndexBindingAdapter adapter = new LetterIndexBindingAdapter(itemSet,
                                                                                R.layout.sticky_header_index);

        // A recreated adapter would otherwise leave the old header decoration attached, drawing
        // headers from a stale adapter alongside the new ones.
        if (headersDecoration != null) {
            recyclerView.removeItemDecoration(headersDecoration);
        }

        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecoration);

        return adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addItemDecoration(new ContactsDividerDecoration(getContext()));

        // skip(1) drops the first value each loading state emits, so only later state changes open
        // a dialog or show a toast.
        addSubscription(contactStore.getInviteContactLoadingState()
                .observe()
                .skip(1)
                .subscribe(this::showInviteProgress));

        addSubscription(contactStore.getAddFriendLoadingState()
                .observe()
                .skip(1)
                .subscribe(this::showAddProgress));

        addSubscription(contactStore.getDeleteEmailContactLoadingState()
            .observe()
            .skip(1)
            .subscribe(this::showDeleteProgress));

        addSubscription(contactStore.getAddEmailContactLoadingState()
            .observe()
            .skip(1)
            .subscribe(this::showImportProgress));

        IndexRecyclerView indexRecyclerView = (IndexRecyclerView) recyclerView;

        indexRecyclerView.refreshIndex();

        // Every list change refreshes the letter index and the empty view.
        addSubscription(items.subscribe(eventType -> onListChanged(eventType)));

        // The import header is added only until a device import succeeds, because
        // onLocalContactsLoaded sets this flag.
        if (!preference.getBoolean("local_contacts_imported", false)) {
            BindingDelegate header = new BindingDelegate(R.layout.header_load_local_contact);
            header.putClickListener(R.id.load_btn, this::onLocalContactsHeaderClick);
            // Inserted at index 0, which onLocalContactsHeaderClick relies on when it removes the
            // header.
            headerFooterAdapter.getHeaderItems().add(0, header);
        }

        importBtn.setOnClickListener(this::onLoadLocalContactsClick);

        // Sets the initial empty or list visibility before any change event arrives.
        getMail();
    }

    private void onListChanged(ObservableList.EventType eventType) {
        // The index is refreshed only while recyclerView is set; the empty-state update runs on
        // every event.
        if (recyclerView != null) {
            final IndexRecyclerView indexRecyclerView = (IndexRecyclerView) recyclerView;

            indexRecyclerView.refreshIndex();
        }
        getMail();
    }

    private void onLocalContactsHeaderClick(View view) {
        // The header is removed before the import starts, so the prompt disappears at once.
        headerFooterAdapter.getHeaderItems().remove(0);
        refreshFromSwipe();
    }

    private void onLoadLocalContactsClick(View view) {
        refreshFromSwipe();
    }

    // Shows the empty view instead of the list when there are no items.
    private void getMail() {
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    // The numeric keys are the data binding variable ids of card_mail_contact.
    private ContactBindingDelegate createContactItem(XRushContact contact) {
        // The same sort letter is passed both to the sticky header delegate and to the item.
        final String letter = ContactUtil.getSortLetter(contact);
        final ContactBindingDelegate item = new ContactBindingDelegate(
                R.layout.card_mail_contact,
                new StickyHeaderBindingDelegate.HeaderItemBindingDelegate(42, letter),
                letter);

        ContactNode node = new ContactNode(contact);
        item.putValue(13, node);

        // Picker mode flags excluded contacts for the layout, then either toggles selection in
        // place or reports a single pick.
        if (hasArguments) {
            item.putValue(34, false)
                    .putValue(26, isExcluded(contact));

            if (multiChoice) {
                // Seeded from the activity's current picks, so contacts already picked there show
                // as checked.
                StoreField<Boolean> selected = StoreField.of(isContactPicked(contact));

                item.putValue(35, true)
                        .putObservable(68, selected.observable());
                // The row and its checkbox share one StoreField, so either one toggles the same
                // selection; an excluded contact gets null for both listeners.
                item.putClickListener(R.id.mail_contact_item, createClickListener(contact, selected))
                        .putClickListener(R.id.checkbox, createClickListener(contact, selected));
            } else {
                item.putValue(35, false)
                        .putValue(68, false);
                item.putClickListener(R.id.mail_contact_item,
                        view -> onContactPicked(contact, view));
            }
        } else {
            // Browse mode has no picking or exclusion, and a click opens the contact's profile
            // through its node.
            item.putValue(35, false)
                    .putValue(34, true)
                    .putValue(26, false)
                    .putValue(68, false);
            item.putClickListener(R.id.mail_contact_item,
                    node::navigateToProfile);
        }

        return item;
    }

    private void onContactPicked(XRushContact contact, View view) {
        if (pickListener != null) {
            pickListener.onContactPicked(contact);
        }
    }

    /**
     * Only the contact's first email is compared; blank entries are skipped and a null list
     * excludes nothing. For example, entries {"", A} exclude a contact whose first email is A, but
     * not one that has A only as its second email.
     */
    private boolean isExcluded(XRushContact contact) {
        if (excludedEmails != null) {
            for (String email : excludedEmails) {
                if (!TextUtils.isEmpty(email) && email.equals(contact.getEmails().get(0))) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isContactPicked(XRushContact contact) {
        // Returns false when the host is not a ContactPickerActivity, so every item then starts
        // unselected.
        return (getActivity() instanceof ContactPickerActivity)
                && ((ContactPickerActivity) getActivity()).isContactPicked(contact);
    }

    /**
     * Excluded contacts get a null listener instead of a toggle.
     */
    private View.OnClickListener createClickListener(XRushContact contact, StoreField<Boolean> selected) {
        if (isExcluded(contact)) {
            return null;
        } else {
            return v -> onContactToggled(selected, contact, v);
        }
    }

    /**
     * Flips the selection and tells the listener which way it went: false becomes true and
     * triggers onContactPicked, true becomes false and triggers onContactUnpicked.
     */
    final void onContactToggled(StoreField<Boolean> selected, XRushContact data, View view) {
        if (!selected.getValue()) {
            selected.setValue(true);
            if (pickListener != null) {
                pickListener.onContactPicked(data);
            }
        } else {
            selected.setValue(false);
            if (pickListener != null) {
                pickListener.onContactUnpicked(data);
            }
        }
    }

    // Reads the device contacts off the main thread and uploads them as email contacts.
    private void refreshFromSwipe() {
        // Errors go to an empty handler, so a failed device read neither sets the import flag nor
        // sends a request.
        addSubscription(Observable.create(this::queryLocalContacts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLocalContactsLoaded, throwable -> { }));
    }

    private void queryLocalContacts(Subscriber subscriber) {
        // Emits a single value on the IO scheduler chosen in refreshFromSwipe.
        subscriber.onNext(ContactUtil.loadDeviceContacts(getContext()));
    }

    private void onLocalContactsLoaded(Object o) {
        // Setting the flag after a successful read keeps later onViewCreated calls from adding the
        // import header again.
        preference.putBoolean("local_contacts_imported", true);
        // The loaded contacts are cast to ArrayList and sent as one add request.
        contactManager.sendAddEmailContactsRequest((ArrayList) o);
    }

    /**
     * LOADING opens a non-cancelable dialog in the shared field; any other state dismisses it,
     * then shows an error toast for ERROR or a success toast for IDLE.
     */
    private void showInviteProgress(final LoadingState loadingState) {
        if (loadingState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.hint_please_waiting), getString(R.string.hint_inviting));
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (loadingState == LoadingState.ERROR) {
                Toast.makeText(getActivity(), R.string.error_sending_failed, Toast.LENGTH_SHORT).show();
            } else if (loadingState == LoadingState.IDLE) {
                Toast.makeText(getActivity(), R.string.contacts_sent_successfully, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Follows the same flow as showInviteProgress with the adding message, including the same
     * error and success toasts.
     */
    private void showAddProgress(final LoadingState loadingState) {
        if (loadingState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.hint_please_waiting), getString(R.string.hint_adding));
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (loadingState == LoadingState.ERROR) {
                Toast.makeText(getActivity(), R.string.error_sending_failed, Toast.LENGTH_SHORT).show();
            } else if (loadingState == LoadingState.IDLE) {
                Toast.makeText(getActivity(), R.string.contacts_sent_successfully, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Once the delete leaves LOADING, the dialog is dismissed without any toast, whatever the
     * result.
     */
    private void showDeleteProgress(final LoadingState loadingState) {
        if (loadingState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getContext(), getString(R.string.hint_please_waiting), getString(R.string.hint_deleting));
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    private void showImportProgress(final LoadingState loadingState) {
        if (loadingState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getContext(), getString(R.string.hint_please_waiting), getString(R.string.hint_importing));
            progressDialog.setCancelable(false);
        } else {
            // Only IDLE shows a toast here; an error just closes the dialog.
            if (loadingState == LoadingState.IDLE) {
                Toast.makeText(getContext(), R.string.hint_import_successfully, Toast.LENGTH_SHORT).show();
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
