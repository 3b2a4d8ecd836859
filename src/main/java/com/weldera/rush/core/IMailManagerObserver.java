/*
 * Callback interface for the results of mail operations. Each method reports one finished, failed
 * or ongoing step, such as sign-up, account binding, folder and bundle loads, sending, drafts,
 * searches, and bulk actions on mails, threads and bundles. Many callbacks begin with a long
 * requestId. Others, such as onMailUpdateComplete or onSyncNewMailStarted, carry no id and name
 * only an account. Results come as ArrayList values and model types of this package. The outcome
 * takes different forms: a boolean status, an XServerResponse, an XSignUpStatus or an
 * XLoadMailMessageBodyStatus.
 */
package com.weldera.rush.core;

import java.util.ArrayList;

public interface IMailManagerObserver {

    /**
     * Reports sign-up together with the email and accessCode it used; the outcome is an
     * XSignUpStatus rather than a boolean.
     */
    void onSignUpComplete(long requestId, String email, String accessCode, XSignUpStatus signUpStatus);

    void onAddMailAccountComplete(long requestId, XMailAccount mailAccount, XServerResponse response);

    void onUpdateMailAccountComplete(long requestId, XMailAccount mailAccount, XServerResponse response);

    /**
     * Has no requestId. mailAddress and accountId arrive as two separate lists, and a failure is
     * told by status together with a text errorDescription.
     */
    void onBindExistEmailAccountComplete(ArrayList<String> mailAddress, ArrayList<String> accountId, boolean status, String errorDescription);

    void onRefreshTokenComplete(long requestId, String accoutId, XServerResponse response);

    /**
     * Hands over three lists of message heads for one account in a single call, split into added,
     * deleted and updated.
     */
    void onMailUpdateComplete(String accountId, ArrayList<XMailMessageHead> added, ArrayList<XMailMessageHead> deleted, ArrayList<XMailMessageHead> updated);

    void onFetchMailInFolderFailed(String accountId, String folderName, XServerResponse response);

    void onFetchMailFoldersFailed(String accountId, XServerResponse response);

    void onFetchMailsAtFirstComplete(String accountId, boolean status);

    void onMailFailBundleUpdate();

    void onLoadMailFailBundleComplete(long requestId, XMailFailBundle failBundle);

    void onLoadAllMailFailBundleComplete(long requestId, ArrayList<XMailFailBundle> failBundles);

    void onLoadMailConversationHistoryComplete(long requestId, String accountId, String conversationId, ArrayList<XMailMessageHead> messageHeads);

    void onSyncNewMailStarted(String mailAccount);

    void onSyncNewMailFinished(String mailAccount);

    void onLoadMailPreviewComplete(String accountId, ArrayList<XMailPreviewModel> previewModels, boolean loadMore);

    void onSwitchFolderComplete(XMailFolder mailFolder, boolean status);

    void onLoadMailFolderComplete();

    void onLoadMailBundleComplete();

    void onQueryMailAttachmentComplete(long requestId, XQueryMailAttachResult queryMailAttachResult);

    /**
     * Heads and bodies arrive as two separate lists, the heads typed XMailMessageHead and the
     * bodies XMailBody.
     */
    void onLoadAllSendFailedMessages(long requestId, String accountId, ArrayList<XMailMessageHead> heads, ArrayList<XMailBody> messages);

    /**
     * Works like onLoadAllSendFailedMessages but adds continueUpload and an int failedCount, which
     * is passed on its own beside the two lists.
     */
    void onLoadFailedMailMessages(long requestId, String accountId, ArrayList<XMailMessageHead> failedHeads, ArrayList<XMailBody> failedBodies,
                                  boolean continueUpload, int failedCount);

    void onFetchMailsComplete(long requestId, String accountId, boolean status);

    void onSendMailMessageComplete(long requestId, XSendMailReturnModel mailModel, boolean status);

    void onSaveMailDraftComplete(long requestId, XSendMailReturnModel mailModel, boolean status);

    void onUploadMailMessageComplete(long requestId, XSendMailModel mailModel, boolean status);

    void onDeleteMailDraftComplete(long requestId, String mailId, boolean status);

    /**
     * The status type XLoadMailMessageBodyStatus has LOADING as well as SUCCEED and FAILED, so a
     * handler must accept a value that is not final; fromCache is a separate flag.
     */
    void onLoadMailMessageBodyComplete(long requestId, XMailBody mailBody, XLoadMailMessageBodyStatus status, boolean fromCache);

    void onLoadMailMessageHeadComplete(long requestId, String accountId, String mailId, XMailMessageHead messageHead, boolean loadMore);

    void onLoadMailMessageHeadByUidComplete(long requestId, String accountId, XMailMessageHead messageHead, boolean loadMore);

    /**
     * This callback and onLoadMailsInFolderComplete both end with the two flags loadMore and
     * fromServer. The third argument is named mailId here, while the folder variant names it
     * folderId.
     */
    void onLoadNewMailsInFolderComplete(long requestId, String accountId, String mailId, long rushId, ArrayList<XMailMessageHead> messageHeads,
                                        boolean loadMore, boolean fromServer);

    void onLoadMailsInFolderComplete(long requestId, String accountId, String folderId, long rushId, ArrayList<XMailMessageHead> messageHeads,
                                     boolean loadMore, boolean fromServer);

    void onDeleteMailAccountsComplete(long requestId, ArrayList<String> accountIds, XServerResponse response);

    void onDeleteMailComplete(long requestId, String folderName, ArrayList<String> accountIds, boolean loadMore);

    /**
     * Unlike onDeleteMailComplete, the list here holds XMessageInfo values rather than strings,
     * and markRead says which way the read flag was set.
     */
    void onMarkReadMailComplete(long requestId, String folderName, ArrayList<XMessageInfo> accountIds, boolean loadMore, boolean markRead);

    void onTrashMailComplete(long requestId, String folderName, ArrayList<String> accountIds, boolean loadMore, boolean fromServer);

    void onStarMailComplete(long requestId, String folderName, ArrayList<XMessageInfo> messageInfos, boolean loadMore, boolean fromServer);

    void onDeleteThreadComplete(long requestId, String folderName, ArrayList<String> accountIds, boolean loadMore);

    void onMarkReadThreadComplete(long requestId, String folderName, ArrayList<String> accountIds, boolean loadMore, boolean markRead);

    void onTrashThreadComplete(long requestId, String folderName, ArrayList<String> accountIds, boolean loadMore, boolean fromServer);

    void onStarThreadComplete(long requestId, String folderName, ArrayList<String> accountIds, boolean loadMore, boolean fromServer);

    /**
     * Bundle variants take ArrayList<Integer> where the mail and thread variants take
     * ArrayList<String>.
     */
    void onMarkReadBundleComplete(long requestId, String bundleId, ArrayList<Integer> accountIds, boolean loadMore, boolean markRead);

    void onTrashBundleComplete(long requestId, String bundleId, ArrayList<Integer> accountIds, boolean loadMore, boolean fromServer);

    void onArchiveMailComplete(long requestId, String folderName, ArrayList<String> accountIds, String account, boolean loadMore);

    void onArchiveThreadComplete(long requestId, String folderName, ArrayList<String> accountIds, boolean loadMore);

    void onArchiveBundleComplete(long requestId, String folderName, ArrayList<Integer> accountIds, boolean loadMore);

    void onSpamMailComplete(long requestId, String folderName, ArrayList<String> accountIds, boolean loadMore, boolean fromServer);

    void onSpamThreadComplete(long requestId, String folderName, ArrayList<String> accountIds, boolean loadMore, boolean fromServer);

    void onSearchMailHistoryByEmailsComplete(long requestId, ArrayList<String> emails, ArrayList<XMailMessageHead> mails, boolean loadMore);

    void onSearchMailHistoryByRushIdComplete(long requestId, long rushId, ArrayList<XMailMessageHead> mails, boolean loadMore);

    /**
     * folderName and a list named targetFolders come first, followed by accountId and a single
     * sourceFolders string.
     */
    void onMoveMailToFolderComplete(long requestId, String folderName, ArrayList<String> targetFolders, String accountId, String sourceFolders,
                                    boolean loadMore);

    void onMoveThreadToFolderComplete(long requestId, String folderName, ArrayList<String> targetFolders, String accountId, String sourceFolders,
                                      boolean loadMore);

    /**
     * The target here is an int toCat, matching the int targetBundle of
     * onMoveThreadToBundleComplete, while the source fromCat is a String.
     */
    void onMoveMailToBundleComplete(long requestId, String cat, ArrayList<String> targetCats, String fromCat, int toCat, boolean loadMore);

    void onMoveThreadToBundleComplete(long requestId, String folderId, ArrayList<String> mailIds, int targetBundle, boolean loadMore);

    /**
     * bundleType is an int and uid is a String; loadMore and fromServer close the argument list,
     * as in the folder loads.
     */
    void onLoadMailsInBundleComplete(long requestId, String folderId, int bundleType, String uid, ArrayList<XMailMessageHead> messageHeads,
                                     boolean loadMore, boolean fromServer);

    void onEmptyFolderComplete(long requestId, String folderId, String mailId, boolean loadMore);

    void onSearchRecommendationComplete(long requestId, String folderId, XMailSearchMatchedModel matchedModel);

    /**
     * Local and server searches share one signature. The types tell what is passed, not the names:
     * the second argument is an XMailSearchModel and the third an XMailSearchResultModel.
     */
    void onSearchMailOnLocalComplete(long requestId, XMailSearchModel folderId, XMailSearchResultModel mailId);

    void onSearchMailOnServerComplete(long requestId, XMailSearchModel folderId, XMailSearchResultModel mailId);

    void onCleanMailSearchHistoryComplete(long requestId, boolean loadMore);

    void onDeleteFailBundleComplete(long requestId, String mailId, boolean loadMore);
}
