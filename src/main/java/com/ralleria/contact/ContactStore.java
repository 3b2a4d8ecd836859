/*
 * Keeps the contact state shown by the app: friend requests (a short list and a paged list),
 * groups, mail contacts, friends, recent contacts, search results, and one loading state per
 * contact or group operation. onStoreStart asks contactManager for the initial data, and results
 * come back later as Actions that onAction routes into the observable lists and StoreFields which
 * the getters expose. Friends, mail contacts and groups are shared with a ContactCache, and the
 * lookup methods check that cache before asking contactManager. contactManager and
 * preferenceManager are dereferenced in onStoreStart and onAction, so both must be set before
 * either runs.
 */
package com.ralleria.contact;

import android.text.TextUtils;
import android.util.Pair;

import com.ralleria.application.RushStore;
import com.ralleria.cache.list.ObservableArrayList;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.injections.user.store.StoreGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.notification.NotificationCenter;
import com.ralleria.utils.SortedList;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XContactSearchModel;
import com.weldera.rush.core.XResponseType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushFriendRequest;
import com.weldera.rush.core.XRushFriendRequestStatus;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XRushGroupNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RushStore whose hooks are onStoreStart for initial loading, onAction for every dispatched
 * Action, and inject for registering with the StoreGraph.
 */
public class ContactStore extends RushStore {

    //region Fields
    private final ObservableArrayList<XRushFriendRequest> friendRequests = new ObservableArrayList<>();
    /**
     * Grows page by page: an offset-0 result replaces its contents and any other offset appends.
     * Its size is compared with totalFriendRequestCount to decide whether more pages exist.
     */
    private final ObservableArrayList<XRushFriendRequest> pagedFriendRequests = new ObservableArrayList<>();
    /**
     * Built with StoreField.create() rather than seeded with IDLE like the other loading states.
     * It only changes when a contact_load_add_friend_request_offset action arrives.
     */
    private final StoreField<LoadingState> friendRequestLoadingState = StoreField.create();
    /**
     * Not assigned anywhere in this class, so it must be set from outside before onStoreStart,
     * which calls it straight away.
     */
    IContactManager contactManager;
    /**
     * Supplies the current user's rush id, used to re-add self to friends and to check who an
     * accepted request is addressed to.
     */
    IPreferenceManager preferenceManager;
    NotificationCenter notificationCenter;
    /**
     * Set from "total_count" by each contact_load_add_friend_request result. It stays 0 until the
     * first one arrives, so a paged result that comes earlier compares as size >= 0 and is marked
     * NO_MORE.
     */
    private int totalFriendRequestCount;

    private final ObservableArrayList<XRushGroup> groups = new ObservableArrayList<>();
    /**
     * Kept in MailContactSortStrategy order and passed to contactCache, so email lookups see the
     * same list.
     */
    private final SortedList<XRushContact> mailContacts = new SortedList<>(
            XRushContact.class, new MailContactSortStrategy());
    /**
     * Ordered by FriendSortStrategy. Each change fires an event that rebuilds
     * friendsExcludingSelf, and getMergedContactList reads it when merging with recent contacts.
     */
    private final SortedList<XRushContact> friends = new SortedList<>(
            XRushContact.class, new FriendSortStrategy());

    /**
     * Derived list, never edited directly: refreshFriendsExcludingSelf replaces its whole contents
     * after each friends event.
     */
    private final ObservableArrayList<XRushContact> friendsExcludingSelf =
            new ObservableArrayList<>();

    private final ObservableArrayList<XRushContact> recentContacts = new ObservableArrayList<>();
    /**
     * Rebuilt from recentContacts and friends on every getMergedContactList call, so its contents
     * date from the last call.
     */
    private final ObservableArrayList<XRushContact> mergedContacts = new ObservableArrayList<>();

    /**
     * The email of the search in progress, stored when the search action reaches state 4.
     */
    private final StoreField<String> searchEmail = StoreField.of("");
    private final StoreField<LoadingState> searchLoadingState = StoreField.of(LoadingState.IDLE);
    /**
     * Cleared to null at the start of each email search so an earlier result is not shown during a
     * new one.
     */
    private final StoreField<XRushContact> searchedContact = StoreField.of(null);
    /**
     * Only written when the email search action arrives in state 2, so it keeps its value across
     * later successful searches.
     */
    private final StoreField<XResponseType> searchResponseType = StoreField.of(null);

    private final StoreField<LoadingState> addFriendLoadingState = StoreField.of(LoadingState.IDLE);
    private final StoreField<LoadingState> inviteContactLoadingState = StoreField.of(LoadingState.IDLE);
    private final StoreField<LoadingState> addEmailContactLoadingState = StoreField.of(LoadingState.IDLE);
    private final StoreField<LoadingState> allowFriendRequestLoadingState = StoreField.of(LoadingState.IDLE);
    private final StoreField<LoadingState> deleteFriendLoadingState = StoreField.of(LoadingState.IDLE);
    private final StoreField<LoadingState> deleteEmailContactLoadingState = StoreField.of(LoadingState.IDLE);
    private final StoreField<LoadingState> updateContactLoadingState = StoreField.of(LoadingState.IDLE);
    /**
     * Last contact returned by either contact_update_contact or contact_fetch_friend_info_by_id.
     */
    private final StoreField<XRushContact> updatedContact = StoreField.of(null);

    private final StoreField<LoadingState> addGroupUsersLoadingState = StoreField.of(LoadingState.IDLE);
    private final StoreField<LoadingState> deleteGroupUsersLoadingState = StoreField.of(LoadingState.IDLE);
    private final StoreField<LoadingState> quitGroupLoadingState = StoreField.of(LoadingState.IDLE);
    private final StoreField<LoadingState> updateGroupAvatarLoadingState = StoreField.of(LoadingState.IDLE);
    private final StoreField<LoadingState> updateGroupTitleLoadingState = StoreField.of(LoadingState.IDLE);
    /**
     * The group being viewed or edited. It is re-read from contactManager after group mutations,
     * and after group notifications whose group id matches it.
     */
    private final StoreField<XRushGroup> currentGroup = StoreField.of(null);

    private final StoreField<LoadingState> deleteFriendRequestLoadingState = StoreField.of(LoadingState.IDLE);

    /**
     * Holds a mix of friends, groups, mail contacts and group members, which is why the element
     * type is Object.
     */
    private final ObservableArrayList<Object> searchResults = new ObservableArrayList<>();
    private final ObservableArrayList<XRushContact> searchContacts = new ObservableArrayList<>();
    private final StoreField<String> searchKey = StoreField.of(null);

    /**
     * Pairs the action subtype with the new friend, or with null when the action fails, so
     * observers can tell which request finished and how.
     */
    private final StoreField<Pair<String, XRushContact>> autoMakeFriendResult = StoreField.create();

    /**
     * Field initializers run in declaration order, so groups, friends and mailContacts are already
     * built when they are handed to the cache here.
     */
    private final ContactCache contactCache = new ContactCache(groups, friends, mailContacts);
    /**
     * Written when an allow-friend request starts (state 4) and read when it ends, to know which
     * paged request to mark ACCEPT or put back to ADD.
     */
    private String pendingFriendEmail;

    //endregion

    @Override
    protected void onStoreStart() {
        super.onStoreStart();

        // Each call only starts a load; the data arrives later as the matching contact_get_*
        // action handled in onAction.
        contactManager.getMailContacts();
        contactManager.getRecentContacts();
        contactManager.getGroups();

        // Subscribed before getFriends is requested, so the list filled by the contact_get_friends
        // action is mirrored into friendsExcludingSelf.
        friends.events().subscribe(this::refreshFriendsExcludingSelf);

        contactManager.getFriends();

        // Loads the short request list and the first page together. Offset 0 makes the paged
        // result replace pagedFriendRequests instead of appending to it.
        contactManager.loadAddFriendRequest(5);
        contactManager.loadAddFriendRequestByOffset(0);
    }

    /**
     * The event type is ignored: every change, large or small, rebuilds the whole filtered list
     * from friends.
     */
    private void refreshFriendsExcludingSelf(ObservableList.EventType eventType) {
        friendsExcludingSelf.setAll(excludeSelf(friends));
    }


    @Override
    public void onAction(final Action action) {
        // Routes on the action type string and, for async operations, on action.getState(). In the
        // branches below, state 4 sets LOADING, state 1 applies the result, and state 2 (and for
        // most operations state 3) records ERROR. Types not listed here are ignored.
        switch (action.type) {
            case "contact_load_add_friend_request":
                // Only the state-1 result is applied. The total count is stored even when the
                // request list is null, so paging bounds stay current.
                if (action.getState() == 1) {
                    ArrayList<XRushFriendRequest> requests = action.getData("rush_friend_requests");
                    totalFriendRequestCount = action.getData("total_count");
                    if (requests != null) {
                        friendRequests.setAll(requests);
                    }
                }
                break;
            case "contact_load_add_friend_request_offset":
                switch (action.getState()) {
                    case 1:
                        ArrayList<XRushFriendRequest> requests = action.getData("rush_friend_requests");
                        final int offset = action.getData("offset");
                        // Example: with a total count of 25 and pages of 10, 10 and 5, the size
                        // goes 10, 20, 25; the first two set IDLE and the third sets NO_MORE.
                        if (offset == 0) {
                            pagedFriendRequests.setAll(requests);
                        } else {
                            pagedFriendRequests.addAll(requests);
                        }
                        friendRequestLoadingState.setValue(pagedFriendRequests.size() >= totalFriendRequestCount ? LoadingState.NO_MORE : LoadingState.IDLE);
                        break;
                    case 2:
                        friendRequestLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 4:
                        friendRequestLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_receive_friend_request":
                // A pushed request is merged locally by status instead of reloading both lists
                // from contactManager.
                XRushFriendRequest request = action.getData("rush_friend_request");
                onFriendRequestReceived(request);
                break;
            case "contact_friend_request_list_updated":
                // The server-side list changed, so both the short list and page zero are reloaded;
                // the offset-0 result resets the paged list.
                contactManager.loadAddFriendRequest(5);
                contactManager.loadAddFriendRequestByOffset(0);
                break;
            case "contact_send_allow_add_friend_request":
                switch (action.getState()) {
                    case 1:
                        // On success, friends are reloaded so the new friend appears, and the
                        // pending request row is marked ACCEPT.
                        contactManager.getFriends();
                        allowFriendRequestLoadingState.setValue(LoadingState.IDLE);
                        updateFriendRequestStatus(pendingFriendEmail, XRushFriendRequestStatus.ACCEPT);
                        break;
                    case 3:
                    // On failure the request row goes back to ADD so it can be accepted again.
                    case 2:
                        allowFriendRequestLoadingState.setValue(LoadingState.ERROR);
                        updateFriendRequestStatus(pendingFriendEmail, XRushFriendRequestStatus.ADD);
                        break;
                    case 4:
                        // The email must be stored here, because the later state-1, 2 or 3 action
                        // is handled using pendingFriendEmail.
                        pendingFriendEmail = action.getData("email");
                        allowFriendRequestLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_get_groups":
                // A null result leaves the current groups in place rather than clearing them.
                ArrayList<XRushGroup> resultGroups = action.getData("core_api_sync_call_result");
                if (resultGroups != null) {
                    groups.setAll(resultGroups);
                }
                break;
            case "contact_get_mail_contacts":
                ArrayList<XRushContact> resultMailContacts = action.getData("core_api_sync_call_result");
                if (resultMailContacts != null) {
                    this.mailContacts.setAll(resultMailContacts);
                }
                break;
            case "contact_get_friends":
                ArrayList<XRushContact> friendList = action.getData("core_api_sync_call_result");
                if (friendList != null) {
                    // Assistant contacts are dropped first, then the rest are sorted by
                    // ContactComparator before they replace the friends list.
                    ArrayList<XRushContact> removedAssistantList = removeAssistantContacts(friendList);
                    Collections.sort(removedAssistantList, new ContactComparator());
                    this.friends.setAll(removedAssistantList);
                }
                break;
            case "contact_get_recent_contacts":
                ArrayList<XRushContact> recentList = action.getData("core_api_sync_call_result");
                if (recentList != null) {
                    for (XRushContact contact : recentList) {
                        // A recent contact without a searched email takes its first email, so
                        // isContactInRecent and findRecentContactByEmail can match on it.
                        if (TextUtils.isEmpty(contact.mSearchedEmail) && !contact.getEmails().isEmpty()) {
                            contact.mSearchedEmail = contact.getEmails().get(0);
                        }
                    }
                    recentContacts.setAll(recentList);
                    // Called for its side effect of rebuilding mergedContacts from the new recent
                    // list; the returned list is not used here.
                    getMergedContactList(); // trigger merging
                }
                break;
            case "contact_recent_contacts_updated":
                contactManager.getRecentContacts();
                break;
            case "contact_search_rush_contact_by_email":
                switch (action.getState()) {
                    case 1:
                        searchLoadingState.setValue(LoadingState.IDLE);
                        XRushContact contact = action.getData("rush_contact");
                        searchedContact.setValue(contact);
                        // A found contact also goes into contactCache, so later getContactByEmail
                        // or getContactByRushId calls can be served from the cache.
                        contactCache.addContact(contact);
                        break;
                    case 2:
                        searchResponseType.setValue(action.getData("response_type"));
                        searchLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 3:
                        searchLoadingState.setValue(LoadingState.IDLE);
                        break;
                    case 4:
                        // Start of a search: the email is recorded, the previous result is
                        // cleared, and LOADING is shown, in that order.
                        searchEmail.setValue(action.getData("email"));
                        searchedContact.setValue(null);
                        searchLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_send_add_friend_request":
                switch (action.getState()) {
                    case 1:
                    // State 3 ends in IDLE here, like success, whereas most other operations treat
                    // it as ERROR.
                    case 3:
                        addFriendLoadingState.setValue(LoadingState.IDLE);
                        break;
                    case 2:
                        addFriendLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 4:
                        addFriendLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_email_contacts_updated":
                contactManager.getMailContacts();
                break;
            case "contact_group_list_updated":
                contactManager.getGroups();
                break;
            case "contact_friend_list_updated":
                // The action carries a delta, not the full list; updateFriendList applies the
                // removals and then the upserts.
                ArrayList<XRushContact> dataUpdate = action.getData("data_update");
                ArrayList<XRushContact> dataRemove = action.getData("data_remove");
                updateFriendList(dataUpdate, dataRemove);
                break;
            case "contact_invite_contact":
                switch (action.getState()) {
                    case 1:
                        inviteContactLoadingState.setValue(LoadingState.IDLE);
                        XRushContact rushContact = action.getData("rush_contact");
                        // The contact returned by a successful invite goes into mailContacts;
                        // addMailContact skips a null contact.
                        addMailContact(rushContact);
                        break;
                    case 2:
                        inviteContactLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 3:
                        inviteContactLoadingState.setValue(LoadingState.IDLE);
                        break;
                    case 4:
                        inviteContactLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_send_add_email_contact_request":
                switch (action.getState()) {
                    case 1:
                        // Success reloads all mail contacts rather than inserting one, so the list
                        // matches contactManager's copy.
                        contactManager.getMailContacts();
                        addEmailContactLoadingState.setValue(LoadingState.IDLE);
                        break;
                    case 2:
                    case 3:
                        addEmailContactLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 4:
                        addEmailContactLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_set_friend_request_local_state":
                if (action.getState() == 1) {
                    ArrayList<XRushFriendRequest> updatedRequestList = action.getData("rush_friend_requests");
                    // The short list is only reloaded when the action reports at least one changed
                    // request.
                    if (updatedRequestList.size() > 0) {
                        contactManager.loadAddFriendRequest(5);
                    }
                }
                break;
            case "contact_delete_friend":
                switch (action.getState()) {
                    case 1:
                        deleteFriendLoadingState.setValue(LoadingState.IDLE);
                        break;
                    case 3:
                    case 2:
                        deleteFriendLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 4:
                        deleteFriendLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_delete_email_contact":
                switch (action.getState()) {
                    case 1:
                        deleteEmailContactLoadingState.setValue(LoadingState.IDLE);
                        break;
                    case 3:
                    case 2:
                        deleteEmailContactLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 4:
                        deleteEmailContactLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_update_contact":
                switch (action.getState()) {
                    case 1:
                        XRushContact updatedContact = action.getData("rush_contact");
                        this.updatedContact.setValue(updatedContact);
                        updateContactLoadingState.setValue(LoadingState.IDLE);
                        // The contact goes into friends or mailContacts depending on mIsFriend.
                        // SortedList.add replaces an entry already present.
                        if (updatedContact.mIsFriend) {
                            this.friends.add(updatedContact);
                        } else {
                            this.mailContacts.add(updatedContact);
                        }
                        break;
                    case 3:
                    case 2:
                        updateContactLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 4:
                        updateContactLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_fetch_friend_info_by_id":
                if (action.getState() == 1) {
                    XRushContact refreshedUpdatedContact = action.getData("rush_contact");
                    updatedContact.setValue(refreshedUpdatedContact);
                    // Added to friends whatever its mIsFriend flag, unlike contact_update_contact,
                    // which chooses the list by that flag.
                    this.friends.add(refreshedUpdatedContact);
                }
                break;
            case "contact_quit_group":
                switch (action.getState()) {
                    case 1:
                        quitGroupLoadingState.setValue(LoadingState.IDLE);
                        break;
                    case 3:
                    case 2:
                        quitGroupLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 4:
                        quitGroupLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_add_group_users":
                switch (action.getState()) {
                    case 1:
                        addGroupUsersLoadingState.setValue(LoadingState.IDLE);
                        // The payload only holds the group id, so the full group is read again
                        // from contactManager before it becomes currentGroup.
                        XRushGroup newGroup = contactManager.getGroupById(
                                ((XRushGroupNotify) action.getData("data")).getGroupId());
                        currentGroup.setValue(newGroup);
                        break;
                    case 3:
                    case 2:
                        addGroupUsersLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 4:
                        addGroupUsersLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_delete_group_users":
                switch (action.getState()) {
                    case 1:
                        XRushGroup updatedGroup = contactManager.getGroupById(
                                ((XRushGroupNotify) action.getData("data")).getGroupId());
                        currentGroup.setValue(updatedGroup);
                        deleteGroupUsersLoadingState.setValue(LoadingState.IDLE);
                        break;
                    case 3:
                    case 2:
                        deleteGroupUsersLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 4:
                        deleteGroupUsersLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_update_group_title":
                switch (action.getState()) {
                    case 1:
                        currentGroup.setValue(contactManager.getGroupById(
                                ((XRushGroupNotify) action.getData("data")).getGroupId()));
                        updateGroupTitleLoadingState.setValue(LoadingState.IDLE);
                        break;
                    case 3:
                    case 2:
                        updateGroupTitleLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 4:
                        updateGroupTitleLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_update_group_avatar":
                switch (action.getState()) {
                    case 1:
                        currentGroup.setValue(contactManager.getGroupById(
                                ((XRushGroupNotify) action.getData("data")).getGroupId()));
                        updateGroupAvatarLoadingState.setValue(LoadingState.IDLE);
                        break;
                    case 3:
                    case 2:
                        updateGroupAvatarLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 4:
                        updateGroupAvatarLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_delete_friend_request":
                switch (action.getState()) {
                    case 1:
                        contactManager.loadAddFriendRequest(5);
                        contactManager.loadAddFriendRequestByOffset(0);
                        deleteFriendRequestLoadingState.setValue(LoadingState.IDLE);
                        break;
                    case 3:
                    case 2:
                        deleteFriendRequestLoadingState.setValue(LoadingState.ERROR);
                        break;
                    case 4:
                        deleteFriendRequestLoadingState.setValue(LoadingState.LOADING);
                        break;
                }
                break;
            case "contact_search_contact":
                handleSearchContact(action);
                break;
            case "contact_auto_make_friend_by_email":
                handleAutoMakeFriend(action);
                break;
            case "pref_preference_updated":
                // Self is re-read from contactManager and put back into friends after a preference
                // change; friendsExcludingSelf filters it out again.
                XRushContact selfInfo = contactManager
                        .getContactInfoByRushId(preferenceManager.getUserPreference().getRushId());
                friends.add(selfInfo);
                break;
            case "update_preference":
            case "update_avatar":
                // Only the state-1 result re-reads self, so a failed avatar or preference update
                // leaves friends unchanged.
                if (action.getState() == 1) {
                    XRushContact self = contactManager
                            .getContactInfoByRushId(preferenceManager.getUserPreference().getRushId());
                    friends.add(self);
                }
                break;
            case "contact_get_by_rush_id":
            case "contact_get_by_email":
                // add entries to the cache is possible
                XRushContact result = action.getData("core_api_sync_call_result");
                contactCache.addContact(result);
                break;
            case "contact_cache_navigate_contact":
                // Unlike addContact above, this keeps any entry the cache already has.
                contactCache.addContactIfAbsent(action.getData("data"));
                break;
            case "contact_group_notify":
                XRushGroupNotify notify = action.getData("notify");
                // Notifications for other groups are ignored; only a change to the group being
                // viewed causes a re-read.
                if (currentGroup.getValue() != null && currentGroup.getValue().getGroupId().equals(notify.getGroupId())) {
                    currentGroup.setValue(contactManager.getGroupById(
                            notify.getGroupId())
                    );
                }
                break;
        }
    }

    /**
     * Removals run before upserts, so a contact listed in both ends up present. Upserts are
     * wrapped in a batch only when there are any, so an empty update list opens no batch.
     */
    private void updateFriendList(ArrayList<XRushContact> dataUpdate, ArrayList<XRushContact> dataRemove) {
        for (XRushContact contact : dataRemove) {
            friends.removeById(contact.getContactId());
        }
        if (!dataUpdate.isEmpty()) {
            friends.beginBatchedUpdates();
            for (XRushContact contact : dataUpdate) {
                friends.add(contact);
            }
            friends.endBatchedUpdates();
        }
    }

    /**
     * State 4 only records the search key. States 1 and 2 both rebuild the results from the "data"
     * payload, so a state-2 action must still carry a search model.
     */
    private void handleSearchContact(Action action) {
        if (action.getState() == 4) {
            String searchKey = action.getData("key");
            this.searchKey.setValue(searchKey);
        } else if (action.getState() == 1 ||
                action.getState() == 2) {
            XContactSearchModel searchModel = action.getData("data");
            ArrayList<Object> results = new ArrayList<>();
            // Result order is friends, groups, mail contacts, then group members sorted by
            // GroupMemberComparator; searchContacts holds only the friend and mail contact parts.
            results.addAll(searchModel.getFriendList());
            results.addAll(searchModel.getGroupList());
            results.addAll(searchModel.getMailContactList());
            List<XRushContact> groupUsers = new ArrayList<>();
            groupUsers.addAll(searchModel.getGroupMemberList().getRushContacts());
            groupUsers.addAll(searchModel.getGroupMemberList().getMailContacts());
            Collections.sort(groupUsers, new GroupMemberComparator());
            results.addAll(groupUsers);
            searchResults.setAll(results);
            ArrayList<XRushContact> contacts = new ArrayList<>();
            contacts.addAll(searchModel.getFriendList());
            contacts.addAll(searchModel.getMailContactList());
            searchContacts.setAll(contacts);
        }
    }

    /**
     * ADD requests are inserted or moved to the front. ACCEPT requests are applied only when
     * addressed to the current user. Other statuses are ignored.
     */
    private void onFriendRequestReceived(XRushFriendRequest request) {
        switch (request.getStatus()) {
            case ADD:
                upsertAddFriendRequest(request);
                break;
            case ACCEPT:
                if (request.mToId == preferenceManager.getUserPreference().mRushId) {
                    acceptFriendRequest(request);
                }
                break;
        }
    }

    /**
     * Removes any request from the same sender, then inserts the new one at index 0 of each list.
     * Example: paged [A, B, C] and a new request from B gives [B', A, C].
     */
    private void upsertAddFriendRequest(XRushFriendRequest request) {
        int pagedIndex = -1;
        for (int i = 0; i < pagedFriendRequests.size(); i++) {
            XRushFriendRequest existingRequest = pagedFriendRequests.get(i);
            if (request.getFromId() == existingRequest.getFromId()) {
                pagedIndex = i;
                break;
            }
        }
        if (pagedIndex != -1) {
            pagedFriendRequests.remove(pagedIndex);
        }
        pagedFriendRequests.add(0, request);

        int index = -1;
        for (int i = 0; i < friendRequests.size(); i++) {
            XRushFriendRequest existingRequest = friendRequests.get(i);
            if (request.getFromId() == existingRequest.getFromId()) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            friendRequests.remove(index);
        }
        friendRequests.add(0, request);
    }

    /**
     * In the paged list the accepted request replaces the old one in place, so the row stays where
     * it was. In the short list it is removed, so that list keeps only requests still waiting.
     */
    private void acceptFriendRequest(XRushFriendRequest request) {
        for (int i = 0; i < pagedFriendRequests.size(); i++) {
            XRushFriendRequest existingRequest = pagedFriendRequests.get(i);
            if (request.getFromId() == existingRequest.getFromId()) {
                pagedFriendRequests.set(i, request);
                break;
            }
        }
        int index = -1;
        for (int i = 0; i < friendRequests.size(); i++) {
            XRushFriendRequest existingRequest = friendRequests.get(i);
            if (request.getFromId() == existingRequest.getFromId()) {
                index = i;
                break;
            }
        }
        if (index > -1 && index < friendRequests.size()) {
            friendRequests.remove(index);
        }
    }

    /**
     * Builds a new list and leaves the input unchanged; only CONTACT_STATUS_ASSISTANT entries are
     * dropped.
     */
    private ArrayList<XRushContact> removeAssistantContacts(ArrayList<XRushContact> contacts) {
        ArrayList<XRushContact> result = new ArrayList<>();
        for (XRushContact contact : contacts) {
            if (contact.getContactStatus() != ContactStatus.CONTACT_STATUS_ASSISTANT) {
                result.add(contact);
            }
        }
        return result;
    }

    /**
     * Compares against the rush id from getClientInfo and returns a fresh list in friends' sorted
     * order.
     */
    private List<XRushContact> excludeSelf(SortedList<XRushContact> friends) {
        List<XRushContact> data = new ArrayList<>();

        final long selfId = preferenceManager.getClientInfo().getRushId();

        for (XRushContact friend : friends) {
            if (friend.getContactId() != selfId) {
                data.add(friend);
            }
        }
        return data;
    }

    private void addMailContact(XRushContact contact) {
        if (contact == null) {
            return;
        }

        mailContacts.add(contact);
    }

    /**
     * Finds the first paged request whose sender email matches; an empty email or no match changes
     * nothing.
     */
    private void updateFriendRequestStatus(String email, XRushFriendRequestStatus status) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        int index = 0;
        while (index < pagedFriendRequests.size() &&
                !email.equals(pagedFriendRequests.get(index).getFromEmail())) {
            index++;
        }
        if (index >= pagedFriendRequests.size()) {
            return;
        }
        XRushFriendRequest request = pagedFriendRequests.get(index);
        // The status field is changed on the request object and then written back with set at the
        // same index, so the update goes through the observable list and not only the field.
        request.mStatus = status;
        pagedFriendRequests.set(index, request);
    }

    /**
     * Only states 1 and 2 publish a result; the subtype keys it, and null marks failure.
     */
    private void handleAutoMakeFriend(Action action) {
        switch (action.getState()) {
            case 1:
                XRushContact newRushFriend = action.getData("data");
                autoMakeFriendResult.setValue(Pair.create(action.subtype, newRushFriend));
                break;
            case 2:
                autoMakeFriendResult.setValue(Pair.create(action.subtype, null));
                break;
        }
    }

    /**
     * These getters return the store's own list instances, so callers observe live data rather
     * than snapshots.
     */
    public ObservableList<XRushFriendRequest> getFriendRequests() {
        return friendRequests;
    }

    public ObservableList<XRushFriendRequest> getPagedFriendRequests() {
        return pagedFriendRequests;
    }

    /**
     * StoreFields are exposed only through observable(), so callers can read and observe a value
     * but not set it.
     */
    public ObservableValue<LoadingState> getFriendRequestLoadingState() {
        return friendRequestLoadingState.observable();
    }

    public ObservableList<XRushGroup> getGroups() {
        return groups;
    }

    public ObservableList<XRushContact> getMailContactsSorted() {
        return mailContacts;
    }

    public ObservableList<XRushContact> getSortedFriends() {
        return friends;
    }

    public ObservableList<XRushContact> getFriendsExcludingSelf() {
        return friendsExcludingSelf;
    }

    public ObservableList<XRushContact> getRecentContacts() {
        return recentContacts;
    }

    /**
     * Recent contacts come first in their own order, then friends not found by isContactInRecent.
     * Example: recent [X, Y] and friends [Y, Z] give [X, Y, Z].
     */
    public ObservableList<XRushContact> getMergedContactList() {
        mergedContacts.setAll(recentContacts.asList());
        for (XRushContact contact : friends) {
            if (!isContactInRecent(contact)) {
                mergedContacts.add(contact);
            }
        }
        return mergedContacts;
    }

    public ObservableValue<String> getSearchEmail() {
        return searchEmail.observable();
    }

    public ObservableValue<LoadingState> getSearchLoadingState() {
        return searchLoadingState.observable();
    }

    public ObservableValue<XRushContact> getSearchedContact() {
        return searchedContact.observable();
    }

    public ObservableValue<XResponseType> getSearchResponseType() {
        return searchResponseType.observable();
    }

    public ObservableValue<LoadingState> getAddFriendLoadingState() {
        return addFriendLoadingState.observable();
    }

    public ObservableValue<LoadingState> getInviteContactLoadingState() {
        return inviteContactLoadingState.observable();
    }

    public ObservableValue<LoadingState> getAddEmailContactLoadingState() {
        return addEmailContactLoadingState.observable();
    }

    public ObservableValue<LoadingState> getAllowFriendRequestLoadingState() {
        return allowFriendRequestLoadingState.observable();
    }

    public ObservableValue<LoadingState> getDeleteFriendLoadingState() {
        return deleteFriendLoadingState.observable();
    }

    public ObservableValue<LoadingState> getUpdateContactLoadingState() {
        return updateContactLoadingState.observable();
    }

    public ObservableValue<XRushContact> getUpdatedContact() {
        return updatedContact.observable();
    }

    public ObservableValue<LoadingState> getDeleteEmailContactLoadingState() {
        return deleteEmailContactLoadingState.observable();
    }

    public ObservableValue<LoadingState> getQuitGroupLoadingState() {
        return quitGroupLoadingState.observable();
    }

    public ObservableValue<XRushGroup> getCurrentGroup() {
        return currentGroup.observable();
    }

    public ObservableValue<LoadingState> getAddGroupUsersLoadingState() {
        return addGroupUsersLoadingState.observable();
    }

    public ObservableValue<LoadingState> getDeleteGroupUsersLoadingState() {
        return deleteGroupUsersLoadingState.observable();
    }

    public ObservableValue<LoadingState> getUpdateGroupAvatarLoadingState() {
        return updateGroupAvatarLoadingState.observable();
    }

    public ObservableValue<LoadingState> getUpdateGroupTitleLoadingState() {
        return updateGroupTitleLoadingState.observable();
    }

    public ObservableValue<LoadingState> getDeleteFriendRequestLoadingState() {
        return deleteFriendRequestLoadingState.observable();
    }

    public ObservableList<Object> getSearchResults() {
        return searchResults;
    }

    public ObservableList<XRushContact> getSearchContacts() {
        return searchContacts;
    }

    public ObservableValue<String> getSearchKey() {
        return searchKey.observable();
    }

    public ObservableValue<Pair<String, XRushContact>> getAutoMakeFriendResult() {
        return autoMakeFriendResult.observable();
    }

    /**
     * Searches the paged list only; returns null when no request has that sender id.
     */
    public XRushFriendRequest getFriendRequestByFromId(long fromId) {
        for (int i = 0; i < pagedFriendRequests.size(); i++) {
            XRushFriendRequest request = pagedFriendRequests.get(i);
            if (request.getFromId() == fromId) {
                return request;
            }
        }
        return null;
    }

    /**
     * For each recent entry, the first rule whose preconditions hold decides. If both sides have a
     * searched email, only those emails are compared, so a mismatch there does not fall through to
     * the id or first-email checks. The last rule matches when the recent entry's toString ends
     * with the contact's toString.
     */
    public boolean isContactInRecent(XRushContact contact) {
        boolean result = false;
        for (int i = 0; i < recentContacts.size(); i++) {
            XRushContact recent = recentContacts.get(i);
            // Match by searched email, else by friend id, else by first email or display string
            if (!TextUtils.isEmpty(recent.getSearchedEmail()) && !TextUtils.isEmpty(contact.getSearchedEmail())) {
                if (recent.getSearchedEmail().equals(contact.getSearchedEmail())) {
                    result = true;
                    break;
                }
            } else if (recent.getIsFriend() && contact.getIsFriend()) {
                if (recent.getContactId() == contact.getContactId()) {
                    result = true;
                    break;
                }
            } else if (recent.getEmails().size() > 0 && contact.getEmails().size() > 0 &&
                    recent.getEmails().get(0).equals(contact.getEmails().get(0))) {
                result = true;
                break;
            } else if (recent.toString().endsWith(contact.toString())) {
                result = true;
                break;
            }

        }
        return result;
    }

    /**
     * Each identifier is first matched against recent contacts by searched email, then resolved by
     * id or email. Identifiers that resolve to nothing are left out, so the result can be shorter
     * than the input.
     */
    public ArrayList<XRushContact> resolveContacts(ArrayList<String> identifiers) {
        ArrayList<XRushContact> result = new ArrayList<>();
        for (String id : identifiers) {
            XRushContact contact = findRecentContactByEmail(id);
            if (contact == null) {
                contact = resolveContact(id);
            }
            if (contact != null) {
                result.add(contact);
            }
        }
        return result;
    }

    /**
     * Same as resolveContacts but skips the recent-contact lookup and goes straight to
     * resolveContact.
     */
    public ArrayList<XRushContact> resolveContactsById(ArrayList<String> identifiers) {
        ArrayList<XRushContact> result = new ArrayList<>();
        for (String id : identifiers) {
            XRushContact contact = resolveContact(id);
            if (contact != null) {
                result.add(contact);
            }
        }
        return result;
    }

    /**
     * A string that parses as a long is treated as a rush id, anything else as an email. Example:
     * "12345" is looked up by id, while a string with letters, or a digit string too long for a
     * long, throws NumberFormatException and goes to getContactByEmail.
     */
    public XRushContact resolveContact(String id) {
        try {
            return getContactByRushId(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return getContactByEmail(id);
        }
    }

    /**
     * Compares on getSearchedEmail, which the contact_get_recent_contacts handler fills from the
     * first email when it is empty.
     */
    private XRushContact findRecentContactByEmail(String email) {
        for (int i = 0; i < recentContacts.size(); i++) {
            XRushContact contact = recentContacts.get(i);
            if (contact.getSearchedEmail().equals(email)) {
                return contact;
            }
        }
        return null;
    }


    /**
     * The cache is checked first and contactManager only on a miss; a group found there is
     * returned but not added to the cache here.
     */
    public XRushGroup getGroupById(String groupId) {
        XRushGroup result = contactCache.getGroupById(groupId);
        if (result == null) {
            result = contactManager.getGroupById(groupId);
        }
        return result;
    }

    public XRushGroup getGroupByMailUid(String mailUid) {
        XRushGroup result = contactCache.findGroupByMailUid(mailUid);
        if (result == null) {
            result = contactManager.getGroupByMailUid(mailUid);
        }
        return result;
    }

    /**
     * Tries the cache and then contactManager, and can return null if neither has the id.
     */
    public XRushContact getContactByRushId(long rushId) {
        XRushContact result = contactCache.getContactOrCached(rushId);
        if (result == null) {
            result = contactManager.getContactInfoByRushId(rushId);
        }
        return result;
    }

    public XRushContact getContactByEmail(String email) {
        XRushContact result = contactCache.findContactByEmail(email);
        if (result == null) {
            result = contactManager.getContactInfoByEmail(email);
        }
        return result;
    }

    /**
     * Looks only at the friends list, with no cache or contactManager fallback, so non-friends
     * return whatever getById gives for a missing id.
     */
    public XRushContact getFriendByRushId(long rushId) {
        return friends.getById(rushId);
    }

    public XRushContact getCachedContactByEmail(String email) {
        return contactCache.getCachedContactByEmail(email);
    }

    /**
     * Registers this store with the dependency graph through injectContactStore.
     */
    @Override
    public void inject(StoreGraph graph) {
        graph.injectContactStore(this);
    }
}
