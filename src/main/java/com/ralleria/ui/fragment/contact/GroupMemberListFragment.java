/*
 * Shows the members of one contact group as a sorted list and reacts to invite, add-friend,
 * delete-members and current-group changes published by the injected ContactStore. The group id
 * travels in the fragment arguments from newInstance. markContentReady resolves it through the
 * store, and each later group emission replaces the group. Both paths rebuild the observable
 * contacts list, which the adapter from createItems turns into bound row delegates. The three
 * loading-state streams show a non-cancelable progress dialog while LOADING and dismiss it on
 * other states. The injected fields must be set before markContentReady or onViewCreated runs,
 * since both dereference contactStore.
 */
package com.ralleria.ui.fragment.contact;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableArrayList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.contact.ContactStore;
import com.ralleria.contact.GroupMemberComparator;
import com.ralleria.contact.GroupMemberItemHandler;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.bindingadapter.node.GroupNode;
import com.ralleria.ui.widget.ContactsDividerDecoration;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMemberListFragment extends NumberFooterListFragment {

    /**
     * Key under which newInstance stores the group id and markContentReady reads it back.
     */
    private static String argGroupId = "group_id";

    /**
     * Package-private so the generated members injector in this package can assign it directly.
     */
    ContactStore contactStore;
    IContactManager contactManager;
    IPreferenceManager preferenceManager;

    /**
     * Null until markContentReady or a group emission sets it; applyScrollLoading, canRemove and
     * createItemDelegate all read it.
     */
    private XRushGroup group;
    /**
     * Shared by all three loading handlers; each LOADING state replaces the reference, and later
     * states dismiss whichever dialog it holds.
     */
    private ProgressDialog progressDialog;
    /**
     * Backing list that the adapter from createItems wraps; applyScrollLoading replaces its whole
     * content.
     */
    private ObservableArrayList<XRushContact> contacts = new ObservableArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {

        }
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();

        // Requires creation through newInstance, so that the arguments bundle carries the id.
        String groupId = getArguments().getString(argGroupId);
        group = contactStore.getGroupById(groupId);
        applyScrollLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addItemDecoration(new ContactsDividerDecoration(getContext()));

        // skip(1) drops the first emission of each stream, so only later changes open dialogs,
        // show toasts or rebuild the list.
        addSubscription(contactStore.getInviteContactLoadingState()
                .observe()
                .skip(1)
                .subscribe(loadingState -> {
                    onInviteStateChanged(loadingState);
                })
        );

        addSubscription(contactStore.getAddFriendLoadingState()
                .observe()
                .skip(1)
                .subscribe(loadingState -> {
                    onAddStateChanged(loadingState);
                })
        );

        addSubscription(contactStore.getCurrentGroup()
                .observe()
                .skip(1)
                .subscribe(group -> {
                    // The emitted group shadows the field and replaces it before the list is
                    // rebuilt.
                    setGroup(group);
                })
        );

        addSubscription(contactStore.getDeleteGroupUsersLoadingState()
            .observe()
            .skip(1)
            .subscribe(loadingState -> {
                onDeleteStateChanged(loadingState);
            })
        );
    }

    private void setGroup(XRushGroup group) {
        this.group = group;
        applyScrollLoading();
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectGroupMemberListFragment(this);
    }

    @Override
    protected int getMail() {
        return R.string.contacts_n_members;
    }

    @Override
    protected int hasScrollLoading() {
        return R.string.contacts_one_member;
    }

    /**
     * Attaches three values to the row layout under integer keys: the add-friend flag, a handler
     * pairing the current group node with the contact, and the remove flag; both flags are
     * computed once, when the delegate is built.
     */
    private BindingDelegate createItemDelegate(XRushContact model) {
        BindingDelegate delegate = new BindingDelegate(R.layout.card_group_member_item)
                .putValue(34, Boolean.valueOf(canAddFriend(model)))
                .putValue(32, new GroupMemberItemHandler(new GroupNode(group), model))
                .putValue(18, Boolean.valueOf(canRemove(model)));
        return delegate;
    }

    @Override
    protected UnbindableList<BindingDelegate> createItems() {
        // Each contact in the list is converted with createItemDelegate, so changes to contacts
        // reach the displayed rows.
        return new ObservableListAdapter<>(contacts, item -> createItemDelegate(item));
    }

    /**
     * Mail contacts come first, then Rush contacts, then GroupMemberComparator orders them all;
     * for example 2 mail plus 3 Rush members give 5 sorted rows, and no deduplication is done.
     */
    private void applyScrollLoading() {
        List<XRushContact> aggregatedContacts = new ArrayList<>();
        aggregatedContacts.addAll(group.getMailContacts());
        aggregatedContacts.addAll(group.getRushContacts());
        Collections.sort(aggregatedContacts, new GroupMemberComparator());
        contacts.setAll(aggregatedContacts);
    }

    /**
     * Example: owner id 7 and user id 7 give true for contact 9 and false for contact 7; a user
     * with id 8 gets false for every contact.
     */
    private boolean canRemove(XRushContact contact) {
        long userId = preferenceManager.getClientInfo().getRushId();
        return group.getOwnerId() == userId && contact.getContactId() != userId;
    }

    /**
     * True for any contact who is not yet a friend and is not the current user.
     */
    private boolean canAddFriend(XRushContact contact) {
        return !contact.getIsFriend() && contact.getContactId() != preferenceManager.getClientInfo().getRushId();
    }

    /**
     * Any state other than LOADING dismisses the dialog; ERROR adds a failure toast, IDLE a
     * success toast, and other states show nothing more.
     */
    private void onInviteStateChanged(LoadingState loadingState) {
        if (loadingState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getActivity(),
                    getString(R.string.hint_please_waiting),
                    getString(R.string.hint_inviting));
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
     * Same flow as the invite handler, with the adding hint and the same toast texts.
     */
    private void onAddStateChanged(LoadingState loadingState) {
        if (loadingState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getActivity(),
                    getString(R.string.hint_please_waiting),
                    getString(R.string.hint_adding));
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
     * Only shows and dismisses the dialog; no toast is shown for the result.
     */
    private void onDeleteStateChanged(LoadingState loadingState) {
        if (loadingState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getActivity(),
                    getString(R.string.hint_please_waiting),
                    getString(R.string.hint_deleting));
            progressDialog.setCancelable(false);
        } else if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * The id travels in the arguments bundle, which Android keeps when it recreates the fragment.
     */
    public static GroupMemberListFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(argGroupId, id);
        GroupMemberListFragment fragment = new GroupMemberListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
