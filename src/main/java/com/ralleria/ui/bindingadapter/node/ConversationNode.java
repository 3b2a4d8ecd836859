/*
 * Wraps one XRushConversation as a bindable node for a chat list row. Tapping opens the chat, and
 * the swipe actions pin, unpin, mark read or unread, or delete the conversation. topConversation,
 * unTopConversation, markRead, markUnread and deleteConversation each log a named event through
 * FlurryLogger after acting. Deletion is handed to an optional DeleteExecutor set by whoever owns
 * the list.
 */
package com.ralleria.ui.bindingadapter.node;

import android.view.View;

import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushConversation;

public class ConversationNode extends DataNode<XRushConversation> {

    public PersonalPreferenceStore preferenceStore;

    public ContactStore contactStore;

    public IChatManager chatManager;

    public ConversationStore conversationStore;

    private DeleteExecutor deleteExecutor;

    public ConversationNode(XRushConversation data) {
        super(data);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ConversationNode setDeleteExecutor(DeleteExecutor deleteExecutor) {
        this.deleteExecutor = deleteExecutor;
        return this;
    }

    public XRushConversation getConversation() {
        return data;
    }

    public void onItemClick(View view) {
        ChatActivity.startConversation(view.getContext(), data);
    }

    /**
     * Marks the conversation read without logging an event, unlike markRead.
     */
    public void onActionClick(View view) {
        markReadIfUnread();
    }

    public void topConversation(View view) {
        chatManager.topConversation(data);
        FlurryLogger.logEvent("chat_list_slide_left_top");
    }

    public void unTopConversation(View view) {
        chatManager.unTopConversation(data);
        FlurryLogger.logEvent("chat_list_slide_left_untop");
    }

    public void markRead(View view) {
        markReadIfUnread();
        FlurryLogger.logEvent("chat_list_slide_left_read");
    }

    public void markUnread(View view) {
        chatManager.unreadConversation(data);
        FlurryLogger.logEvent("chat_list_slide_left_unread");
    }

    /**
     * With no executor set, nothing is deleted, yet the delete event is still logged.
     */
    public void deleteConversation(View view) {
        if (deleteExecutor != null) {
            deleteExecutor.delete(data);
        }
        FlurryLogger.logEvent("chat_list_slide_left_delete");
    }

    /**
     * Treats the conversation as unread if it has unread messages or was marked unread by hand. A
     * count of 0 with the manual flag set still calls readConversation; a count of 0 with no flag
     * skips the call.
     */
    private void markReadIfUnread() {
        if (data.mUnreadCount > 0 || data.mIsUnreadManually) {
            chatManager.readConversation(data);
        }
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectConversationNode(this);
    }

    /**
     * Callback supplied by the list owner to remove one conversation.
     */
    public interface DeleteExecutor {
        void delete(XRushConversation conversation);
    }

}
