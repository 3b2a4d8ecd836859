/*
 * Callback interface that delivers contact, friend and group change events along with the outcomes
 * of IContactManager requests. Every callback whose name ends in Complete takes a long seq as its
 * first argument. Most of them also carry the request's subject and a success flag. Others, such
 * as onGroupListUpdated or onRecentContactsUpdated, only announce that state changed, with no seq.
 */
package com.weldera.rush.core;

import java.util.ArrayList;

public interface IContactManagerObserver {
    /**
     * Reports a change as a delta: add holds contacts that joined the friend list and remove holds
     * those that left it, rather than sending the full list.
     */
    public void onFriendListUpdated(ArrayList<XRushContact> add, ArrayList<XRushContact> remove);
    public void onFriendRequestUpdated(XRushFriendRequest request);
    public void onFriendRequestListUpdated();
    public void onEmailContactsUpdate();

    public void onGroupCreated(XRushGroup group);
    public void onGroupListUpdated();

    public void onSendAddFriendRequestComplete(long seq, XRushContact contact, boolean success);
    public void onSendAddEmailContactsRequestComplete(long seq, ArrayList<XRushContact> contacts, boolean success);
    public void onSendAllowAddFriendRequestComplete(long seq, XRushFriendRequest request, boolean success);
    /**
     * Returns an int offset instead of a success flag, so the caller can see where the loaded page
     * ended up.
     */
    public void onLoadAddFriendRequestComplete(long seq, ArrayList<XRushFriendRequest> requests, int offset);
    public void onLoadAddFriendRequestByOffsetComplete(long seq, ArrayList<XRushFriendRequest> requests, int offset);
    /**
     * Takes an XResponseType code rather than a boolean, so callers get more than a plain success
     * or failure.
     */
    public void onSearchRushContactByEmailComplete(long seq, String email, XRushContact contact, XResponseType code);
    public void onDeleteFriendRequestComplete(long seq, XRushFriendRequest request, boolean success);
    public void onSetFriendRequestLocalStateComplete(long seq, ArrayList<XRushFriendRequest> requests, XRushFriendRequestLocalState state, boolean success);
    public void onAutoMakeFriendByEmailComplete(long seq, String email, XRushContact contact, boolean success);
    public void onDeleteFriendComplete(long seq, XRushContact contact, boolean success);

    public void onCreateGroupComplete(long seq, XRushGroup group);
    public void onLocalGroupCreated(long seq, XRushGroup group);
    public void onAddGroupUserComplete(long seq, XRushGroupNotify notify, boolean success);
    public void onDeleteGroupUserComplete(long seq, XRushGroupNotify notify, boolean success);
    public void onUpdateGroupTitleComplete(long seq, XRushGroupNotify notify, boolean success);
    public void onUpdateGroupAvatarComplete(long seq, XRushGroupNotify notify, boolean success);
    public void onQuitGroupComplete(long seq, XRushGroupNotify notify, boolean success);
    /**
     * Has no seq, so these notifications are not tied to a request from this client.
     */
    public void onReceiveGroupNotify(XRushGroupNotify notify);

    public void onQueryUserGroupsComplete(long seq, ArrayList<String> users, boolean success);

    public void onInviteContactComplete(long seq, XRushContact contact, boolean success);
    public void onUpdateContactComplete(long seq, XRushContact contact, boolean success);
    public void onDeleteEmailContactComplete(long seq, XRushContact contact, boolean success);

    public void onRecentContactsUpdated();
    public void onFetchFriendInfoByIdComplete(long seq, long calls, XRushContact contact, boolean success);

    // 获取联系人和群列表完成
    public void onLoadContactAndGroupCompleted();
    public void onSearchContactComplete(long seq, String queryText, XContactSearchModel model, boolean success);

    /**
     * Unlike onSearchContactComplete, this callback carries no seq or query, only the resulting
     * contacts.
     */
    public void onSearchAccountCompleted(ArrayList<XRushContact> contacts);
}
