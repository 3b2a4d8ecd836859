// Stands in for the native chat manager (IChatManager.CppProxy of librushcore_android, which talks
// to the chat server over TCP). Conversations and their messages live in memory, each user's
// apart: a message sent to a contact, a group or an address is stored in that conversation, and
// one to another user (or a group's members) lands unread in theirs. Conversations reach the app
// as copies, as records that cross from the native engine do.
package com.weldera.rush.core.standin;

import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XChatMessagesResult;
import com.weldera.rush.core.XChatSearchResult;
import com.weldera.rush.core.XRushChatType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XRushGroupNotify;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageAction;
import com.weldera.rush.core.XRushMessageProp;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushMessageStatus;
import com.weldera.rush.core.XRushMessageType;
import com.weldera.rush.core.XRushSearchRow;
import com.weldera.rush.core.XRushSearchType;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XSendMessageFailType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChatManagerStandIn implements IChatManager {
    private final ApiStandIn api;
    private final Map<String, XRushConversation> conversations = new LinkedHashMap<>();
    /** Per chat id, oldest first. */
    private final Map<String, List<XRushMessage>> messages = new HashMap<>();
    /** Per type, latest first. */
    private final Map<XRushSearchType, List<XRushSearchRow>> searchHistory = new EnumMap<>(XRushSearchType.class);
    private String currentChatId = "";

    ChatManagerStandIn(ApiStandIn api) {
        this.api = api;
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    /** A message is found by its text or by its file's name. */
    private static boolean matches(XRushMessage message, String key) {
        return contains(message.mMessage, key) || message.mMedia != null && contains(message.mMedia.mName, key);
    }

    private static ArrayList<XRushConversation> list(XRushConversation conversation) {
        return new ArrayList<>(Collections.singletonList(ApiStandIn.copy(conversation)));
    }

    private List<XRushMessage> messagesOf(String chatId) {
        return messages.computeIfAbsent(chatId, id -> new ArrayList<>());
    }

    private XRushMessage find(String msgId) {
        for (List<XRushMessage> chat : messages.values()) {
            for (XRushMessage message : chat) {
                if (message.mMsgId.equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    int unreadCount() {
        int count = 0;
        for (XRushConversation conversation : conversations.values()) {
            count += conversation.mIsUnreadManually ? Math.max(1, conversation.mUnreadCount) : conversation.mUnreadCount;
        }
        return count;
    }

    private XRushMessage newMessage(String chatId, XRushChatType type, long toId, String toEmail) {
        XRushMessage message = new XRushMessage();
        message.mMsgId = api.newId("msg");
        message.mFromId = api.myRushId();
        message.mToId = toId;
        message.mToEmail = toEmail;
        message.mChatId = chatId;
        message.mChatType = type;
        message.mIsOutgoing = true;
        message.mDate = System.currentTimeMillis();
        message.mMessageSendStatus = XRushMessageSendStatus.DRAFT;
        message.mMessageStatus = XRushMessageStatus.READ;
        message.mMessageType = XRushMessageType.TEXT;
        message.mMessageProp = XRushMessageProp.BASIC;
        message.mMedia = new XRushFileInfo();
        message.mMentionContacts = new ArrayList<>();
        message.mAction = XRushMessageAction.ACTION_SEND_MESSAGE;
        return message;
    }

    /** The held conversation with that chat id, or a new one. */
    private XRushConversation conversation(String chatId, XRushChatType type, long toId, String toEmail) {
        return conversations.computeIfAbsent(chatId, id -> new XRushConversation(chatId, type, api.myRushId(), toId, toEmail,
                0, System.currentTimeMillis(), false, false, 0, false, "", null, false, 0, 0));
    }

    private static String chatId(XRushContact contact) {
        return String.valueOf(contact.mContactId);
    }

    @Override
    public XRushMessage createNewMessage(XRushContact to) {
        return newMessage(chatId(to), XRushChatType.SINGLE_CHAT, to.mContactId, to.mPrimaryEmail);
    }

    @Override
    public long readContentMessage(XRushMessage readM) {
        long id = api.token();
        XRushMessage held = find(readM.mMsgId);
        XRushMessage message = held != null ? held : readM;
        message.mMessageStatus = XRushMessageStatus.CONTENT_READ;
        api.chat(o -> o.onContentReadedMessage(id, message));
        return id;
    }

    /** Direct: the app takes the token as the result. */
    @Override
    public long readConversation(XRushConversation readC) {
        long id = api.token();
        XRushConversation conversation = conversations.getOrDefault(readC.mChatId, readC);
        conversation.mUnreadCount = 0;
        conversation.mIsUnreadManually = false;
        conversation.mLastReadTime = System.currentTimeMillis();
        for (XRushMessage message : messagesOf(conversation.mChatId)) {
            if (!message.mIsOutgoing && message.mMessageStatus == XRushMessageStatus.UNREAD) {
                message.mMessageStatus = XRushMessageStatus.READ;
            }
        }
        api.chat(o -> o.onConversationListUpdate(list(conversation), new ArrayList<>()));
        return id;
    }

    @Override
    public long unreadConversation(XRushConversation unreadC) {
        long id = api.token();
        XRushConversation conversation = conversations.getOrDefault(unreadC.mChatId, unreadC);
        conversation.mIsUnreadManually = true;
        api.chat(o -> o.onConversationListUpdate(list(conversation), new ArrayList<>()));
        return id;
    }

    private long top(XRushConversation given, boolean topped) {
        long id = api.token();
        XRushConversation conversation = conversations.getOrDefault(given.mChatId, given);
        conversation.mIsToped = topped;
        api.chat(o -> o.onConversationToppedChanged(id, ApiStandIn.copy(conversation)));
        return id;
    }

    private long mute(XRushConversation given, boolean muted) {
        long id = api.token();
        XRushConversation conversation = conversations.getOrDefault(given.mChatId, given);
        conversation.mIsMuted = muted;
        api.chat(o -> o.onConversationMutedChanged(id, ApiStandIn.copy(conversation)));
        return id;
    }

    @Override
    public long topConversation(XRushConversation topC) {
        return top(topC, true);
    }

    @Override
    public long unTopConversation(XRushConversation unTopC) {
        return top(unTopC, false);
    }

    @Override
    public long muteConversation(XRushConversation muteC) {
        return mute(muteC, true);
    }

    @Override
    public long unmuteConversation(XRushConversation unmuteC) {
        return mute(unmuteC, false);
    }

    @Override
    public long deleteSendFailedMessage(XRushMessage failedMsg) {
        long id = api.token();
        boolean removed = messagesOf(failedMsg.mChatId).removeIf(message -> message.mMsgId.equals(failedMsg.mMsgId)
                && message.mMessageSendStatus == XRushMessageSendStatus.FAILED);
        api.chat(o -> o.onDeleteSendFailedMessageComplete(id, failedMsg, removed));
        return id;
    }

    @Override
    public String getCurrentChatId() {
        return currentChatId;
    }

    /** The whole history is held, so a conversation that exists can always load it. */
    @Override
    public boolean isReadyForLoadMessageHistory(String chatId) {
        return conversations.containsKey(chatId);
    }

    /**
     * The app passes the task's group id (empty for a personal task, or the chat id it was made
     * in) and the user's id. A message not for a group goes to the user's own chat, and when sent
     * reaches the others on the task in their chat with the user.
     */
    @Override
    public XRushMessage createNewCalendarMessage(XRushTask task, String text, long msgId) {
        XRushMessage message = api.contacts.getGroupById(text) == null
                ? newMessage(String.valueOf(msgId), XRushChatType.SINGLE_CHAT, msgId, "")
                : newMessage(text, XRushChatType.GROUP_CHAT, 0, "");
        message.mMessageType = XRushMessageType.CALENDAR;
        message.mAction = XRushMessageAction.ACTION_CALENDAR;
        message.mRushTask = task;
        message.mMessage = task.mTitle;
        return message;
    }

    @Override
    public XRushConversation createNewConversation(XRushContact toContact) {
        return ApiStandIn.copy(conversation(chatId(toContact), XRushChatType.SINGLE_CHAT, toContact.mContactId, toContact.mPrimaryEmail));
    }

    @Override
    public XRushConversation getConversationByChatId(String chatId) {
        return ApiStandIn.copy(conversations.get(chatId));
    }

    @Override
    public XRushConversation getConversationByToContact(XRushContact contact) {
        return null;
    }

    @Override
    public long loadLatestRushTaskMessage() {
        long id = api.token();
        XRushMessage latest = null;
        for (List<XRushMessage> chat : messages.values()) {
            for (XRushMessage message : chat) {
                if (message.mMessageType == XRushMessageType.CALENDAR && (latest == null || message.mDate >= latest.mDate)) {
                    latest = message;
                }
            }
        }
        // Like the native record, never null: none found gives an empty message and no success.
        XRushMessage found = latest != null ? latest : new XRushMessage();
        boolean success = latest != null;
        api.chat(o -> o.onLoadLatestRushTaskMessage(id, found, success));
        return id;
    }

    private String title(XRushConversation conversation) {
        if (conversation.mChatType == XRushChatType.GROUP_CHAT) {
            XRushGroup group = api.contacts.getGroupById(conversation.mChatId);
            return group != null ? group.mTitle : "";
        }
        if (conversation.mChatType == XRushChatType.EMAIL_CHAT) {
            return conversation.mToEmail;
        }
        XRushContact contact = api.contacts.getContactInfoByRushId(conversation.mToId);
        return contact != null ? contact.mFullname + " " + String.join(" ", contact.mEmails) : conversation.mToEmail;
    }

    @Override
    public long searchChats(String keyword) {
        long id = api.token();
        XChatSearchResult result = new XChatSearchResult(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (XRushConversation conversation : conversations.values()) {
            if (contains(title(conversation), keyword)) {
                (conversation.mChatType == XRushChatType.GROUP_CHAT ? result.mGroupTitleChats : result.mContactNameChats).add(conversation);
            } else if (conversation.mChatType == XRushChatType.GROUP_CHAT) {
                XRushGroup group = api.contacts.getGroupById(conversation.mChatId);
                List<XRushContact> members = new ArrayList<>();
                if (group != null) {
                    members.addAll(group.mRushContacts);
                    members.addAll(group.mMailContacts);
                }
                for (XRushContact member : members) {
                    if (contains(member.mFullname + " " + String.join(" ", member.mEmails), keyword)) {
                        result.mGroupMemberChats.add(conversation);
                        break;
                    }
                }
            }
            ArrayList<XRushMessage> found = new ArrayList<>();
            for (XRushMessage message : messagesOf(conversation.mChatId)) {
                if (matches(message, keyword)) {
                    found.add(message);
                }
            }
            if (!found.isEmpty()) {
                result.mChatMessages.add(new XChatMessagesResult(conversation, found));
            }
        }
        api.chat(o -> o.onSearchChatsComplete(id, keyword, result));
        return id;
    }

    /** Newest first, older than the timestamp (0: from the newest); the last argument is the page size. */
    @Override
    public long searchMessages(String chatId, String keyword, long timestamp, int filterType) {
        long id = api.token();
        List<XRushMessage> found = new ArrayList<>();
        for (XRushMessage message : messagesOf(chatId)) {
            if (matches(message, keyword) && (timestamp == 0 || message.mDate < timestamp)) {
                found.add(0, message);
            }
        }
        int size = filterType > 0 ? Math.min(filterType, found.size()) : found.size();
        ArrayList<XRushMessage> page = new ArrayList<>(found.subList(0, size));
        long last = page.isEmpty() ? timestamp : page.get(page.size() - 1).mDate;
        boolean more = found.size() > size;
        api.chat(o -> o.onSearchMessagesComplete(id, chatId, keyword, page, last, more));
        return id;
    }

    /** The message itself heads the older ones. */
    @Override
    public long loadMessagesAround(String chatId, String lastUId, long timestamp, int before, int after) {
        long id = api.token();
        List<XRushMessage> chat = messagesOf(chatId);
        int at = chat.indexOf(find(lastUId));
        if (at < 0) {
            at = 0;
            while (at < chat.size() && chat.get(at).mDate < timestamp) {
                at++;
            }
        }
        int stop = Math.min(at + 1, chat.size());
        ArrayList<XRushMessage> older = new ArrayList<>(chat.subList(Math.max(0, stop - before), stop));
        Collections.reverse(older);
        ArrayList<XRushMessage> newer = new ArrayList<>(chat.subList(stop, Math.min(stop + after, chat.size())));
        api.chat(o -> o.onLoadMessagesAroundComplete(id, chatId, lastUId, before, after, older, newer));
        return id;
    }

    @Override
    public void saveRushSearchHistory(XRushSearchType rushSearchType, String keyword) {
        List<XRushSearchRow> rows = searchHistory.computeIfAbsent(rushSearchType, type -> new ArrayList<>());
        rows.removeIf(row -> row.mKey.equals(keyword));
        rows.add(0, new XRushSearchRow(keyword, rushSearchType, System.currentTimeMillis()));
    }

    @Override
    public long loadRushSearchHistory(XRushSearchType rushSearchType) {
        long id = api.token();
        ArrayList<XRushSearchRow> rows = new ArrayList<>(searchHistory.getOrDefault(rushSearchType, new ArrayList<>()));
        api.chat(o -> o.onLoadRushSearchHistoryComplete(id, rushSearchType, rows));
        return id;
    }

    @Override
    public long deleteRushSearchHistory(XRushSearchType rushSearchType) {
        long id = api.token();
        searchHistory.remove(rushSearchType);
        api.chat(o -> o.onDeleteRushSearchHistoryComplete(id, rushSearchType));
        return id;
    }

    @Override
    public long loadConversationByChatId(String chatId) {
        return 0;
    }

    @Override
    public long loadReferMessageByMsgId(String msgId) {
        return 0;
    }

    /** Topped ones first, then the latest. */
    @Override
    public long loadConversationList() {
        long id = api.token();
        ArrayList<XRushConversation> list = ApiStandIn.copy(new ArrayList<>(conversations.values()));
        list.sort((a, b) -> a.mIsToped != b.mIsToped ? (a.mIsToped ? -1 : 1) : Long.compare(b.mDate, a.mDate));
        api.chat(o -> o.onLoadConversationListComplete(id, list));
        return id;
    }

    /** Newest first, from just before the given message (or before the timestamp) back. */
    @Override
    public long loadConversationHistory(String chatId, String lastUId, long timestamp, int count) {
        long id = api.token();
        List<XRushMessage> chat = messagesOf(chatId);
        int end = chat.indexOf(find(lastUId));
        if (end < 0) {
            end = 0;
            while (end < chat.size() && chat.get(end).mDate < timestamp) {
                end++;
            }
        }
        int start = Math.max(0, end - count);
        ArrayList<XRushMessage> page = new ArrayList<>(chat.subList(start, end));
        Collections.reverse(page);
        boolean hasMore = start > 0;
        api.chat(o -> o.onLoadConversationHistoryComplete(id, chatId, page, hasMore));
        return id;
    }

    @Override
    public XRushMessage createNewGroupMessage(XRushGroup toGroup) {
        return newMessage(toGroup.mGroupId, XRushChatType.GROUP_CHAT, 0, "");
    }

    @Override
    public XRushConversation createNewGroupConversation(XRushGroup toGroup) {
        return ApiStandIn.copy(conversation(toGroup.mGroupId, XRushChatType.GROUP_CHAT, 0, ""));
    }

    @Override
    public XRushMessage createNewEmailMessage(String email) {
        return newMessage(email, XRushChatType.EMAIL_CHAT, 0, email);
    }

    @Override
    public XRushConversation createNewEmailConversation(String email) {
        return ApiStandIn.copy(conversation(email, XRushChatType.EMAIL_CHAT, 0, email));
    }

    /**
     * A message made ready to send again, as the app resends a failed one: a copy under a new id
     * and the current time, which replaces the old one (the app drops its copy under the old id).
     */
    @Override
    public XRushMessage updateMessage(XRushMessage Msg) {
        XRushMessage updated = ApiStandIn.copy(Msg);
        updated.mMsgId = api.newId("msg");
        updated.mDate = System.currentTimeMillis();
        messagesOf(Msg.mChatId).removeIf(message -> message.mMsgId.equals(Msg.mMsgId));
        return updated;
    }

    /**
     * Stores the message at the end of its conversation. Without a log-in or a network it is kept
     * as failed.
     */
    @Override
    public long sendMessage(XRushMessage Msg) {
        long id = api.token();
        // A calendar message whose task saves one the user holds (see CalendarManagerStandIn.saves)
        // marks that task and is no event of its own: it is delivered, and no chat shows it.
        if (api.loggedIn() && api.online() && Msg.mMessageType == XRushMessageType.CALENDAR && Msg.mRushTask != null
                && api.calendar.saves(Msg.mRushTask)) {
            api.calendar.apply(Msg.mRushTask);
            Msg.mMessageSendStatus = XRushMessageSendStatus.DELIVERED;
            api.chat(o -> o.onDeliveredMessage(id, Msg));
            return id;
        }
        XRushMessage original = Msg.mOriginalId.isEmpty() ? null : find(Msg.mOriginalId);
        if (original != null && Msg.mOriginalMessageData == null) {
            Msg.mOriginalMessageData = ApiStandIn.toBytes(original);
        }
        List<XRushMessage> chat = messagesOf(Msg.mChatId);
        chat.removeIf(message -> message.mMsgId.equals(Msg.mMsgId));
        chat.add(Msg);
        XRushConversation conversation = conversation(Msg.mChatId, Msg.mChatType, Msg.mToId, Msg.mToEmail);
        conversation.mMsg = Msg;
        conversation.mMsgId = Msg.mMsgId;
        conversation.mDate = Msg.mDate;
        // A photo or audio whose media has no URL yet is SENDING until the app sends it again with
        // the URL of its upload; one that the app marks FAILED (its upload failed) stays failed.
        boolean notUploaded = (Msg.mMessageType == XRushMessageType.PHOTO || Msg.mMessageType == XRushMessageType.AUDIO)
                && (Msg.mMedia.mUrl == null || Msg.mMedia.mUrl.isEmpty());
        if (!api.loggedIn() || !api.online() || (notUploaded && Msg.mMessageSendStatus == XRushMessageSendStatus.FAILED)) {
            Msg.mMessageSendStatus = XRushMessageSendStatus.FAILED;
            XSendMessageFailType type = api.online() ? XSendMessageFailType.SERVER_ISSUE : XSendMessageFailType.NETWORK_ISSUE;
            api.chat(o -> {
                o.onFailedMessage(id, Msg, type);
                o.onConversationListUpdate(list(conversation), new ArrayList<>());
            });
            return id;
        }
        Msg.mMessageSendStatus = notUploaded ? XRushMessageSendStatus.SENDING : XRushMessageSendStatus.DELIVERED;
        Msg.mRMsgId = Msg.mMsgId;
        // Once it goes out with its URL, a photo or audio gets its own file id.
        if (!notUploaded && (Msg.mMessageType == XRushMessageType.PHOTO || Msg.mMessageType == XRushMessageType.AUDIO)
                && Msg.mMedia.mFileId.isEmpty()) {
            Msg.mMedia.mFileId = api.newId("file");
        }
        if (Msg.mMessageType == XRushMessageType.CALENDAR && Msg.mRushTask != null) {
            long me = api.myRushId();
            for (long user : api.calendar.apply(Msg.mRushTask)) {
                if (Msg.mChatType == XRushChatType.SINGLE_CHAT && user != me) {
                    api.user(user).chat.receive(Msg, String.valueOf(me), user, me);
                }
            }
        }
        if (!notUploaded) {
            deliver(Msg);
        }
        api.chat(o -> {
            o.onSentMessage(id, Msg);
            if (!notUploaded) {
                o.onDeliveredMessage(id, Msg);
            }
            o.onConversationListUpdate(list(conversation), new ArrayList<>());
        });
        return id;
    }

    /**
     * Posts a change of a group in its chat, as the server does, to the user who made it and to
     * every member; those gone from the group get it too, their copy of the group marked deleted.
     */
    void post(XRushGroupNotify notify, List<XRushContact> gone) {
        XRushMessage message = newMessage(notify.mGroupId, XRushChatType.GROUP_CHAT, 0, "");
        message.mMessageType = XRushMessageType.GROUP_ACTION;
        message.mGroupChatNotify = notify;
        message.mMessageSendStatus = XRushMessageSendStatus.DELIVERED;
        receive(message, notify.mGroupId, api.myRushId(), 0);
        deliver(message);
        for (XRushContact user : gone) {
            if (user.mContactId != 0) {
                XRushGroup left = ApiStandIn.copy(api.contacts.getGroupById(notify.mGroupId));
                left.mIsDeleted = true;
                api.user(user.mContactId).contacts.groups.put(left.mGroupId, left);
                if (user.mContactId != api.myRushId()) {
                    api.user(user.mContactId).chat.receive(message, left.mGroupId, user.mContactId, 0);
                }
            }
        }
    }

    /**
     * Hands a sent message to the other users it is for: a single chat's addressee, a group's owner
     * and members (a mail contact at a user's address too), each member's copy of the group made
     * the sender's, as the server keeps one group for all.
     */
    private void deliver(XRushMessage sent) {
        long me = api.myRushId();
        if (sent.mChatType == XRushChatType.SINGLE_CHAT && sent.mToId != 0 && sent.mToId != me) {
            api.user(sent.mToId).chat.receive(sent, String.valueOf(me), sent.mToId, me);
        }
        XRushGroup group = sent.mChatType == XRushChatType.GROUP_CHAT ? api.contacts.getGroupById(sent.mChatId) : null;
        if (group != null) {
            List<Long> members = new ArrayList<>();
            members.add(group.mOwnerId);
            for (XRushContact member : group.mRushContacts) {
                members.add(member.mContactId);
            }
            for (XRushContact member : group.mMailContacts) {
                members.add(member.mContactId);
            }
            for (long member : new LinkedHashSet<>(members)) {
                if (member != 0 && member != me) {
                    api.user(member).contacts.groups.put(group.mGroupId, ApiStandIn.copy(group));
                    api.user(member).chat.receive(sent, group.mGroupId, member, 0);
                }
            }
        }
    }

    /**
     * Lands unread in this user's conversation, its media with the URL only (the sender's file is
     * not this user's), read if this user sent it (a group's notice); the app hears of it while
     * this user is logged in.
     */
    private void receive(XRushMessage sent, String chatId, long owner, long toId) {
        XRushMessage message = ApiStandIn.copy(sent);
        message.mChatId = chatId;
        message.mMedia.mLocation = "";
        message.mIsOutgoing = sent.mFromId == owner;
        message.mMessageStatus = message.mIsOutgoing ? XRushMessageStatus.READ : XRushMessageStatus.UNREAD;
        messagesOf(chatId).add(message);
        XRushConversation conversation = conversations.computeIfAbsent(chatId, id -> new XRushConversation(chatId,
                message.mChatType, owner, toId, "", 0, message.mDate, false, false, 0, false, "", null, false, 0, 0));
        conversation.mMsg = message;
        conversation.mMsgId = message.mMsgId;
        conversation.mDate = message.mDate;
        conversation.mUnreadCount += message.mIsOutgoing ? 0 : 1;
        if (api.chat == this) {
            ArrayList<XRushMessage> received = new ArrayList<>(Collections.singletonList(message));
            api.chat(o -> {
                o.onReceivedMessages(api.token(), received);
                o.onConversationListUpdate(list(conversation), new ArrayList<>());
            });
        }
    }

    /**
     * For a test: the user with that address sends the logged-in user the text from their own
     * device, and the chat server relays it.
     */
    public static void receiveFrom(String email, String text) {
        ApiStandIn api = ApiStandIn.running;
        long me = api.myRushId();
        long from = api.contacts.getContactInfoByEmail(email).mContactId;
        XRushMessage message = api.chat.newMessage(String.valueOf(me), XRushChatType.SINGLE_CHAT, me, "");
        message.mFromId = from;
        message.mMessage = text;
        message.mMessageSendStatus = XRushMessageSendStatus.DELIVERED;
        api.chat.receive(message, String.valueOf(from), me, from);
    }

    @Override
    public long deleteConversation(XRushConversation conversation, boolean removeActually) {
        long id = api.token();
        boolean held = conversations.remove(conversation.mChatId) != null;
        if (removeActually) {
            messages.remove(conversation.mChatId);
        }
        api.chat(o -> o.onDeleteConversation(id, conversation, removeActually, held));
        return id;
    }

    @Override
    public XRushMessage deserializeMessage(byte[] data) {
        return (XRushMessage) ApiStandIn.fromBytes(data);
    }

    @Override
    public void setCurrentChatId(String chatId) {
        currentChatId = chatId;
    }
}
