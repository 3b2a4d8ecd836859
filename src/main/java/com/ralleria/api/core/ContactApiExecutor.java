/*
 * Adapts the contact manager to the base executor. The constructor hands the real IContactManager
 * to CoreApiExecutor, and two hook overrides supply a proxy manager and an observer built here.
 * Proxy methods wrap a call in a named action from createAction and route it through executeSync,
 * which yields a value, or executeAsync, which yields a long, passing the original arguments after
 * the action. The observer turns completion callbacks into onCallback calls carrying the request
 * id and a success flag, and turns notifications into onEvent calls. Requests and their
 * completions use the same action name strings, so renaming one side without the other separates
 * them.
 */
package com.ralleria.api.core;

import com.ralleria.flux.api.CoreApiExecutor;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IContactManagerObserver;
import com.weldera.rush.core.XContactSearchModel;
import com.weldera.rush.core.XResponseType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushFriendRequest;
import com.weldera.rush.core.XRushFriendRequestLocalState;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XRushGroupNotify;

import java.util.ArrayList;

public class ContactApiExecutor extends CoreApiExecutor<IContactManager, IContactManagerObserver> {
    /**
     * Both hooks build a new anonymous object on every call, so each caller that keeps a reference
     * holds its own instance.
     */
    @Override protected IContactManager createApi() { return createContactManager(); }
    @Override protected IContactManagerObserver createObserver() { return createContactManagerObserver(); }
    /**
     * The real manager passed here becomes the base class's api field, which the proxy reads back
     * for the lookups it does not route through an action.
     */
    public ContactApiExecutor(final IContactManager api) { super(api); }

    /**
     * Every method in this proxy either builds an action and delegates to the executor, or calls
     * the wrapped manager directly; none keeps state of its own.
     */
    protected IContactManager createContactManager() { return new IContactManager() {     
        // The list getters cast executeSync's result to ArrayList; a result that is not an
        // ArrayList throws ClassCastException, and element types go unchecked until the elements
        // are read.
        @Override public ArrayList<XRushContact> getFriends() { return (ArrayList<XRushContact>) ContactApiExecutor.this.executeSync(createAction("contact_get_friends", null)); }
        @Override public ArrayList<XRushContact> getMailContacts() { return (ArrayList<XRushContact>) ContactApiExecutor.this.executeSync(createAction("contact_get_mail_contacts", null)); }
        @Override public ArrayList<XRushGroup> getGroups() { return (ArrayList<XRushGroup>) ContactApiExecutor.this.executeSync(createAction("contact_get_groups", null)); }
    
        // Both group lookups skip the action path and call the wrapped manager directly, casting
        // the inherited api field to IContactManager, so they create no action.
        @Override public XRushGroup getGroupById(String groupId) { return ((IContactManager) ContactApiExecutor.this.api).getGroupById(groupId); }
        @Override public XRushGroup getGroupByMailUid(String mailUid) { return ((IContactManager) ContactApiExecutor.this.api).getGroupByMailUid(mailUid); }
        // The action carries no key-values here; the user id list travels only as the trailing
        // executeAsync argument.
        @Override public long queryUserGroups(ArrayList<String> userIds) { return ContactApiExecutor.this.executeAsync(createAction("contact_query_user_groups", null), userIds); }
    
        // The id is turned into a string for the action's second argument and is also passed as a
        // long after the action, so rushId 42 gives the action "42" and the trailing argument 42L.
        @Override
        public XRushContact getContactInfoByRushId(long rushId) { return (XRushContact) ContactApiExecutor.this.executeSync(createAction("contact_get_by_rush_id", String.valueOf(rushId)), rushId); }
    
        @Override
        public XRushContact getContactInfoByEmail(String email) { return (XRushContact) ContactApiExecutor.this.executeSync(createAction("contact_get_by_email", email), email); }
    
        @Override
        public long sendAddFriendRequest(XRushContact contact, String message, String remark) { return ContactApiExecutor.this.executeAsync(createAction("contact_send_add_friend_request", null), contact, message, remark); }
    
        @Override
        public long sendAddEmailContactsRequest(ArrayList<XRushContact> contacts) { return ContactApiExecutor.this.executeAsync(createAction("contact_send_add_email_contact_request", null), contacts); }
    
        // request.getFromEmail() runs before executeAsync, so a null request throws
        // NullPointerException here; the completion callback below attaches the same "email" key.
        @Override
        public long sendAllowAddFriendRequest(XRushFriendRequest request) { return ContactApiExecutor.this.executeAsync(createAction("contact_send_allow_add_friend_request", null, "email", request.getFromEmail()), request); }
    
        @Override
        public long loadAddFriendRequest(int count) { return ContactApiExecutor.this.executeAsync(createAction("contact_load_add_friend_request", null), count); }

        // String concatenation builds the second argument, so offset 20 becomes "20"; the
        // by-offset completion builds the same name and string, so both actions carry the same
        // name and second value.
        @Override
        public long loadAddFriendRequestByOffset(int offset) { return ContactApiExecutor.this.executeAsync(createAction("contact_load_add_friend_request_offset", ""+offset), offset); }	

        // The email goes into the action under the "email" key and also as the trailing argument,
        // and the completion sets the same key.
        @Override
        public long searchRushContactByEmail(String email) { return ContactApiExecutor.this.executeAsync(createAction("contact_search_rush_contact_by_email", null, "email", email), email); }
    
        @Override
        public long deleteFriendRequest(XRushFriendRequest request) { return ContactApiExecutor.this.executeAsync(createAction("contact_delete_friend_request", null), request); }
                
        @Override
        public long setFriendRequestLocalState(ArrayList<XRushFriendRequest> requests, XRushFriendRequestLocalState state) { return ContactApiExecutor.this.executeAsync(createAction("contact_set_friend_request_local_state", null), requests, state); }
    
        // Unlike searchRushContactByEmail, the email is the action's second argument rather than a
        // keyed value, which matches what onAutoMakeFriendByEmailComplete builds.
        @Override
        public long autoMakeFriendByEmail(String email) { return ContactApiExecutor.this.executeAsync(createAction("contact_auto_make_friend_by_email", email), email ); }
    
        // Both delete-friend variants share one action name, one passing a long id and one an
        // email string, and onDeleteFriendComplete answers both under that name.
        @Override
        public long deleteFriendById(long friendId) { return ContactApiExecutor.this.executeAsync(createAction("contact_delete_friend", null), friendId); }
    
        @Override
        public long deleteFriendByEmail(String email) { return ContactApiExecutor.this.executeAsync(createAction("contact_delete_friend", null), email); }
    
        // The group object is stored under "data" and also passed as the argument;
        // createLocalGroup follows the same shape under its own name.
        @Override
        public long createGroup(XRushGroup group) { return ContactApiExecutor.this.executeAsync(createAction("contact_create_group", null, "data", group), group); }
                
        @Override
        public long createLocalGroup(XRushGroup group) { return ContactApiExecutor.this.executeAsync(createAction("contact_create_local_group", null, "data", group), group); }
    
        @Override
        public long addGroupUsers(XRushGroup group, ArrayList<XRushContact> contacts, ArrayList<XRushContact> emailContacts) { return ContactApiExecutor.this.executeAsync(createAction("contact_add_group_users", null), group, contacts, emailContacts); }
    
        // group.getGroupId() is evaluated first, so a null group throws NullPointerException
        // before executeAsync, whereas addGroupUsers never dereferences the group.
        @Override
        public long deleteGroupUsers(XRushGroup group, ArrayList<XRushContact> contacts, ArrayList<XRushContact> emailContacts) { return ContactApiExecutor.this.executeAsync(createAction("contact_delete_group_users", null, "group_id", group.getGroupId()), group, contacts, emailContacts); }
    
        @Override
        public long updateGroupTitle(XRushGroup group) { return ContactApiExecutor.this.executeAsync(createAction("contact_update_group_title", null), group); }
        
        @Override
        public long updateGroupAvatar(XRushGroup group, String avatar, String extra) { return ContactApiExecutor.this.executeAsync(createAction("contact_update_group_avatar", null), group, avatar, extra); }
    
        @Override
        public long quitGroup(XRushGroup group) { return ContactApiExecutor.this.executeAsync(createAction("contact_quit_group", null), group); }
    
        @Override
        public long inviteContact(XRushContact contact, String message) { return ContactApiExecutor.this.executeAsync(createAction("contact_invite_contact", null), contact, message); }
    
        @Override
        public long updateContact(XRushContact contact) { return ContactApiExecutor.this.executeAsync(createAction("contact_update_contact", null), contact); }
    
        @Override
        public long deleteEmailContact(XRushContact contact) { return ContactApiExecutor.this.executeAsync(createAction("contact_delete_email_contact", null), contact); }
    
        // The search key appears three times: as the second argument, under "key", and as the
        // trailing argument; onSearchContactComplete repeats it only as the second argument.
        @Override
        public long searchContact(String key) { return ContactApiExecutor.this.executeAsync(createAction("contact_search_contact", key, "key", key), key); }
    
        @Override
        public ArrayList<XRushContact> getRecentContacts() { return (ArrayList<XRushContact>) ContactApiExecutor.this.executeSync(createAction("contact_get_recent_contacts", null)); }
    
        // This follows the same pattern as the offset loader: friend id 7 becomes "7" both here
        // and in onFetchFriendInfoByIdComplete.
        @Override
        public long fetchFriendInfoById(long friendId) { return ContactApiExecutor.this.executeAsync(createAction("contact_fetch_friend_info_by_id", ""+friendId), friendId); }
    }; }

    /**
     * Each completion maps to onCallback with its id and a success flag, and each list or notify
     * change maps to onEvent; the first two methods are empty, so those notifications produce
     * neither.
     */
    protected IContactManagerObserver createContactManagerObserver() { return new IContactManagerObserver() {
        @Override public void onLoadContactAndGroupCompleted() {}
        @Override public void onSearchAccountCompleted(ArrayList<XRushContact> contacts) {}

        @Override
        public void onSendAddFriendRequestComplete(long requestId, XRushContact contact, boolean success) {
            onCallback(requestId, success, createAction("contact_send_add_friend_request", null, "rush_contact", contact));
        }

        @Override
        public void onSendAllowAddFriendRequestComplete(long requestId, XRushFriendRequest request, boolean success) {
            onCallback(requestId, success, createAction("contact_send_allow_add_friend_request", null, "email", request.getFromEmail()));
        }

        @Override
        public void onSendAddEmailContactsRequestComplete(long requestId, ArrayList<XRushContact> contacts, boolean success) {
            onCallback(requestId, success, createAction("contact_send_add_email_contact_request", null, "rush_contacts", contacts));
        }

        @Override
        public void onDeleteFriendRequestComplete(long requestId, XRushFriendRequest request, boolean success) {
            onCallback(requestId, success, createAction("contact_delete_friend_request", null, "rush_friend_request", request));
        }

        // Neither this nor the by-offset variant below receives a success flag, so both always
        // report success; the count rides along under "total_count".
        @Override
        public void onLoadAddFriendRequestComplete(long requestId, ArrayList<XRushFriendRequest> requests, int totalCount) {
            onCallback(requestId, true, createAction("contact_load_add_friend_request", null, "rush_friend_requests", requests, "total_count", totalCount));
        }
	
        @Override public void onLoadAddFriendRequestByOffsetComplete(long requestId, ArrayList<XRushFriendRequest> requests, int offset) {
            onCallback(requestId, true, createAction("contact_load_add_friend_request_offset", ""+offset, "rush_friend_requests", requests, "offset", offset));
        }

        // Success is true only for XResponseType.SUCC, and any other response reports failure; the
        // raw type is kept under "response_type" so listeners can tell the failure kinds apart.
        @Override
        public void onSearchRushContactByEmailComplete(long requestId, String email, XRushContact contact, XResponseType responseType) {
            onCallback(requestId, responseType == XResponseType.SUCC, createAction("contact_search_rush_contact_by_email", null, "email", email, "rush_contact", contact, "response_type", responseType));
        }

        @Override
        public void onFriendRequestListUpdated() {
            onEvent(createAction("contact_friend_request_list_updated", null));
        }

        @Override
        public void onFriendRequestUpdated(XRushFriendRequest request) {
            // The event is named contact_receive_friend_request, not after the method, so
            // listeners must subscribe to that name.
            onEvent(createAction("contact_receive_friend_request", null, "rush_friend_request", request));
        }

        @Override
        public void onAutoMakeFriendByEmailComplete(long requestId, String email, XRushContact contact, boolean success) {
            onCallback(requestId, success, createAction("contact_auto_make_friend_by_email", email, "data", contact));
        }

        @Override
        public void onDeleteFriendComplete(long requestId, XRushContact contact, boolean success) {
            onCallback(requestId, success, createAction("contact_delete_friend", null, "rush_contact", contact));
        }

        // This completion and onGroupCreated build identical actions, one sent as a callback with
        // success always true and one as an event, so listeners see the same name from both paths.
        @Override
        public void onCreateGroupComplete(long requestId, XRushGroup group) {
            onCallback(requestId, true, createAction("contact_create_group", null, "data", group));
        }

        @Override public void onGroupCreated(XRushGroup group) {
            onEvent(createAction("contact_create_group", null, "data", group));
        }

        @Override
        public void onLocalGroupCreated(long requestId, XRushGroup group) {
            onCallback(requestId, true, createAction("contact_create_local_group", null, "data", group));
        }

        @Override
        public void onAddGroupUserComplete(long requestId, XRushGroupNotify notify, boolean success) {
            // Membership, title, and avatar completions attach the XRushGroupNotify under "data"
            // rather than the group that was passed in the request.
            onCallback(requestId, success, createAction("contact_add_group_users", null, "data", notify));
        }

        @Override
        public void onDeleteGroupUserComplete(long requestId, XRushGroupNotify notify, boolean success) {
            onCallback(requestId, success, createAction("contact_delete_group_users", null, "data", notify));
        }

        @Override
        public void onUpdateGroupTitleComplete(long requestId, XRushGroupNotify notify, boolean success) {
            onCallback(requestId, success, createAction("contact_update_group_title", null, "data", notify));
        }

        @Override
        public void onUpdateGroupAvatarComplete(long requestId, XRushGroupNotify notify, boolean success) {
            onCallback(requestId, success, createAction("contact_update_group_avatar", null, "data", notify));
        }

        @Override
        public void onQuitGroupComplete(long requestId, XRushGroupNotify notify, boolean success) {
            onCallback(requestId, success, createAction("contact_quit_group", null));
        }

        @Override
        public void onReceiveGroupNotify(XRushGroupNotify notify) {
            onEvent(createAction("contact_group_notify", null, "notify", notify));
        }

        @Override public void onGroupListUpdated() {
            onEvent(createAction("contact_group_list_updated", null));
        }

        @Override
        public void onFriendListUpdated(ArrayList<XRushContact> updated, ArrayList<XRushContact> removed) {
            // Updated and removed friends travel as two separate keys in a single event.
            onEvent(createAction("contact_friend_list_updated", null, "data_update", updated, "data_remove", removed));
        }

        @Override
        public void onInviteContactComplete(long requestId, XRushContact contact, boolean success) {
            onCallback(requestId, success, createAction("contact_invite_contact", null, "rush_contact", contact));
        }

        @Override public void onEmailContactsUpdate() {
            onEvent(createAction("contact_email_contacts_updated", null));
        }

        @Override
        public void onUpdateContactComplete(long requestId, XRushContact contact, boolean success) {
            onCallback(requestId, success, createAction("contact_update_contact", null, "rush_contact", contact));
        }

        @Override
        public void onDeleteEmailContactComplete(long requestId, XRushContact contact, boolean success) {
            onCallback(requestId, success, createAction("contact_delete_email_contact", null, "rush_contact", contact));
        }

        @Override
        public void onSearchContactComplete(long requestId, String key, XContactSearchModel model, boolean success) {
            onCallback(requestId, success, createAction("contact_search_contact", key, "data", model));
        }

        @Override
        public void onFetchFriendInfoByIdComplete(long requestId, long friendId, XRushContact contact, boolean success) {
            onCallback(requestId, success, createAction("contact_fetch_friend_info_by_id", ""+friendId, "rush_contact", contact));
        }

        @Override
        public void onQueryUserGroupsComplete(long requestId, ArrayList<String> userIds, boolean success) {
            onCallback(requestId, success, createAction("contact_query_user_groups", null));
        }

        @Override
        public void onSetFriendRequestLocalStateComplete(long requestId, ArrayList<XRushFriendRequest> requests, XRushFriendRequestLocalState state, boolean success) {
            onCallback(requestId, success, createAction("contact_set_friend_request_local_state", null, "rush_friend_requests", requests));
        }

        @Override
        public void onRecentContactsUpdated() {
            onEvent(createAction("contact_recent_contacts_updated", null));
        }
    }; }
}
