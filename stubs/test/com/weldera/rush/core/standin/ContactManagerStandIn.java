// Stands in for the native contact manager (IContactManager.CppProxy of librushcore_android, which
// syncs friends, groups and friend requests with the chat server). Friends, mail contacts (every
// address the user mailed or got mail from), groups and friend requests live in memory, each
// user's apart; other users are found through the account stand-in, and a friend request and its
// acceptance reach the other user's state. A group's making and changes reach every member's copy
// and are posted in its chat, as the server keeps one group for all.
package com.weldera.rush.core.standin;

import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.GroupType;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XContactSearchGroupMemberModel;
import com.weldera.rush.core.XContactSearchModel;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XResponseType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushFriendRequest;
import com.weldera.rush.core.XRushFriendRequestLocalState;
import com.weldera.rush.core.XRushFriendRequestStatus;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XRushGroupNotify;
import com.weldera.rush.core.XRushGroupNotifyType;
import com.weldera.rush.core.XUserPreference;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ContactManagerStandIn implements IContactManager {
    private final ApiStandIn api;
    private final Map<Long, XRushContact> friends = new LinkedHashMap<>();
    private final List<XRushContact> mailContacts = new ArrayList<>();
    /** Latest first. */
    private final List<XRushContact> recent = new ArrayList<>();
    final Map<String, XRushGroup> groups = new LinkedHashMap<>();
    /** Latest first. */
    private final List<XRushFriendRequest> requests = new ArrayList<>();
    private final Set<String> readRequests = new HashSet<>();
    private int requestPageSize = 20;

    ContactManagerStandIn(ApiStandIn api) {
        this.api = api;
    }

    static XRushContact mailContact(String name, String email) {
        ArrayList<String> emails = new ArrayList<>();
        emails.add(email);
        return new XRushContact(0L, emails, name, "", ContactStatus.CONTACT_STATUS_NONE, "", "", "", "", "",
                false, false, false, ContactType.MAIL, false, "", false, email, email,
                new ArrayList<>(), new ArrayList<>(), "");
    }

    private static boolean hasEmail(XRushContact contact, String email) {
        for (String address : contact.mEmails) {
            if (address.equalsIgnoreCase(email)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(XRushContact contact, String key) {
        String lower = key.toLowerCase(Locale.ROOT);
        return contact.mFullname.toLowerCase(Locale.ROOT).contains(lower)
                || contact.mAlias.toLowerCase(Locale.ROOT).contains(lower)
                || String.join(" ", contact.mEmails).toLowerCase(Locale.ROOT).contains(lower);
    }

    private static String key(XRushFriendRequest request) {
        return request.mFromId + "/" + request.mToId + "/" + request.mTime;
    }

    /** The user as a contact: the preferences plus every held mail address. */
    private XRushContact me() {
        XUserPreference preference = api.preferences.getUserPreference();
        ArrayList<String> emails = new ArrayList<>();
        if (!preference.mPrimaryEmail.isEmpty()) {
            emails.add(preference.mPrimaryEmail);
        }
        for (XMailAccount account : api.mail.getMailAccounts()) {
            if (!account.mEmail.equalsIgnoreCase(preference.mPrimaryEmail)) {
                emails.add(account.mEmail);
            }
        }
        return new XRushContact(preference.mRushId, emails, preference.mFullname, preference.mUsername,
                ContactStatus.CONTACT_STATUS_ME, preference.mAvatarUrl, "", preference.mAvatarThumbnailUrl,
                preference.mGender, "", false, false, true, ContactType.RUSH, false, "", true,
                preference.mPrimaryEmail, preference.mPrimaryEmail, new ArrayList<>(), new ArrayList<>(), "");
    }

    /** A user as a friend. */
    private static XRushContact friend(long rushId, String name, String email, String avatarUrl) {
        XRushContact friend = mailContact(name, email);
        friend.mContactId = rushId;
        friend.mContactType = ContactType.RUSH;
        friend.mContactStatus = ContactStatus.CONTACT_STATUS_ACCEPTED;
        friend.mIsFriend = true;
        friend.mAvatarUrl = avatarUrl;
        return friend;
    }

    /** The user that the account stand-in finds by the given "email" or "rush_id", as a contact; else null. */
    XRushContact otherUser(String key, String value) {
        JsonObject request = new JsonObject();
        request.addProperty(key, value);
        JsonObject found = api.server("/engine/find_user", request);
        if (found == null) {
            return null;
        }
        long rushId = found.get("rush_id").getAsLong();
        // The name and avatar are known where the user's state is held.
        ApiStandIn.User held = api.users.get(rushId);
        XUserPreference preference = held != null ? held.preferences.getUserPreference() : null;
        XRushContact user = mailContact(preference != null ? preference.mFullname : "", found.get("email").getAsString());
        user.mContactId = rushId;
        user.mContactType = ContactType.RUSH;
        user.mAvatarUrl = preference != null ? preference.mAvatarUrl : "";
        return user;
    }

    private List<XRushContact> known() {
        List<XRushContact> known = new ArrayList<>();
        known.add(me());
        known.addAll(friends.values());
        known.addAll(mailContacts);
        for (XRushGroup group : groups.values()) {
            known.addAll(group.mRushContacts);
            known.addAll(group.mMailContacts);
        }
        return known;
    }

    /**
     * Fed with the people of every mail sent or received: unknown addresses become mail contacts,
     * and all but the user move to the front of the recent contacts.
     */
    void rememberMailContacts(List<XRushContact> people) {
        boolean added = false;
        for (XRushContact person : people) {
            for (String email : person.mEmails) {
                XRushContact contact = held(email);
                if (contact == null) {
                    contact = mailContact(person.mFullname, email);
                    contact.mIsSaved = true; // the Email contacts list shows it
                    mailContacts.add(contact);
                    added = true;
                }
                if (contact.mContactStatus != ContactStatus.CONTACT_STATUS_ME) {
                    recent.remove(contact);
                    recent.add(0, contact);
                }
            }
        }
        if (added) {
            api.contact(o -> o.onEmailContactsUpdate());
        }
        api.contact(o -> o.onRecentContactsUpdated());
    }

    /** The user's received requests not yet read, latest first. */
    private List<XRushFriendRequest> unreadRequests() {
        List<XRushFriendRequest> unread = new ArrayList<>();
        for (XRushFriendRequest request : requests) {
            if (request.mToId == api.myRushId() && !readRequests.contains(key(request))) {
                unread.add(request);
            }
        }
        return unread;
    }

    int unreadRequestCount() {
        return unreadRequests().size();
    }

    /** Names the people at a user's address as users and the others as addresses, as the engine knows its users. */
    private XRushGroupNotify notify(XRushGroupNotifyType type, XRushGroup group, ArrayList<XRushContact> people, ArrayList<XRushContact> addresses) {
        ArrayList<XRushContact> users = new ArrayList<>();
        ArrayList<XRushContact> emails = new ArrayList<>();
        for (XRushContact person : people) {
            (person.mContactId != 0 ? users : emails).add(person);
        }
        for (XRushContact person : addresses) {
            (person.mContactId != 0 ? users : emails).add(person);
        }
        return new XRushGroupNotify(api.newId("action"), type, group.mGroupId, group.mOwnerId, users, emails, group.mTitle,
                api.myRushId(), System.currentTimeMillis(), group.mAvatarUrl, group.mAvatarThumbnailUrl, group.mType, null);
    }

    @Override
    public ArrayList<XRushContact> getFriends() {
        return new ArrayList<>(friends.values());
    }

    @Override
    public ArrayList<XRushContact> getMailContacts() {
        return new ArrayList<>(mailContacts);
    }

    @Override
    public ArrayList<XRushGroup> getGroups() {
        return new ArrayList<>(groups.values());
    }

    @Override
    public XRushGroup getGroupById(String uniqId) {
        return groups.get(uniqId);
    }

    @Override
    public XRushGroup getGroupByMailUid(String mailUid) {
        for (XRushGroup group : groups.values()) {
            if (group.mMailUid.equals(mailUid)) {
                return group;
            }
        }
        return null;
    }

    @Override
    public long queryUserGroups(ArrayList<String> users) {
        return 0;
    }

    /** Like the native call, never null: an id no held user has gives an empty contact with that id. */
    @Override
    public XRushContact getContactInfoByRushId(long rushId) {
        XRushContact held = heldUser(rushId);
        return held != null ? held : new XRushContact(rushId, new ArrayList<>(), "", "", ContactStatus.CONTACT_STATUS_NONE,
                "", "", "", "", "", false, false, false, ContactType.RUSH, false, "", false, "", "",
                new ArrayList<>(), new ArrayList<>(), "");
    }

    /** A held user, or else another user that the account stand-in knows. */
    private XRushContact heldUser(long rushId) {
        for (XRushContact contact : known()) {
            if (contact.mContactId == rushId && contact.mContactType == ContactType.RUSH) {
                return contact;
            }
        }
        return rushId == 0 ? null : otherUser("rush_id", String.valueOf(rushId));
    }

    private XRushContact held(String email) {
        for (XRushContact contact : known()) {
            if (hasEmail(contact, email)) {
                return contact;
            }
        }
        return null;
    }

    /** A held contact, or else another user that the account stand-in knows. */
    @Override
    public XRushContact getContactInfoByEmail(String email) {
        XRushContact held = held(email);
        return held != null ? held : otherUser("email", email);
    }

    @Override
    public long sendAddFriendRequest(XRushContact contact, String greet, String email) {
        long id = api.token();
        XUserPreference me = api.preferences.getUserPreference();
        XRushFriendRequest request = new XRushFriendRequest(me.mRushId, contact.mContactId, null, XRushFriendRequestStatus.ADD,
                System.currentTimeMillis(), greet, me.mFullname, me.mPrimaryEmail, me.mAvatarUrl,
                contact.mFullname, email, contact.mAvatarUrl);
        api.user(contact.mContactId).contacts.receive(request);
        contact.mContactStatus = ContactStatus.CONTACT_STATUS_INVITED;
        api.contact(o -> o.onSendAddFriendRequestComplete(id, contact, true));
        return id;
    }

    /** Saves the given addresses as mail contacts. */
    @Override
    public long sendAddEmailContactsRequest(ArrayList<XRushContact> contacts) {
        long id = api.token();
        for (XRushContact contact : contacts) {
            contact.mIsSaved = true;
            mailContacts.removeIf(held -> hasEmail(held, contact.mEmails.get(0)));
            mailContacts.add(contact);
        }
        api.contact(o -> {
            o.onSendAddEmailContactsRequestComplete(id, contacts, true);
            o.onEmailContactsUpdate();
        });
        return id;
    }

    /** A request to this user; the app hears of it while this user is logged in. */
    private void receive(XRushFriendRequest sent) {
        XRushFriendRequest request = ApiStandIn.copy(sent);
        requests.add(0, request);
        if (api.contacts == this) {
            api.contact(o -> {
                o.onFriendRequestUpdated(request);
                o.onFriendRequestListUpdated();
            });
        }
    }

    /** The requester and this user become each other's friends. */
    @Override
    public long sendAllowAddFriendRequest(XRushFriendRequest request) {
        long id = api.token();
        request.mStatus = XRushFriendRequestStatus.ACCEPT;
        for (XRushFriendRequest held : requests) {
            if (key(held).equals(key(request))) {
                held.mStatus = XRushFriendRequestStatus.ACCEPT;
            }
        }
        XRushContact friend = friend(request.mFromId, request.mFromName, request.mFromEmail, request.mFromAvatarUrl);
        friends.put(friend.mContactId, friend);
        XUserPreference me = api.preferences.getUserPreference();
        api.user(request.mFromId).contacts.friends.put(me.mRushId, friend(me.mRushId, me.mFullname, me.mPrimaryEmail, me.mAvatarUrl));
        mailContacts.removeIf(held -> hasEmail(held, request.mFromEmail));
        ArrayList<XRushContact> added = new ArrayList<>();
        added.add(friend);
        api.contact(o -> {
            o.onSendAllowAddFriendRequestComplete(id, request, true);
            o.onFriendListUpdated(added, new ArrayList<>());
        });
        return id;
    }

    /** The unread received requests; the total counts all requests, as the paged list holds them. */
    @Override
    public long loadAddFriendRequest(int numPerPage) {
        long id = api.token();
        requestPageSize = numPerPage > 0 ? numPerPage : requestPageSize;
        List<XRushFriendRequest> unread = unreadRequests();
        ArrayList<XRushFriendRequest> page = new ArrayList<>(unread.subList(0, Math.min(requestPageSize, unread.size())));
        int total = requests.size();
        api.contact(o -> o.onLoadAddFriendRequestComplete(id, page, total));
        return id;
    }

    @Override
    public long loadAddFriendRequestByOffset(int page) {
        long id = api.token();
        int from = Math.min(page, requests.size());
        ArrayList<XRushFriendRequest> list = new ArrayList<>(requests.subList(from, Math.min(from + requestPageSize, requests.size())));
        api.contact(o -> o.onLoadAddFriendRequestByOffsetComplete(id, list, page));
        return id;
    }

    /**
     * A held contact or another user. An address that belongs to no user account is no error: the
     * answer is its held mail contact, or else an unsaved mail contact, both with contact id 0.
     */
    @Override
    public long searchRushContactByEmail(String email) {
        long id = api.token();
        XRushContact found = getContactInfoByEmail(email);
        XRushContact contact = found != null ? found : mailContact("", email);
        api.contact(o -> o.onSearchRushContactByEmailComplete(id, email, contact, XResponseType.SUCC));
        return id;
    }

    @Override
    public long deleteFriendRequest(XRushFriendRequest request) {
        long id = api.token();
        boolean removed = requests.removeIf(held -> key(held).equals(key(request)));
        api.contact(o -> o.onDeleteFriendRequestComplete(id, request, removed));
        return id;
    }

    @Override
    public long setFriendRequestLocalState(ArrayList<XRushFriendRequest> requests, XRushFriendRequestLocalState state) {
        long id = api.token();
        for (XRushFriendRequest request : requests) {
            if (state == XRushFriendRequestLocalState.READ) {
                readRequests.add(key(request));
            } else {
                readRequests.remove(key(request));
            }
        }
        api.contact(o -> o.onSetFriendRequestLocalStateComplete(id, requests, state, true));
        return id;
    }

    /** A user account with that address, held or another user's, becomes a friend; a plain address does not. */
    @Override
    public long autoMakeFriendByEmail(String email) {
        long id = api.token();
        XRushContact found = getContactInfoByEmail(email);
        XRushContact friend = found != null && found.mContactType == ContactType.RUSH
                && found.mContactStatus != ContactStatus.CONTACT_STATUS_ME ? found : null;
        if (friend != null) {
            friend.mIsFriend = true;
            friend.mContactStatus = ContactStatus.CONTACT_STATUS_ACCEPTED;
            friends.put(friend.mContactId, friend);
        }
        // Like the native record, never null: a failure answers with the address as a mail contact.
        XRushContact answer = found != null ? found : mailContact("", email);
        api.contact(o -> o.onAutoMakeFriendByEmailComplete(id, email, answer, friend != null));
        return id;
    }

    @Override
    public long deleteFriendById(long rush_id) {
        long id = api.token();
        XRushContact removed = friends.remove(rush_id);
        if (removed != null) {
            removed.mIsFriend = false;
            removed.mContactStatus = ContactStatus.CONTACT_STATUS_NONE;
        }
        ArrayList<XRushContact> gone = new ArrayList<>();
        if (removed != null) {
            gone.add(removed);
        }
        // Never null, as the native record: an id that is no friend answers with its contact.
        XRushContact answer = removed != null ? removed : getContactInfoByRushId(rush_id);
        api.contact(o -> {
            o.onDeleteFriendComplete(id, answer, removed != null);
            o.onFriendListUpdated(new ArrayList<>(), gone);
        });
        return id;
    }

    @Override
    public long deleteFriendByEmail(String email) {
        return 0;
    }

    private XRushGroup hold(XRushGroup group, boolean local) {
        if (group.mGroupId.isEmpty()) {
            group.mGroupId = api.newId("group");
        }
        group.mOwnerId = api.myRushId();
        group.mDate = System.currentTimeMillis();
        group.mType = group.mType != null ? group.mType : GroupType.CHAT;
        group.mRushContacts = group.mRushContacts != null ? group.mRushContacts : new ArrayList<>();
        group.mMailContacts = group.mMailContacts != null ? group.mMailContacts : new ArrayList<>();
        group.mIsLocal = local;
        groups.put(group.mGroupId, group);
        return group;
    }

    @Override
    public long createGroup(XRushGroup group) {
        long id = api.token();
        XRushGroup created = hold(group, false);
        api.contact(o -> {
            o.onCreateGroupComplete(id, created);
            o.onGroupListUpdated();
        });
        return id;
    }

    @Override
    public long createLocalGroup(XRushGroup group) {
        long id = api.token();
        XRushGroup created = hold(group, true);
        api.contact(o -> {
            o.onLocalGroupCreated(id, created);
            o.onGroupListUpdated();
        });
        api.chat.post(notify(XRushGroupNotifyType.CREATE, created, new ArrayList<>(created.mRushContacts),
                new ArrayList<>(created.mMailContacts)), List.of());
        return id;
    }

    private static ArrayList<XRushContact> missing(List<XRushContact> members, List<XRushContact> candidates) {
        ArrayList<XRushContact> missing = new ArrayList<>();
        for (XRushContact candidate : candidates) {
            boolean member = false;
            for (XRushContact held : members) {
                member |= candidate.mContactId != 0 ? held.mContactId == candidate.mContactId
                        : hasEmail(held, candidate.mEmails.get(0));
            }
            if (!member) {
                missing.add(candidate);
            }
        }
        return missing;
    }

    /** The rush contacts come second, the mail contacts third. */
    @Override
    public long addGroupUsers(XRushGroup group, ArrayList<XRushContact> contacts, ArrayList<XRushContact> newMembers) {
        long id = api.token();
        XRushGroup held = groups.get(group.mGroupId);
        ArrayList<XRushContact> users = missing(held != null ? held.mRushContacts : group.mRushContacts, contacts);
        ArrayList<XRushContact> emails = missing(held != null ? held.mMailContacts : group.mMailContacts, newMembers);
        if (held != null) {
            held.mRushContacts.addAll(users);
            held.mMailContacts.addAll(emails);
        }
        XRushGroupNotify notify = notify(XRushGroupNotifyType.USER_ADD, held != null ? held : group, users, emails);
        if (held != null) {
            api.chat.post(notify, List.of());
        }
        api.contact(o -> {
            o.onAddGroupUserComplete(id, notify, held != null);
            o.onGroupListUpdated();
        });
        return id;
    }

    @Override
    public long deleteGroupUsers(XRushGroup group, ArrayList<XRushContact> contacts, ArrayList<XRushContact> leaveMembers) {
        long id = api.token();
        XRushGroup held = groups.get(group.mGroupId);
        List<XRushContact> gone = new ArrayList<>(contacts);
        gone.addAll(leaveMembers);
        if (held != null) {
            held.mRushContacts.removeIf(member -> missing(gone, List.of(member)).isEmpty());
            held.mMailContacts.removeIf(member -> missing(gone, List.of(member)).isEmpty());
        }
        XRushGroupNotify notify = notify(XRushGroupNotifyType.USER_DELETE, held != null ? held : group, contacts, leaveMembers);
        if (held != null) {
            api.chat.post(notify, gone);
        }
        api.contact(o -> {
            o.onDeleteGroupUserComplete(id, notify, held != null);
            o.onGroupListUpdated();
        });
        return id;
    }

    @Override
    public long updateGroupTitle(XRushGroup newGroup) {
        long id = api.token();
        XRushGroup held = groups.get(newGroup.mGroupId);
        if (held != null) {
            held.mTitle = newGroup.mTitle;
        }
        XRushGroupNotify notify = notify(XRushGroupNotifyType.UPDATE_TITLE, newGroup, new ArrayList<>(), new ArrayList<>());
        if (held != null) {
            api.chat.post(notify, List.of());
        }
        api.contact(o -> {
            o.onUpdateGroupTitleComplete(id, notify, held != null);
            o.onGroupListUpdated();
        });
        return id;
    }

    @Override
    public long updateGroupAvatar(XRushGroup group, String imageUrl, String fid) {
        long id = api.token();
        XRushGroup held = groups.get(group.mGroupId);
        if (held != null) {
            held.mAvatarUrl = imageUrl;
            held.mAvatarThumbnailUrl = imageUrl;
        }
        XRushGroupNotify notify = notify(XRushGroupNotifyType.UPDATE_AVATAR, held != null ? held : group, new ArrayList<>(), new ArrayList<>());
        api.contact(o -> o.onUpdateGroupAvatarComplete(id, notify, held != null));
        return id;
    }

    /** The group stays with the user, marked deleted; the others' copies drop the user. */
    @Override
    public long quitGroup(XRushGroup group) {
        long id = api.token();
        XRushGroup held = groups.get(group.mGroupId);
        XRushGroupNotify notify = notify(XRushGroupNotifyType.QUIT_GROUP, group, new ArrayList<>(), new ArrayList<>());
        if (held != null) {
            held.mRushContacts.removeIf(member -> member.mContactId == api.myRushId());
            held.mMailContacts.removeIf(member -> member.mContactId == api.myRushId());
            ArrayList<XRushContact> left = new ArrayList<>(List.of(me()));
            api.chat.post(notify(XRushGroupNotifyType.USER_DELETE, held, left, new ArrayList<>()), left);
        }
        api.contact(o -> {
            o.onQuitGroupComplete(id, notify, held != null);
            o.onGroupListUpdated();
        });
        return id;
    }

    /** The app passes the invitation's note second; the server mails it to the contact's address. */
    @Override
    public long inviteContact(XRushContact contact, String note) {
        long id = api.token();
        api.mail.invite(contact.mEmails.get(0), note);
        contact.mContactStatus = ContactStatus.CONTACT_STATUS_INVITED;
        XRushContact held = getContactInfoByEmail(contact.mEmails.get(0));
        if (held != null) {
            held.mContactStatus = ContactStatus.CONTACT_STATUS_INVITED;
        }
        api.contact(o -> o.onInviteContactComplete(id, contact, true));
        return id;
    }

    @Override
    public long updateContact(XRushContact contact) {
        long id = api.token();
        boolean held = friends.containsKey(contact.mContactId) && contact.mContactId != 0;
        if (held) {
            friends.put(contact.mContactId, contact);
        } else {
            for (int i = 0; i < mailContacts.size(); i++) {
                if (hasEmail(mailContacts.get(i), contact.mEmails.get(0))) {
                    mailContacts.set(i, contact);
                    held = true;
                }
            }
        }
        boolean updated = held;
        api.contact(o -> o.onUpdateContactComplete(id, contact, updated));
        return id;
    }

    @Override
    public long deleteEmailContact(XRushContact emailContact) {
        long id = api.token();
        boolean removed = mailContacts.removeIf(held -> hasEmail(held, emailContact.mEmails.get(0)));
        recent.removeIf(held -> hasEmail(held, emailContact.mEmails.get(0)));
        api.contact(o -> {
            o.onDeleteEmailContactComplete(id, emailContact, removed);
            o.onEmailContactsUpdate();
        });
        return id;
    }

    @Override
    public long searchContact(String queryText) {
        long id = api.token();
        ArrayList<XRushContact> foundFriends = new ArrayList<>();
        for (XRushContact friend : friends.values()) {
            if (matches(friend, queryText)) {
                foundFriends.add(friend);
            }
        }
        ArrayList<XRushContact> foundMail = new ArrayList<>();
        for (XRushContact contact : mailContacts) {
            if (matches(contact, queryText)) {
                foundMail.add(contact);
            }
        }
        ArrayList<XRushGroup> foundGroups = new ArrayList<>();
        XContactSearchGroupMemberModel members = new XContactSearchGroupMemberModel(new ArrayList<>(), new ArrayList<>());
        // A person already listed (as a friend, mail contact or member of another group) is not
        // answered again: addAll adds the member only where missing from the listed ones.
        List<XRushContact> listed = new ArrayList<>(foundFriends);
        listed.addAll(foundMail);
        for (XRushGroup group : groups.values()) {
            if (group.mTitle.toLowerCase(Locale.ROOT).contains(queryText.toLowerCase(Locale.ROOT))) {
                foundGroups.add(group);
            }
            for (XRushContact member : group.mRushContacts) {
                if (matches(member, queryText) && listed.addAll(missing(listed, List.of(member)))) {
                    members.mRushContacts.add(member);
                }
            }
            for (XRushContact member : group.mMailContacts) {
                if (matches(member, queryText) && listed.addAll(missing(listed, List.of(member)))) {
                    members.mMailContacts.add(member);
                }
            }
        }
        int count = foundFriends.size() + foundMail.size() + foundGroups.size()
                + members.mRushContacts.size() + members.mMailContacts.size();
        XContactSearchModel model = new XContactSearchModel(queryText, count, foundFriends, foundGroups, foundMail, members);
        api.contact(o -> o.onSearchContactComplete(id, queryText, model, true));
        return id;
    }

    @Override
    public ArrayList<XRushContact> getRecentContacts() {
        return new ArrayList<>(recent);
    }

    @Override
    public long fetchFriendInfoById(long rush_id) {
        long id = api.token();
        XRushContact held = heldUser(rush_id);
        // Never null, as the native record: an unknown id fails with the empty contact.
        XRushContact contact = getContactInfoByRushId(rush_id);
        api.contact(o -> o.onFetchFriendInfoByIdComplete(id, rush_id, contact, held != null));
        return id;
    }
}
