package com.ralleria.chat;

import android.support.v4.util.ArrayMap;

import com.ralleria.application.RushStore;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.injections.user.store.StoreGraph;
import com.ralleria.ui.widget.chat.ChatEditText;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.SortedList;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushGroup;

import java.util.List;
import java.util.Map;

/**
 * Holds the conversation list, one draft per chat and the unread total. The list is filled from
 * the chat actions in onAction, one entry per chat id, topped chats first and then newest first.
 */
public class ConversationStore extends RushStore {

    IChatManager chatManager;

    private final SortedList<XRushConversation> conversations =
            new SortedList<>(XRushConversation.class, new ConversationSortStrategy());

    private final Map<String, StoreField<ChatEditText.DraftInfo>> drafts = new ArrayMap<>();

    private final StoreField<Integer> unreadCount = StoreField.of(0);

    /**
     * Chat ids of group chats whose local group was just created.
     */
    private final StoreField<String> chatIdField = StoreField.create();

    /**
     * Every conversation that is created or updated, once it is in the list.
     */
    private final StoreField<XRushConversation> conversationField = StoreField.create();

    public ObservableList<XRushConversation> getConversations() {
        return conversations;
    }

    /**
     * null when the chat is not in the list.
     */
    public XRushConversation getConversationByChatId(String chatId) {
        return conversations.getById(chatId);
    }

    /**
     * The field is created on first request and kept, so a draft outlives the chat screen.
     */
    public ObservableValue<ChatEditText.DraftInfo> observeDraft(String chatId) {
        return draftField(chatId).observable();
    }

    public ObservableValue<Integer> observeUnreadCount() {
        return unreadCount.observable();
    }

    public ObservableValue<String> chatIdEvents() {
        return chatIdField.observable();
    }

    public ObservableValue<XRushConversation> conversationEvents() {
        return conversationField.observable();
    }

    @Override
    public void inject(StoreGraph graph) {
        graph.injectConversationStore(this);
    }

    @Override
    public void onAction(Action action) {
        switch (action.type) {
            case "conversation_load_list":
                handleConversationLoadList(action);
                break;
            case "conversation_list_update":
                handleConversationListUpdate(action);
                break;
            case "conversation_created":
                putConversation((XRushConversation) action.getData("data"));
                break;
            case "conversation_delete":
                handleConversationDelete(action);
                break;
            case "conversation_mute_change":
            case "conversation_top_change":
                if (action.getState() == 1) {
                    putConversation((XRushConversation) action.getData("data"));
                }
                break;
            case "conversation_read_change":
                // The read and unread calls are synchronous, so the core already holds the new
                // state when this action arrives.
                handleConversationReadChange(action);
                break;
            case "message_save_draft":
                draftField((String) action.getData("chat_id"))
                        .setValue((ChatEditText.DraftInfo) action.getData("data"));
                break;
            case "contact_create_local_group":
                handleCreateLocalGroup(action);
                break;
        }
    }

    private void handleConversationLoadList(Action action) {
        if (action.getState() == 1) {
            List<XRushConversation> list = action.getData("data_list");
            conversations.setAll(list);
            updateUnreadCount();
        }
    }

    private void handleConversationListUpdate(Action action) {
        List<XRushConversation> updated = action.getData("update_data_list");
        List<XRushConversation> deleted = action.getData("delete_data_list");
        conversations.beginBatchedUpdates();
        if (!CollectionUtils.isEmpty(deleted)) {
            for (XRushConversation conversation : deleted) {
                conversations.remove(conversation);
            }
        }
        if (!CollectionUtils.isEmpty(updated)) {
            for (XRushConversation conversation : updated) {
                conversations.add(conversation);
            }
        }
        conversations.endBatchedUpdates();
        updateUnreadCount();
        if (!CollectionUtils.isEmpty(updated)) {
            for (XRushConversation conversation : updated) {
                conversationField.setValue(conversation);
            }
        }
    }

    private void handleConversationDelete(Action action) {
        if (action.getState() == 1) {
            XRushConversation conversation = (XRushConversation) action.getData("data");
            conversations.remove(conversation);
            updateUnreadCount();
        }
    }

    private void handleConversationReadChange(Action action) {
        XRushConversation conversation = chatManager.getConversationByChatId(action.subtype);
        if (conversation != null) {
            putConversation(conversation);
        }
    }

    /**
     * A new local group gets its group conversation at once. Its chat id is published first, so a
     * creator waiting for that id knows the conversation that follows is its own.
     */
    private void handleCreateLocalGroup(Action action) {
        if (action.getState() == 1) {
            XRushGroup group = (XRushGroup) action.getData("data");
            chatIdField.setValue(group.mGroupId);
            chatManager.createNewGroupConversation(group);
        }
    }

    private void putConversation(XRushConversation conversation) {
        conversations.add(conversation);
        updateUnreadCount();
        conversationField.setValue(conversation);
    }

    /**
     * Muted chats are left out of the total. A chat marked unread by hand counts as one.
     */
    private void updateUnreadCount() {
        int count = 0;
        for (XRushConversation conversation : conversations) {
            if (!conversation.mIsMuted) {
                count += conversation.mIsUnreadManually ? Math.max(1, conversation.mUnreadCount) : conversation.mUnreadCount;
            }
        }
        if (count != unreadCount.getValue()) {
            unreadCount.setValue(count);
        }
    }

    private StoreField<ChatEditText.DraftInfo> draftField(String chatId) {
        StoreField<ChatEditText.DraftInfo> field = drafts.get(chatId);
        if (field == null) {
            field = StoreField.create();
            drafts.put(chatId, field);
        }
        return field;
    }

    /**
     * Topped chats first, then the newest last message first.
     */
    private static class ConversationSortStrategy implements SortedList.SortStrategy<XRushConversation> {
        @Override
        public int compare(XRushConversation first, XRushConversation second) {
            if (first.mIsToped != second.mIsToped) {
                return first.mIsToped ? -1 : 1;
            }
            return (int) Math.signum(second.mDate - first.mDate);
        }

        /**
         * A conversation that arrives again always counts as changed, so rows and chat headers
         * bound to it redraw.
         */
        @Override
        public boolean areContentsTheSame(XRushConversation first, XRushConversation second) {
            return false;
        }

        @Override
        public Object getKey(XRushConversation item) {
            return item.mChatId;
        }
    }
}
