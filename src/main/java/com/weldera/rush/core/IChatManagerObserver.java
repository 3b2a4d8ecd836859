/*
 * Declares callbacks for chat events and results: message delivery states, conversation list loads
 * and changes, history and search results, and the start and finish of syncing new messages. Most
 * callbacks carry a long requestId, the same type that the chat manager's load, search and
 * conversation-state calls return, while the list-update and sync callbacks carry none.
 */
package com.weldera.rush.core;

import java.util.ArrayList;

public interface IChatManagerObserver {

    //received messages
    void onReceivedMessages(long requestId,ArrayList<XRushMessage> messages);

    //sent message
    void onSentMessage(long requestId,XRushMessage sentM);

    //delivered message
    void onDeliveredMessage(long requestId,XRushMessage deliveredM);

    //failed message
    void onFailedMessage(long requestId,XRushMessage failedM,XSendMessageFailType failedType);

    //read messages
    void onReadedMessages(long requestId,ArrayList<XRushMessage> readedMList);

    //content read message
    void onContentReadedMessage(long requestId,XRushMessage contentMessage);

    /**
     * Here the boolean is named error, while the history and refer-message callbacks use
     * isComplete and the delete callbacks use isSuccess, so each flag's meaning must be read per
     * method.
     */
    void onLoadLatestRushTaskMessage(long requestId, XRushMessage message, boolean error);

    //XConversationList
    void onLoadConversationListComplete(long requestId, ArrayList<XRushConversation> list);

    //X Conversation Update
    void onConversationListUpdate(ArrayList<XRushConversation> added,ArrayList<XRushConversation> deleted);

    void onLoadConversationByChatIdComplete(long requestId, XRushConversation conversation, boolean error);

    void onLoadConversationHistoryComplete(long requestId,String chatId,ArrayList<XRushMessage> list,boolean isComplete);

    void onLoadReferMessageByMsgIdComplete(long requestId,XRushMessage message,boolean isComplete);

    void onIsReadyForLoadMessageHistory(String chatId, boolean ready);

    /**
     * Echoes the chatId, lastUId and the two counts from the request, with a separate message list
     * for each side.
     */
    void onLoadMessagesAroundComplete(long requestId, String chatId, String lastUId, int befaore, int after,
                                      ArrayList<XRushMessage> before_list, ArrayList<XRushMessage> after_list);

    // rush search
    void onSearchChatsComplete(long requestId, String keyword, XChatSearchResult result);

    void onSearchMessagesComplete(long requestId, String chatId, String keyword, ArrayList<XRushMessage> xMessageList, long timestamp, boolean loadNextPage);

    void onLoadRushSearchHistoryComplete(long requestId, XRushSearchType rushSearchType, ArrayList<XRushSearchRow> historyList);

    void onDeleteRushSearchHistoryComplete(long requestId, XRushSearchType rushSearchType);

    void onDeleteSendFailedMessageComplete(long requestId, XRushMessage xRushMessage, boolean isSuccess);

    void onSyncNewMessageStarted();
    void onSyncNewMessageFinished();

    void onConversationMutedChanged(long requestId, XRushConversation conversation);
    void onConversationToppedChanged(long requestId, XRushConversation conversation);
    /**
     * clearMessages mirrors the boolean that the manager's deleteConversation passes to native
     * code; isSuccess carries the outcome.
     */
    void onDeleteConversation(long requestId,XRushConversation c,boolean clearMessages,boolean isSuccess);
}
