/*
 * Represents one chat search result and routes a click on it to the matching screen. The click
 * first records the search keyword in chat search history, then chooses by match type:
 * conversation-level matches open that chat directly. Message matches open either a message search
 * within the chat or the chat positioned at the single hit.
 */
package com.ralleria.ui.bindingadapter.node;

import android.view.View;

import com.ralleria.chat.ChatSearchStore;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.chat.ChatSearchActivity;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushSearchType;

import javax.inject.Inject;

public class ChatSearchItemNode extends DataNode<ChatSearchStore.ChatSearchItem> {
    public final String keyword;
    @Inject public ContactStore contactStore;
    @Inject public PersonalPreferenceStore preferenceStore;
    @Inject public ConversationStore conversationStore;
    @Inject public IChatManager chatManager;

    public ChatSearchItemNode(ChatSearchStore.ChatSearchItem data, String keyword) {
        super(data);
        this.keyword = keyword;
    }

    public ChatSearchStore.ChatSearchItem getItem() {
        return data;
    }

    @Override
    public void inject(NodeGraph injector) {
        injector.injectChatSearchItemNode(this);
    }

    public void onItemClick(View view) {
        chatManager.saveRushSearchHistory(XRushSearchType.CHAT, keyword);
        // Match types without a case leave the switch untouched, so for them only the history
        // entry is saved.
        switch (data.matchType) {
            case CONTACT_NAME:
            case GROUP_TITLE:
            case GROUP_MEMBER:
                ChatActivity.startChatById(view.getContext(), data.conversation.mChatId);
                break;
            case MESSAGES:
                // More than one matching message opens a keyword search scoped to the result's
                // chat; otherwise the branch expects exactly one message at index 0 and opens the
                // chat at that message's id and date.
                if (data.messagesResult.mMessages.size() > 1) {
                    ChatSearchActivity.startMessageSearch(view.getContext(),
                            data.messagesResult.mChat.mChatId, keyword);
                } else {
                    XRushMessage message = data.messagesResult.mMessages.get(0);
                    ChatActivity.startChatWithSearch(view.getContext(), message.mChatId,
                            message.mMsgId, message.mDate, keyword);
                }
                break;
        }
    }
}
