/*
 * Shows one group's profile: a header for the group, a member-count header, up to three sorted
 * members, and a "view more" footer once there are more than three. The group id comes in through
 * the arguments set by newInstance. markContentReady loads that group, and setGroup takes later
 * groups from the store's current-group stream; both end in refreshIfAlive, which rebuilds the
 * member list and the count. View creation subscribes to the store's loading-state streams for
 * quitting, inviting, adding friends, and adding or deleting members, and the handlers share one
 * progress dialog. Menu and button clicks start chat, editing, mail, quitting and member picking,
 * and the picked contacts come back through onActivityResult.
 */
package com.ralleria.ui.fragment.contact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.cache.list.ObservableArrayList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.cache.object.StoreField;
import com.ralleria.chat.ChatHelper;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.contact.GroupMemberComparator;
import com.ralleria.contact.GroupMemberItemHandler;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.MailComposeActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.binding.HeaderFooterAdapter;
import com.ralleria.ui.bindingadapter.node.GroupNode;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.ui.widget.ContactsDividerDecoration;
import com.ralleria.ui.widget.RushAlertDialog;
import com.ralleria.utils.CollectionUtils;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XRushChatType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushGroup;

import java.util.ArrayList;
import java.util.Collections;

public class GroupProfileFragment extends FragmentNode {

    /**
     * Argument key written by newInstance and read by markContentReady.
     */
    private static String groupIdKey = "group_id";


    @Bind(R.id.chat_btn)
    TextView chatBtn;
    @Bind(R.id.add_member_btn)
    TextView addMemberBtn;
    @Bind(R.id.group_list)
    RecyclerView groupList;

    /**
     * These are filled through inject and the node graph, and this class never assigns them, so
     * they must be set before onViewCreated or markContentReady uses them.
     */
    ContactStore contactStore;
    ConversationStore conversationStore;
    IChatManager chatManager;
    IContactManager contactManager;
    IPreferenceManager preferenceManager;

    /**
     * Set by markContentReady and setGroup, and read by every click, menu and result handler,
     * which expect it to be set already.
     */
    private XRushGroup group;
    /**
     * Shared by all the loading-state handlers: each LOADING state stores a new dialog here, and
     * any other state dismisses whatever dialog the field holds.
     */
    private ProgressDialog progressDialog;
    /**
     * The rows the list adapter is built over; refreshIfAlive limits them to the first three
     * sorted members.
     */
    private ObservableArrayList<XRushContact> members = new ObservableArrayList<>();
    /**
     * The full sorted member list, made from the mail contacts and then the rush contacts before
     * sorting; it is also the recipient list for group mail.
     */
    private ArrayList<XRushContact> contacts = new ArrayList<>();
    /**
     * Starts at 0 and drives both the count header and whether the footer is added or removed.
     */
    private StoreField<Integer> memberCount = StoreField.of(0);
    /**
     * Holds no value until a group is loaded; the basic-info header observes it.
     */
    private StoreField<GroupNode> groupNode = StoreField.create();


    /**
     * Turns on the options menu so that onCreateOptionsMenu gets called.
     */
    public GroupProfileFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_group_profile, menu);
        // Sends clicks on the edit, group-mail and quit items to their handlers.
        RxMenuItem.clicks(menu.findItem(R.id.action_edit)).subscribe(this::openGroupEditor);
        RxMenuItem.clicks(menu.findItem(R.id.action_compose_group_mail)).subscribe(this::composeGroupMail);
        RxMenuItem.clicks(menu.findItem(R.id.action_quit)).subscribe(this::onQuitClicked);
    }

    final void openGroupEditor(Void event) {
        ContactNavigateActivity.launchGroupEdit(getContext(), group.getGroupId());
        FlurryLogger.logEvent("chat_view_profile_edit");
    }

    /**
     * Sends mail to the whole contacts list rebuilt by refreshIfAlive, not only the three rows
     * shown.
     */
    private void composeGroupMail(Void event) {
        MailComposeActivity.openComposeToContacts(getContext(), contacts);
        FlurryLogger.logEvent("chat_view_profile_mail");
    }

    /**
     * Only asks for confirmation; the quit starts in quitGroup, and its progress arrives through
     * handleQuitState.
     */
    private void onQuitClicked(Void event) {
        showQuitDialog();
        FlurryLogger.logEvent("chat_view_profile_quit");
    }

    /**
     * Looks up the group by the id in the arguments, publishes it to the header, and then rebuilds
     * the member rows and count.
     */
    @Override
    protected void markContentReady() {
        super.markContentReady();
        group = contactStore.getGroupById(getArguments().getString(groupIdKey));
        groupNode.setValue(new GroupNode(group));
        refreshIfAlive();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // skip(1) drops the first emission of each stream, so subscribing alone does not open a
        // dialog, show a toast or finish the activity; only later emissions reach the handlers.
        addSubscription(contactStore.getQuitGroupLoadingState().observe().skip(1).subscribe(this::handleQuitState));
        addSubscription(contactStore.getCurrentGroup().observe().skip(1).subscribe(this::setGroup));
        addSubscription(contactStore.getInviteContactLoadingState().observe().skip(1).subscribe(this::handleInviteState));
        addSubscription(contactStore.getAddFriendLoadingState().observe().skip(1).subscribe(this::handleAddMemberState));
        addSubscription(contactStore.getAddGroupUsersLoadingState().observe().skip(1).subscribe(this::handleAddState));
        addSubscription(contactStore.getDeleteGroupUsersLoadingState().observe().skip(1).subscribe(this::handleDeleteState));
        // The filter drops chat clicks that arrive while the fragment is not added, because
        // openChat needs a context.
        RxView.clicks(chatBtn).filter(this::isAttached).subscribe(this::openChat);
        RxView.clicks(addMemberBtn).subscribe(this::onAddMemberClicked);
        // Member rows come from members through buildMemberItem, wrapped with the header and
        // footer items added below.
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(
                new ObservableListAdapter<>(members, this::buildMemberItem));
        // the numbers are data-binding variable ids
        adapter.getHeaderItems().add(new BindingDelegate(R.layout.header_group_profile_basic).putObservable(31, groupNode.observable()));
        adapter.getHeaderItems().add(new BindingDelegate(R.layout.header_group_profile_member_num).putObservable(60, memberCount.observable()));
        // Each count emission checks the footer again, so the footer appears and disappears as the
        // group grows past three members or drops back to three.
        addSubscription(memberCount.observable().subscribe(integer -> updateFooter(adapter, integer)));
        groupList.setAdapter(adapter);
        groupList.addItemDecoration(new ContactsDividerDecoration(getContext()));
    }

    /**
     * Runs the same steps as markContentReady, but uses the group the store emitted instead of
     * looking it up by id.
     */
    private void setGroup(XRushGroup xRushGroup) {
        group = xRushGroup;
        groupNode.setValue(new GroupNode(group));
        refreshIfAlive();
    }

    /**
     * Adding and deleting share showProgress; the only difference is the dialog message.
     */
    private void handleAddState(LoadingState loadingState) {
        showProgress(loadingState, true);
    }

    private void handleDeleteState(LoadingState loadingState) {
        showProgress(loadingState, false);
    }

    private Boolean isAttached(Void v) {
        return isAdded();
    }

    /**
     * Scans the stored conversations for a group chat whose chat id equals this group's id and
     * opens the first match. If none matches, it creates a new group conversation and opens it by
     * its chat id.
     */
    private void openChat(Void v) {
        for (int i = 0; i < conversationStore.getConversations().size(); i++) {
            XRushConversation conversation = conversationStore.getConversations().get(i);
            if (conversation.getChatType() == XRushChatType.GROUP_CHAT &&
                    conversation.mChatId.equals(group.mGroupId)) {
                ChatActivity.startConversation(getContext(), conversation);
                return;
            }
        }
        XRushConversation conversation = chatManager.createNewGroupConversation(group);
        ChatActivity.startChatById(getContext(), conversation.mChatId);
    }

    private void onAddMemberClicked(Void event) {
        pickContacts();
    }


    /**
     * Each row carries three values: whether to offer an invite, a handler built from a new node
     * of the current group, and whether removal is allowed. All three are computed when the row is
     * built.
     */
    private BindingDelegate buildMemberItem(XRushContact contact) {
        return new BindingDelegate(R.layout.card_group_member_item)
                .putValue(34, canInvite(contact))
                .putValue(32, new GroupMemberItemHandler(new GroupNode(group), contact))
                .putValue(18, canRemoveMember(contact));
    }

    /**
     * Keeps at most one footer, at index 0. For example, a count of 4 with no footer adds one, and
     * a count of 3 with a footer removes it. A count of 5 with a footer already present changes
     * nothing, because the footer's own count binding shows the new value.
     */
    private void updateFooter(HeaderFooterAdapter adapter, Integer count) {
        if (adapter.getFooterItems().size() == 0 && count > 3) {
            adapter.getFooterItems().add(0, new BindingDelegate(R.layout.footer_group_profile_member_list)
                    .putObservable(60, memberCount.observable())
                    .putClickListener(R.id.view_more, view -> openMemberList(view)));
        }
        if (adapter.getFooterItems().size() > 0 && count <= 3) {
            adapter.getFooterItems().remove(0);
        }
    }

    private void openMemberList(View view) {
        ContactNavigateActivity.launchGroupMembers(getContext(), group.getGroupId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_group;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectGroupProfileFragment(this);
    }


    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 must match the request code pickContacts passes to the picker; other request codes
        // and non-OK results are ignored.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                // The store turns the picked_contacts extra into contacts; when the result is
                // empty, nothing is added.
                ArrayList<XRushContact> pickedContacts =
                        contactStore.resolveContactsById(
                                (ArrayList) data.getSerializableExtra("picked_contacts"));
                if (!CollectionUtils.isEmpty(pickedContacts)) {
                    ArrayList<XRushContact> rushContacts = new ArrayList<>();
                    ArrayList<XRushContact> mailContacts = new ArrayList<>();
                    // splitContacts fills the two new lists, and addGroupUsers receives them as
                    // separate arguments.
                    ChatHelper.splitContacts(pickedContacts, rushContacts, mailContacts);
                    contactManager.addGroupUsers(
                            group, rushContacts, mailContacts);
                }
            }
        }
    }

    private void showQuitDialog() {
        new RushAlertDialog.Builder(getContext())
                .setMessage(R.string.contacts_you_delete_and_quit_this_group)
                .setPositiveButton(R.string.general_ok, (dialog, which) -> quitGroup(dialog, which))
                .setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Only starts the quit; the progress dialog and closing the screen are handled by
     * handleQuitState.
     */
    private void quitGroup(DialogInterface dialog, int which) {
        contactManager.quitGroup(group);
    }

    /**
     * LOADING shows a dialog that cannot be cancelled. Any other state dismisses it, and only IDLE
     * then finishes the activity, so an error leaves the profile open.
     */
    private void handleQuitState(LoadingState loadingState) {
        if (loadingState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(
                    getContext(),
                    getString(R.string.hint_please_waiting),
                    getString(R.string.hint_deleting));
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (loadingState == LoadingState.IDLE) {
                getActivity().finish();
            }
        }
    }

    /**
     * Rebuilds contacts from the group's mail and rush contacts, sorts them, shows the first three
     * and publishes the total. For example, 5 members give 3 rows and a count of 5, which adds the
     * footer; 2 members give both as rows and a count of 2.
     */
    private void refreshIfAlive() {
        contacts.clear();
        contacts.addAll(group.getMailContacts());
        contacts.addAll(group.getRushContacts());
        Collections.sort(contacts, new GroupMemberComparator());
        if (contacts.size() >= 3) {
            members.setAll(contacts.subList(0, 3));
        } else {
            members.setAll(contacts);
        }
        memberCount.setValue(contacts.size());
    }

    /**
     * Builds arrays of the rush contact ids and the first email of each mail contact. A group with
     * no rush contacts or no mail contacts passes an empty array for that kind.
     */
    private void pickContacts() {
        long[] rushIds = new long[0];
        String[] emails = new String[0];
        if (!CollectionUtils.isEmpty(group.getRushContacts())) {
            rushIds = new long[group.getRushContacts().size()];
            for (int i = 0; i < rushIds.length; i++) {
                rushIds[i] = group.getRushContacts().get(i).getContactId();
            }
        }

        if (!CollectionUtils.isEmpty(group.getMailContacts())) {
            emails = new String[group.getMailContacts().size()];
            for (int i = 0; i < emails.length; i++) {
                emails[i] = group.getMailContacts().get(i).getEmails().get(0);
            }
        }

        // 选择联系人传入群组已经包含的人
        ContactPickerActivity.startMultiChoice(
                this,
                111,
                rushIds,
                emails);
    }

    /**
     * True only when the current user owns the group and the row is someone else. For example,
     * with owner 7 and current user 7, row 9 gives true and row 7 gives false.
     */
    private boolean canRemoveMember(XRushContact contact) {
        long myId = preferenceManager.getClientInfo().getRushId();
        return group.getOwnerId() == myId && contact.getContactId() != myId;
    }

    /**
     * Offers an invite only to members who are not friends and are not the current user.
     */
    private boolean canInvite(XRushContact contact) {
        return !contact.getIsFriend() && contact.getContactId() != preferenceManager.getClientInfo().getRushId();
    }

    /**
     * Handles the dialog like handleQuitState but with an inviting message, then shows a failure
     * toast on ERROR and a success toast on IDLE; any other non-LOADING state only dismisses the
     * dialog.
     */
    private void handleInviteState(LoadingState loadingState) {
        if (loadingState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(
                    getActivity(),
                    getString(R.string.hint_please_waiting),
                    getString(R.string.hint_inviting));
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (loadingState == LoadingState.ERROR) {
                Toast.makeText(
                        getActivity(),
                        R.string.error_sending_failed,
                        Toast.LENGTH_SHORT)
                        .show();
            } else if (loadingState == LoadingState.IDLE) {
                Toast.makeText(
                        getActivity(),
                        R.string.contacts_sent_successfully,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Works like handleInviteState, but shows the adding message; the two toasts are the same.
     */
    private void handleAddMemberState(LoadingState loadingState) {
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
                Toast.makeText(
                        getActivity(),
                        R.string.error_sending_failed,
                        Toast.LENGTH_SHORT)
                        .show();
            } else if (loadingState == LoadingState.IDLE) {
                Toast.makeText(
                        getActivity(),
                        R.string.contacts_sent_successfully,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Shows no toast: any state other than LOADING only dismisses the dialog.
     */
    private void showProgress(LoadingState loadingState, boolean isAdd) {
        if (loadingState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getActivity(),
                    getString(R.string.hint_please_waiting),
                    getString(isAdd
                            ? R.string.hint_adding
                            : R.string.hint_deleting));
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Stores the group id under groupIdKey, where markContentReady reads it.
     */
    public static GroupProfileFragment newInstance(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString(groupIdKey, groupId);
        GroupProfileFragment fragment = new GroupProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
