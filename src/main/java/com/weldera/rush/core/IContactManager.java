/*
 * Declares the contact, friend-request and group operations and implements them in CppProxy, a
 * thin wrapper around a native object handle. Lookups such as getFriends or getGroupById return
 * their data directly. The request-style methods return a long, the same type as the seq argument
 * that starts each IContactManagerObserver callback ending in Complete. Every CppProxy method
 * asserts that the handle is still live, then forwards its arguments unchanged, with nativeRef
 * prepended, to a private native method named with a native_ prefix. The handle is released once,
 * by destroy or by finalize, whichever runs first.
 */
package com.weldera.rush.core;

import java.util.ArrayList;

/**
 * Callers work through this interface; the nested CppProxy supplies the behaviour by delegating
 * every call to native code.
 */
public interface IContactManager {
    /**
     * The ArrayList and single-object getters give their answer as the return value, so a caller
     * has the result as soon as the call returns.
     */
    public ArrayList<XRushContact> getFriends();
    public ArrayList<XRushContact> getMailContacts();
    public ArrayList<XRushGroup> getGroups();
    public XRushGroup getGroupById(String uniqId);
    public XRushGroup getGroupByMailUid(String mailUid);
    /**
     * Unlike the getters, this returns a long. IContactManagerObserver declares
     * onQueryUserGroupsComplete taking a long seq and the same ArrayList<String> users type.
     */
    public long queryUserGroups(ArrayList<String> users);
    public XRushContact getContactInfoByRushId(long rushId);
    public XRushContact getContactInfoByEmail(String email);

    /**
     * Pairs by name with onSendAddFriendRequestComplete(seq, contact, success). CppProxy names the
     * third parameter message rather than email, but passes it on in the same position.
     */
    public long sendAddFriendRequest(XRushContact contact, String greet, String email);
    public long sendAddEmailContactsRequest(ArrayList<XRushContact> contacts);
    public long sendAllowAddFriendRequest(XRushFriendRequest request);
    /**
     * Takes a page size. Results are reported through onLoadAddFriendRequestComplete, which
     * carries the requests and an int offset.
     */
    public long loadAddFriendRequest(int numPerPage);
    /**
     * The parameter is called page here and offset in CppProxy; in both cases the int goes to
     * native code unchanged.
     */
    public long loadAddFriendRequestByOffset(int page);
    public long searchRushContactByEmail(String email);
    public long deleteFriendRequest(XRushFriendRequest request);
    /**
     * One state is applied to a whole list of requests in a single call, and
     * onSetFriendRequestLocalStateComplete echoes both the list and the state.
     */
    public long setFriendRequestLocalState(ArrayList<XRushFriendRequest> requests, XRushFriendRequestLocalState state);
    public long autoMakeFriendByEmail(String email);

    /**
     * Both delete methods share one observer callback, onDeleteFriendComplete, which reports the
     * affected contact whether the friend was removed by id or by email.
     */
    public long deleteFriendById(long rush_id);
    public long deleteFriendByEmail(String email);

    /**
     * createGroup and createLocalGroup have separate callbacks: onCreateGroupComplete and
     * onLocalGroupCreated.
     */
    public long createGroup(XRushGroup group);
    public long createLocalGroup(XRushGroup group);
    /**
     * The two contact lists are passed positionally, so callers must keep contacts before
     * newMembers; deleteGroupUsers follows the same order with leaveMembers.
     */
    public long addGroupUsers(XRushGroup group, ArrayList<XRushContact> contacts, ArrayList<XRushContact> newMembers);
    public long deleteGroupUsers(XRushGroup group, ArrayList<XRushContact> contacts, ArrayList<XRushContact> leaveMembers);
    /**
     * Takes the whole group object rather than a title string, so the new title has to be set on
     * the group before the call.
     */
    public long updateGroupTitle(XRushGroup newGroup);
    /**
     * Both an image URL and an fid are passed along with the group; the outcome arrives as an
     * XRushGroupNotify in onUpdateGroupAvatarComplete.
     */
    public long updateGroupAvatar(XRushGroup group, String imageUrl, String fid);
    public long quitGroup(XRushGroup group);

    /**
     * The second string is named email here and note in CppProxy; either way it is forwarded as
     * the second native argument.
     */
    public long inviteContact(XRushContact contact, String email);

    public long updateContact(XRushContact contact);
    public long deleteEmailContact(XRushContact emailContact);

    /**
     * The outcome is delivered as an XContactSearchModel in onSearchContactComplete, together with
     * the original queryText.
     */
    public long searchContact(String queryText);
    /**
     * onRecentContactsUpdated carries no data, so after it fires the caller has to call this
     * getter again to read the new list.
     */
    public ArrayList<XRushContact> getRecentContacts();
    /**
     * Matches onFetchFriendInfoByIdComplete, which returns the contact along with seq and a
     * success flag.
     */
    public long fetchFriendInfoById(long rush_id);

    /**
     * Each instance owns exactly one native handle for its whole lifetime, and nativeRef never
     * changes after construction. Only the destroyed flag changes state.
     */
    static final class CppProxy implements IContactManager {
        /**
         * Atomic because destroy can be called on an application thread while finalize runs on the
         * finalizer thread; both must agree on which of them frees the handle.
         */
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);
        /**
         * An opaque handle to the native object. Every native_ method receives it as its first
         * argument.
         */
        private final long nativeRef;

        /**
         * Private, so Java code elsewhere cannot create a proxy; instances come from inside this
         * type or from native code.
         */
        private CppProxy(long nativeRef) {
            // A zero handle is refused at construction, so every live proxy holds a non-zero
            // reference.
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Frees the native object; it must run at most once per handle.
         */
        private native void nativeDestroy(long nativeRef);
        public void destroy() {
            // getAndSet returns the previous value: the first caller sees false and frees the
            // handle, and every later call sees true and does nothing. For example, destroy()
            // followed later by GC finalization results in exactly one nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Acts as a fallback for proxies that are never destroyed explicitly; it runs only when
         * the garbage collector finalizes the object, at a time the program does not control.
         */
        protected void finalize() throws Throwable {
            destroy();
            // The parent finalizer is chained after the native release, following the usual order
            // for finalize overrides.
            super.finalize();
        }

        @Override
        public ArrayList<XRushContact> getFriends() {
            // The check runs only when assertions are enabled (java -ea). With them off, the call
            // proceeds to native code with the stored handle even after destroy.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The same assert-then-forward pattern repeats in every method below; only the native
            // method and its argument list change.
            return native_getFriends(this.nativeRef);
        }
        private native ArrayList<XRushContact> native_getFriends(long _nativeRef);

        @Override
        public ArrayList<XRushContact> getMailContacts() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getMailContacts(this.nativeRef);
        }
        private native ArrayList<XRushContact> native_getMailContacts(long _nativeRef);

        @Override
        public ArrayList<XRushGroup> getGroups() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getGroups(this.nativeRef);
        }
        private native ArrayList<XRushGroup> native_getGroups(long _nativeRef);

        @Override
        public XRushGroup getGroupById(String uniqueId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getGroupById(this.nativeRef, uniqueId);
        }
        private native XRushGroup native_getGroupById(long _nativeRef, String uniqueId);

        @Override
        public XRushGroup getGroupByMailUid(String uid) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getGroupByMailUid(this.nativeRef, uid);
        }
        private native XRushGroup native_getGroupByMailUid(long _nativeRef, String uid);

        @Override
        public long queryUserGroups(ArrayList<String> users) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_queryUserGroups(this.nativeRef, users);
        }
        private native long native_queryUserGroups(long _nativeRef, ArrayList<String> users);

        @Override
        public XRushContact getContactInfoByRushId(long rushId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getContactInfoByRushId(this.nativeRef, rushId);
        }
        private native XRushContact native_getContactInfoByRushId(long _nativeRef, long rushId);

        @Override
        public XRushContact getContactInfoByEmail(String email) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getContactInfoByEmail(this.nativeRef, email);
        }
        private native XRushContact native_getContactInfoByEmail(long _nativeRef, String email);

        @Override
        public long sendAddFriendRequest(XRushContact contact, String greet, String message) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The contact and both strings are passed in the order received, with nothing checked
            // on the Java side.
            return native_sendAddFriendRequest(this.nativeRef, contact, greet, message);
        }
        private native long native_sendAddFriendRequest(long _nativeRef, XRushContact contact, String greet, String message);

        @Override
        public long sendAddEmailContactsRequest(ArrayList<XRushContact> contacts) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_sendAddEmailContactsRequest(this.nativeRef, contacts);
        }
        private native long native_sendAddEmailContactsRequest(long _nativeRef, ArrayList<XRushContact> contacts);

        @Override
        public long sendAllowAddFriendRequest(XRushFriendRequest request) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_sendAllowAddFriendRequest(this.nativeRef, request);
        }
        private native long native_sendAllowAddFriendRequest(long _nativeRef, XRushFriendRequest request);

        @Override
        public long loadAddFriendRequest(int numPerPage) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // numPerPage is passed through as-is; any range limits are applied only on the native
            // side.
            return native_loadAddFriendRequest(this.nativeRef, numPerPage);
        }
        private native long native_loadAddFriendRequest(long _nativeRef, int numPerPage);

        @Override
        public long loadAddFriendRequestByOffset(int offset) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_loadAddFriendRequestByOffset(this.nativeRef, offset);
        }
        private native long native_loadAddFriendRequestByOffset(long _nativeRef, int offset);

        @Override
        public long searchRushContactByEmail(String email) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_searchRushContactByEmail(this.nativeRef, email);
        }
        private native long native_searchRushContactByEmail(long _nativeRef, String email);

        @Override
        public long deleteFriendRequest(XRushFriendRequest request) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deleteFriendRequest(this.nativeRef, request);
        }
        private native long native_deleteFriendRequest(long _nativeRef, XRushFriendRequest request);

        @Override
        public long setFriendRequestLocalState(ArrayList<XRushFriendRequest> requestList, XRushFriendRequestLocalState state) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The same list and state objects are handed to native code; the proxy makes no copy
            // of the list.
            return native_setFriendRequestLocalState(this.nativeRef, requestList, state);
        }
        private native long native_setFriendRequestLocalState(long _nativeRef, ArrayList<XRushFriendRequest> requestList, XRushFriendRequestLocalState state);

        @Override
        public long autoMakeFriendByEmail(String to) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_autoMakeFriendByEmail(this.nativeRef, to);
        }
        private native long native_autoMakeFriendByEmail(long _nativeRef, String to);

        @Override
        public long deleteFriendById(long rush_id) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deleteFriendById(this.nativeRef, rush_id);
        }
        private native long native_deleteFriendById(long _nativeRef, long rush_id);

        @Override
        public long deleteFriendByEmail(String email) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deleteFriendByEmail(this.nativeRef, email);
        }
        private native long native_deleteFriendByEmail(long _nativeRef, String email);

        @Override
        public long createGroup(XRushGroup group) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_createGroup(this.nativeRef, group);
        }
        private native long native_createGroup(long _nativeRef, XRushGroup group);

        @Override
        public long createLocalGroup(XRushGroup group) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_createLocalGroup(this.nativeRef, group);
        }
        private native long native_createLocalGroup(long _nativeRef, XRushGroup group);

        @Override
        public long addGroupUsers(XRushGroup group, ArrayList<XRushContact> contacts, ArrayList<XRushContact> newMembers) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The argument order must match native_addGroupUsers exactly, because JNI binds the
            // parameters by position.
            return native_addGroupUsers(this.nativeRef, group, contacts, newMembers);
        }
        private native long native_addGroupUsers(long _nativeRef, XRushGroup group, ArrayList<XRushContact> contacts, ArrayList<XRushContact> newMembers);

        @Override
        public long deleteGroupUsers(XRushGroup group, ArrayList<XRushContact> contacts, ArrayList<XRushContact> leaveMembers) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deleteGroupUsers(this.nativeRef, group, contacts, leaveMembers);
        }
        private native long native_deleteGroupUsers(long _nativeRef, XRushGroup group, ArrayList<XRushContact> contacts, ArrayList<XRushContact> leaveMembers);

        @Override
        public long updateGroupTitle(XRushGroup newGroup) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateGroupTitle(this.nativeRef, newGroup);
        }
        private native long native_updateGroupTitle(long _nativeRef, XRushGroup newGroup);

        @Override
        public long updateGroupAvatar(XRushGroup group, String imageUrl, String fid) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // imageUrl and fid go through together unchanged; the proxy does not require either
            // one to be set.
            return native_updateGroupAvatar(this.nativeRef, group, imageUrl, fid);
        }
        private native long native_updateGroupAvatar(long _nativeRef, XRushGroup group, String imageUrl, String fid);

        @Override
        public long quitGroup(XRushGroup group) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_quitGroup(this.nativeRef, group);
        }
        private native long native_quitGroup(long _nativeRef, XRushGroup group);

        @Override
        public long inviteContact(XRushContact contact, String note) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_inviteContact(this.nativeRef, contact, note);
        }
        private native long native_inviteContact(long _nativeRef, XRushContact contact, String note);

        @Override
        public long updateContact(XRushContact contact) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateContact(this.nativeRef, contact);
        }
        private native long native_updateContact(long _nativeRef, XRushContact contact);

        @Override
        public long deleteEmailContact(XRushContact emailContact) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deleteEmailContact(this.nativeRef, emailContact);
        }
        private native long native_deleteEmailContact(long _nativeRef, XRushContact emailContact);

        @Override
        public long searchContact(String queryText) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_searchContact(this.nativeRef, queryText);
        }
        private native long native_searchContact(long _nativeRef, String queryText);

        @Override
        public ArrayList<XRushContact> getRecentContacts() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getRecentContacts(this.nativeRef);
        }
        private native ArrayList<XRushContact> native_getRecentContacts(long _nativeRef);

        @Override
        public long fetchFriendInfoById(long rush_id) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Returns the native result directly, following the same long-returning pattern as the
            // other request methods.
            return native_fetchFriendInfoById(this.nativeRef, rush_id);
        }
        private native long native_fetchFriendInfoById(long _nativeRef, long rush_id);
    }
}
