/*
 * Serializable pairing of a conversation with a list of its messages. The no-arg constructor
 * leaves both fields null. The full constructor stores the given list reference without copying
 * it, so later changes to that list show through getMessages.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class XChatMessagesResult implements Serializable {
    public XRushConversation mChat;
    public ArrayList<XRushMessage> mMessages;

    public XChatMessagesResult() {
    }

    public XChatMessagesResult(XRushConversation chat, ArrayList<XRushMessage> messages) {
        this.mChat = chat;
        this.mMessages = messages;
    }

    public XRushConversation getChat() {
        return mChat;
    }

    public ArrayList<XRushMessage> getMessages() {
        return mMessages;
    }

    @Override
    public String toString() {
        return "XChatMessagesResult{" +
                "mChat=" + mChat +
                ", mMessages=" + mMessages +
                "}";
    }
}
