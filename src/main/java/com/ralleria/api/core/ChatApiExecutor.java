/*
 * Wraps an IChatManager for the CoreApiExecutor base class. createChatManager returns a manager
 * whose queries and message builders call api directly. Its requests that change state, load or
 * search are built into named actions with a key and key/value fields, then passed to executeAsync
 * or executeSync. createChatManagerObserver returns the matching observer, which turns manager
 * notifications into actions too. Unprompted changes go to onEvent, and completions carrying an id
 * go to onCallback. Action names and keys therefore come in pairs, for example "message_send"
 * keyed by message id in sendMessage, onSentMessage and onFailedMessage.
 */
package com.ralleria.api.core;

import com.ralleria.flux.api.CoreApiExecutor;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IChatManagerObserver;
import com.weldera.rush.core.XChatSearchResult;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushSearchRow;
import com.weldera.rush.core.XRushSearchType;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XSendMessageFailType;

import java.util.ArrayList;

/**
 * The base class is parameterised by the manager and observer types, and the two factory overrides
 * below supply one of each.
 */
public class ChatApiExecutor extends CoreApiExecutor<IChatManager, IChatManagerObserver> {

    @Override
    protected IChatManager createApi() {
        // Returns the wrapping manager built by createChatManager, not the api instance itself.
        return createChatManager();
    }

    @Override
    protected IChatManagerObserver createObserver() {
        return createChatManagerObserver();
    }

    /**
     * The given manager goes to the base constructor, and the wrapper methods below reach the
     * underlying manager through the inherited api field.
     */
    public ChatApiExecutor(IChatManager chatManager) {
        super(chatManager);
    }

    /**
     * Each method casts api to IChatManager on every call, so api must implement IChatManager or
     * a ClassCastException follows.
     */
    protected IChatManager createChatManager() {

        // As an anonymous inner class, the wrapper calls executeAsync, executeSync, onEvent and
        // createAction on the enclosing executor instance.
        IChatManager chatManager = new IChatManager() {

            @Override
            public XRushMessage createNewMessage(XRushContact toContact) {
                // A plain forward: no action is built and no event is raised.
                return ((IChatManager)api).createNewMessage(toContact);
            }

            @Override
            public XRushMessage createNewGroupMessage(XRushGroup toGroup) {
                return ((IChatManager)api).createNewGroupMessage(toGroup);
            }

            @Override
            public XRushMessage createNewEmailMessage(String toEmail) {
                return ((IChatManager)api).createNewEmailMessage(toEmail);
            }

            @Override
            public XRushMessage createNewCalendarMessage(XRushTask task, String toUserId, long unixtime) {
                return ((IChatManager)api).createNewCalendarMessage(task, toUserId, unixtime);
            }

            @Override
            public XRushConversation createNewConversation(XRushContact toContact) {
                // The event is raised synchronously after the underlying call returns and before
                // the caller receives the conversation. A null result throws on mChatId before any
                // event is sent.
                XRushConversation conversation = ((IChatManager)api).createNewConversation(toContact);
                onEvent(createAction("conversation_created", conversation.mChatId, "data", conversation));
                return conversation;
            }

            @Override
            public XRushConversation createNewGroupConversation(XRushGroup toGroup) {
                // Same pattern as createNewConversation: forward, publish "conversation_created"
                // keyed by the new chat id, then return.
                XRushConversation conversation = ((IChatManager)api).createNewGroupConversation(toGroup);
                onEvent(createAction("conversation_created", conversation.mChatId, "data", conversation));
                return conversation;
            }

            @Override
            public XRushConversation createNewEmailConversation(String toEmail) {
                XRushConversation conversation = ((IChatManager)api).createNewEmailConversation(toEmail);
                onEvent(createAction("conversation_created", conversation.mChatId, "data", conversation));
                return conversation;
            }

            @Override
            public XRushMessage updateMessage(XRushMessage msg) {
                return ((IChatManager)api).updateMessage(msg);
            }

            @Override
            public long sendMessage(final XRushMessage msg) {
                // Keyed by the message id. The message is passed twice, as the "data" field and as
                // the trailing argument to executeAsync. The same name and key are rebuilt in
                // onSentMessage and onFailedMessage.
                return executeAsync(createAction("message_send", msg.getMsgId(), "data", msg), msg);
            }

            @Override
            public long deleteConversation(XRushConversation conversation, boolean onlyDeleteLocal) {
                // onlyDeleteLocal is carried both as an action field and as an argument.
                // onDeleteConversation repeats it next to the manager's success flag.
                return executeAsync(createAction("conversation_delete", conversation.getChatId(), "data", conversation, "only_delete_local", onlyDeleteLocal), conversation, onlyDeleteLocal);
            }

            @Override
            public XRushMessage deserializeMessage(byte[] data) {
                return ((IChatManager)api).deserializeMessage(data);
            }

            @Override
            public long loadReferMessageByMsgId(String msgId) {
                // The message id is both the key and the "msg_id" field. The completion handler
                // keys by the returned message's mMsgId instead.
                return executeAsync(createAction("message_load_refer", msgId, "msg_id", msgId), msgId);
            }

            @Override
            public long loadConversationList() {
                // No key and no arguments. onLoadConversationListComplete also builds
                // "conversation_load_list" with a null key.
                return executeAsync(createAction("conversation_load_list", null));
            }

            @Override
            public long loadConversationByChatId(String chatId) {
                return 0;
            }

            @Override
            public long loadConversationHistory(String otherChatId,
                    String lastMsgId, long lastDate, int count) {
                // Keyed by the chat id, with lastDate stored under "offset" and count under
                // "limit". For example, ("c1", "m9", 500, 20) gives "message_load" keyed "c1" with
                // chat_id c1, msg_id m9, offset 500 and limit 20. The completion is keyed by the
                // chat id the manager reports.
                return executeAsync(createAction("message_load",
                        otherChatId, "chat_id", otherChatId, "msg_id", lastMsgId, "offset", lastDate, "limit", count), otherChatId, lastMsgId, lastDate, count);
            }

            @Override
            public long readContentMessage(XRushMessage message) {
                // Completes through onContentReadedMessage, which reuses the same action name and
                // message-id key.
                return executeAsync(createAction("message_content_read", message.getMsgId(), "data", message), message);
            }

            @Override
            public long readConversation(XRushConversation conversation) {
                // executeSync returns an object that is cast to Long and unboxed, so a null or
                // non-Long result throws here. This method builds the same action as
                // unreadConversation, so the action itself does not record which of the two was
                // called.
                return (Long) executeSync(createAction("conversation_read_change", conversation.getChatId(), "data", conversation), conversation);
            }

            @Override
            public long unreadConversation(XRushConversation conversation) {
                // Identical action to readConversation; the same cast-and-unbox rule applies.
                return (Long) executeSync(createAction("conversation_read_change", conversation.getChatId(), "data", conversation), conversation);
            }

            @Override
            public long topConversation(XRushConversation conversation) {
                // Shares "conversation_top_change" with unTopConversation. Both complete through
                // onConversationToppedChanged.
                return executeAsync(createAction("conversation_top_change", conversation.getChatId(), "data", conversation), conversation);
            }

            @Override
            public long unTopConversation(XRushConversation conversation) {
                return executeAsync(createAction("conversation_top_change", conversation.getChatId(), "data", conversation), conversation);
            }

            @Override
            public long muteConversation(final XRushConversation conversation) {
                // Shares "conversation_mute_change" with unmuteConversation. Both complete through
                // onConversationMutedChanged.
                return executeAsync(createAction("conversation_mute_change", conversation.getChatId(), "data", conversation), conversation);
            }

            @Override
            public long unmuteConversation(XRushConversation conversation) {
                return executeAsync(createAction("conversation_mute_change", conversation.getChatId(), "data", conversation), conversation);
            }

            @Override
            public long deleteSendFailedMessage(XRushMessage message) {
                // Completes through onDeleteSendFailedMessageComplete, which passes on the
                // manager's own success flag.
                return executeAsync(createAction("message_delete_failed", message.getMsgId(), "data", message), message);
            }

            @Override
            public void setCurrentChatId(String chatId) {
                ((IChatManager)api).setCurrentChatId(chatId);
            }

            @Override
            public String getCurrentChatId() {
                return ((IChatManager)api).getCurrentChatId();
            }

            @Override
            public boolean isReadyForLoadMessageHistory(String chatId) {
                // Returns the manager's current answer directly. A separate observer callback,
                // onIsReadyForLoadMessageHistory, also publishes readiness as an event keyed by
                // chat id.
                return ((IChatManager)api).isReadyForLoadMessageHistory(chatId);
            }

            @Override
            public XRushConversation getConversationByChatId(String chatId) {
                return ((IChatManager)api).getConversationByChatId(chatId);
            }

            @Override
            public XRushConversation getConversationByToContact(XRushContact toContact) {
                return ((IChatManager)api).getConversationByToContact(toContact);
            }

            @Override
            public long loadLatestRushTaskMessage() {
                // Null key. The completion onLoadLatestRushTaskMessage also uses a null key.
                return executeAsync(createAction("calendar_load_latest", null));
            }

            @Override
            public long searchChats(String key) {
                // The search text itself is the key. onSearchChatsComplete keys its action by the
                // chat id the manager reports instead.
                return executeAsync(createAction("message_search_chats", key), key);
            }

            @Override
            public long searchMessages(String chatId, String key, long offset, int limit) {
                // The key is hashArgs(chatId, key). onSearchMessagesComplete rebuilds it with the
                // same two arguments in the same order, so changing either side alone changes only
                // one key.
                return executeAsync(createAction("message_search_messages", hashArgs(chatId, key),
                        "chat_id", chatId, "key", key, "offset", offset, "limit", limit), chatId, key, offset, limit);
            }

            @Override
            public long loadMessagesAround(String chatId, String msgId, long date, int oldCount, int newCount) {
                // The key is hashArgs(chatId, msgId), rebuilt with the same argument order in
                // onLoadMessagesAroundComplete.
                return executeAsync(createAction("message_load_around", hashArgs(chatId, msgId),
                        "chat_id", chatId, "msg_id", msgId, "date", date, "old_count", oldCount, "new_count", newCount), chatId, msgId, date, oldCount, newCount);
            }

            @Override
            public void saveRushSearchHistory(XRushSearchType type, String key) {
                // Runs synchronously, ignores the result and uses a null key, so the void
                // signature holds whatever executeSync returns.
                executeSync(createAction("message_search_save_history", null, "type", type, "key", key), type, key);
            }

            @Override
            public long loadRushSearchHistory(XRushSearchType type) {
                // type.name() is the key, so a null type throws before executeAsync runs. The
                // load-history completion derives its key the same way.
                return executeAsync(createAction("message_search_load_history", type.name(), "type", type), type);
            }

            @Override
            public long deleteRushSearchHistory(XRushSearchType type) {
                // Same key rule as loading: type.name(), rebuilt in
                // onDeleteRushSearchHistoryComplete.
                return executeAsync(createAction("message_search_delete_history", type.name(), "type", type), type);
            }
        };

        return chatManager;
    }

    /**
     * Notifications with a request id become onCallback results, and the rest become onEvent
     * broadcasts.
     */
    protected IChatManagerObserver createChatManagerObserver() {

        IChatManagerObserver chatManagerObserver = new IChatManagerObserver() {
            @Override
            public void onDeliveredMessage(long id, XRushMessage msg) {
                // Delivery, receipt and read notifications carry no key, so they are published as
                // events with a null key.
                onEvent(createAction("message_delivered", null, "data", msg));
            }

            @Override
            public void onReceivedMessages(long id, ArrayList<XRushMessage> messages) {
                // Lists go under "data_list", while single objects elsewhere go under "data".
                onEvent(createAction("message_received", null, "data_list", messages));
            }

            @Override
            public void onReadedMessages(long id, ArrayList<XRushMessage> messages) {
                onEvent(createAction("message_read", null, "data_list", messages));
            }

            @Override
            public void onContentReadedMessage(long id, XRushMessage message) {
                // Success is always reported as true, and the key is the message id, matching
                // readContentMessage.
                onCallback(id, true, createAction("message_content_read", message.getMsgId(), "data", message));
            }

            @Override
            public void onFailedMessage(long id, XRushMessage msg, XSendMessageFailType sendMessageFailType) {
                // A send failure is published as an event keyed by message id, and the pending
                // "message_send" request id is completed as unsuccessful.
                onEvent(createAction("message_send_failed", msg.getMsgId(), "data", msg, "fail_type", sendMessageFailType));
                onCallback(id, false, createAction("message_send", msg.getMsgId(), "data", msg, "fail_type", sendMessageFailType));
            }

            @Override
            public void onSentMessage(long id, XRushMessage msg) {
                // Completes the pending "message_send" request as successful with the same
                // message-id key that sendMessage used.
                onCallback(id, true, createAction("message_send", msg.getMsgId(), "data", msg));
            }

            @Override
            public void onLoadConversationListComplete(long id, ArrayList<XRushConversation> conversations) {
                onCallback(id, true, createAction("conversation_load_list", null, "data_list", conversations));
            }

            @Override
            public void onLoadConversationHistoryComplete(long id, String chatId, ArrayList<XRushMessage> messages, boolean hasMore) {
                // The has_more flag from the manager is passed through unchanged next to the
                // loaded messages.
                onCallback(id, true, createAction("message_load", chatId, "chat_id", chatId, "data_list", messages, "has_more", hasMore));
            }

            @Override
            public void onConversationListUpdate(ArrayList<XRushConversation> updatedConversations, ArrayList<XRushConversation> deletedConversations) {
                // Updated and deleted conversations travel together in one event, under separate
                // list fields.
                onEvent(createAction("conversation_list_update", null, "update_data_list", updatedConversations, "delete_data_list", deletedConversations));
            }

            @Override
            public void onConversationMutedChanged(long id, XRushConversation conversation) {
                onCallback(id, true, createAction("conversation_mute_change", conversation.getChatId(), "data", conversation));
            }

            @Override
            public void onConversationToppedChanged(long id, XRushConversation conversation) {
                onCallback(id, true, createAction("conversation_top_change", conversation.getChatId(), "data", conversation));
            }

            @Override
            public void onDeleteConversation(long id, XRushConversation conversation, boolean onlyDeleteLocal, boolean success) {
                // Unlike most completions here, success comes from the manager rather than being
                // fixed to true.
                onCallback(id, success, createAction("conversation_delete", conversation.getChatId(), "data", conversation, "only_delete_local", onlyDeleteLocal));
            }

            @Override
            public void onDeleteSendFailedMessageComplete(long id, XRushMessage msg, boolean success) {
                onCallback(id, success, createAction("message_delete_failed", msg.getMsgId(), "data", msg));
            }

            @Override
            public void onIsReadyForLoadMessageHistory(String chatId, boolean readyForLoad) {
                // The readiness result is published as an event rather than a callback because the
                // notification carries no request id.
                onEvent(createAction("message_ready_to_load", chatId, "ready", readyForLoad));
            }

            @Override
            public void onLoadReferMessageByMsgIdComplete(long id, XRushMessage msg, boolean success) {
                // msg.mMsgId is read even when success is false, so a null message throws before
                // onCallback runs.
                onCallback(id, success, createAction("message_load_refer", msg.mMsgId, "data", msg));
            }

            @Override
            public void onLoadLatestRushTaskMessage(long id, XRushMessage msg, boolean success) {
                // Null key, matching loadLatestRushTaskMessage.
                onCallback(id, success, createAction("calendar_load_latest", null, "data", msg));
            }

            @Override
            public void onSyncNewMessageStarted() {
                // The start and finish of a sync are broadcast as keyless events.
                onEvent(createAction("conversation_sync_start", null));
            }

            @Override
            public void onSyncNewMessageFinished() {
                onEvent(createAction("conversation_sync_finished", null));
            }

            @Override
            public void onSearchChatsComplete(long id, String chatId, XChatSearchResult result) {
                // The key here is the chat id the manager reports, not the search text that
                // searchChats used as its key.
                onCallback(id, true, createAction("message_search_chats", chatId, "data", result));
            }

            @Override
            public void onSearchMessagesComplete(long id, String chatId, String key, ArrayList<XRushMessage> messages, long lastDate, boolean hasMore) {
                // The returned lastDate goes back under the same "offset" field name the request
                // used, together with has_more.
                onCallback(id, true, createAction("message_search_messages", hashArgs(chatId, key), "chat_id", chatId, "key", key, "data_list", messages, "offset", lastDate, "has_more", hasMore));
            }

            @Override
            public void onLoadRushSearchHistoryComplete(long id, XRushSearchType type, ArrayList<XRushSearchRow> rows) {
                // Search rows for this type are returned under "data_list", keyed by type.name().
                onCallback(id, true, createAction("message_search_load_history", type.name(), "type", type, "data_list", rows));
            }

            @Override
            public void onDeleteRushSearchHistoryComplete(long id, XRushSearchType type) {
                onCallback(id, true, createAction("message_search_delete_history", type.name(), "type", type));
            }

            @Override
            public void onLoadMessagesAroundComplete(long id, String chatId, String msgId, int oldCount, int newCount, ArrayList<XRushMessage> oldMessages, ArrayList<XRushMessage> newMessages) {
                // Both the older and newer message lists are sent, under "old_data" and
                // "new_data", along with the counts that were requested.
                onCallback(id, true, createAction("message_load_around", hashArgs(chatId, msgId), "chat_id", chatId, "msg_id", msgId, "old_count", oldCount, "new_count", newCount, "old_data", oldMessages, "new_data", newMessages));
            }

            @Override
            public void onLoadConversationByChatIdComplete(long id, XRushConversation conv, boolean succ) {
            }

        };

        return chatManagerObserver;
    }
}
