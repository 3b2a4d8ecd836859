/*
 * Serializable holder for chat search results, split into four lists: conversations matched by
 * contact name, by group title and by group member, plus per-chat message results. Each list is
 * stored and returned as the same reference that was passed in, with no copy.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class XChatSearchResult implements Serializable {
    public ArrayList<XRushConversation> mContactNameChats;
    public ArrayList<XRushConversation> mGroupTitleChats;
    public ArrayList<XRushConversation> mGroupMemberChats;
    /**
     * Unlike the other three lists, this one holds XChatMessagesResult entries, each pairing a
     * conversation with its messages.
     */
    public ArrayList<XChatMessagesResult> mChatMessages;

    public XChatSearchResult() {
    }

    public XChatSearchResult(ArrayList<XRushConversation> contactNameChats, ArrayList<XRushConversation> groupTitleChats, ArrayList<XRushConversation> groupMemberChats, ArrayList<XChatMessagesResult> chatMessages) {
        this.mContactNameChats = contactNameChats;
        this.mGroupTitleChats = groupTitleChats;
        this.mGroupMemberChats = groupMemberChats;
        this.mChatMessages = chatMessages;
    }

    public ArrayList<XRushConversation> getContactNameChats() {
        return mContactNameChats;
    }

    public ArrayList<XRushConversation> getGroupTitleChats() {
        return mGroupTitleChats;
    }

    public ArrayList<XRushConversation> getGroupMemberChats() {
        return mGroupMemberChats;
    }

    public ArrayList<XChatMessagesResult> getChatMessages() {
        return mChatMessages;
    }

    /**
     * A null list prints as null. A non-null list prints through its own toString, so nested
     * entries expand inline.
     */
    @Override
    public String toString() {
        return "XChatSearchResult{" +
                "mContactNameChats=" + mContactNameChats +
                ", mGroupTitleChats=" + mGroupTitleChats +
                ", mGroupMemberChats=" + mGroupMemberChats +
                ", mChatMessages=" + mChatMessages +
                "}";
    }
}
