/*
 * Bridges a mail manager onto CoreApiExecutor by supplying two anonymous adapters. The
 * IMailManager from createMailManager answers folder, bundle and account queries by delegating to
 * the wrapped api field. It turns most long-returning operations into a named action, with hash
 * arguments and key/value details, and passes that action with the raw parameters to executeAsync
 * or executeSync. The IMailManagerObserver from createMailManagerObserver rebuilds an action under
 * the same name and hash arguments for each completion. It hands that action, with the task id and
 * a success flag, to onCallback, and sends notifications without a task id to onEvent instead.
 */
package com.ralleria.api.core;

import com.ralleria.flux.api.CoreApiExecutor;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.IMailManagerObserver;
import com.weldera.rush.core.XLoadMailMessageBodyStatus;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailBundle;
import com.weldera.rush.core.XMailFailBundle;
import com.weldera.rush.core.XMailFolder;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XMailPreviewModel;
import com.weldera.rush.core.XMailProvider;
import com.weldera.rush.core.XMailSearchMatchedModel;
import com.weldera.rush.core.XMailSearchModel;
import com.weldera.rush.core.XMailSearchResultModel;
import com.weldera.rush.core.XMessageInfo;
import com.weldera.rush.core.XQueryMailAttachResult;
import com.weldera.rush.core.XResponseType;
import com.weldera.rush.core.XSendMailModel;
import com.weldera.rush.core.XSendMailReturnModel;
import com.weldera.rush.core.XServerResponse;
import com.weldera.rush.core.XSignUpStatus;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Both adapters are produced through the overridden createApi and createObserver hooks, so a
 * subclass can replace either one by overriding createMailManager or createMailManagerObserver.
 */
public class MailApiExecutor extends CoreApiExecutor<IMailManager, IMailManagerObserver> {

    /**
     * The delegating calls in the wrapper below read the inherited api field and cast it to
     * IMailManager.
     */
    public MailApiExecutor(IMailManager api) {
        super(api);
    }

    @Override
    protected IMailManager createApi() {
        // Hands the base class the wrapper built by createMailManager instead of the raw manager.
        return this.createMailManager();
    }

    @Override
    protected IMailManagerObserver createObserver() {
        // Supplies the observer whose callbacks rebuild actions; overriding
        // createMailManagerObserver changes what this returns.
        return this.createMailManagerObserver();
    }

    protected IMailManager createMailManager() {
        // Query-style methods forward to api unchanged. Each dispatched operation calls
        // createAction with an action name, a hash from hashArgs (or null where none is used) and
        // alternating key/value details, then passes the action plus the method's own parameters
        // to executeAsync. The matching observer callback rebuilds the same name and hash from the
        // same values, so a change to one side's name or hash arguments has to be mirrored on the
        // other.
        return new IMailManager() {
            @Override
            public boolean isReadyForLoadMail(String email) {
                // Answered directly by the wrapped manager; nothing is dispatched, so no observer
                // callback follows.
                return ((IMailManager)api).isReadyForLoadMail(email);
            }

            @Override
            public long fetchMails(String email) {
                // Hashes on the email alone; onFetchMailsComplete rebuilds the same hash from the
                // email it receives.
                return executeAsync(createAction("mail_fetch_mail", hashArgs(email), "email", email), email);
            }

            @Override
            public long loadMailsInFolder(String email, String folder_id, ArrayList<String> except_ids, long timestamp, int load_count, boolean only_unread) {
                // The hash covers email, folder and the unread-only switch but not timestamp,
                // except_ids or load_count, so two page loads of the same folder with different
                // timestamps produce the same hash. All six parameters still go to executeAsync,
                // and the timestamp is also recorded as a detail.
                return executeAsync(createAction("mail_load_mails_in_folder", hashArgs(email, folder_id, only_unread), "email", email, "folder_id", folder_id, "timestamp", timestamp), email, folder_id, except_ids, timestamp, load_count, only_unread);
            }

            // Deprecated bundle operations like this one dispatch nothing and return 0, and the
            // bundle callbacks in the observer below have empty bodies.
            @Deprecated
            @Override
            public long loadMailsInBundle(String email, int bundleType, ArrayList<String> except_ids, long timestamp, int load_count) {
                return 0;
            }

            @Override
            public long loadNewMailsInFolder(String email, String folder_id, ArrayList<String> except_ids, long baseTimestamp, int load_count, boolean only_unread) {
                // Same hash and argument layout as loadMailsInFolder but under its own action
                // name, with baseTimestamp filling the timestamp detail.
                return executeAsync(createAction("mail_load_new_mails_in_folder", hashArgs(email, folder_id, only_unread), "email", email, "folder_id", folder_id, "timestamp", baseTimestamp), email, folder_id, except_ids, baseTimestamp, load_count, only_unread);
            }

            @Override
            public long loadNewMailsInBundle(String email, int bundleType, ArrayList<String> except_ids, long baseTimestamp, int load_count, boolean only_unread) {
                return 0;
            }

            @Override
            public long loadMailMessageBody(String email, String msg_id, boolean only_preview) {
                // only_preview is part of the hash, so a preview load and a full-body load of the
                // same message hash differently; onLoadMailMessageBodyComplete recovers email and
                // msg_id from the returned body to rebuild it.
                return executeAsync(createAction("mail_load_mail_message_body", hashArgs(email, msg_id, only_preview), "email", email, "msg_id", msg_id, "only_preview", only_preview), email, msg_id, only_preview);
            }

            @Override
            public long loadMailMessageHead(String email, String msg_id) {
                // Keyed by email and message id; the head itself comes back through
                // onLoadMailMessageHeadComplete.
                return executeAsync(createAction("mail_load_mail_message_head", hashArgs(email, msg_id), "email", email, "msg_id", msg_id), email, msg_id);
            }

            @Override
            public long loadMailMessageHeadByUid(String uid) {
                // The uid string itself is passed where the other calls pass a hashArgs result,
                // and onLoadMailMessageHeadByUidComplete does the same, so the raw uid serves as
                // the hash argument on both sides.
                return executeAsync(createAction("mail_load_by_uid", uid), uid);
            }

            @Override
            public ArrayList<XMailFolder> getFolders() {
                // The folder and bundle getters and setters are pure pass-throughs with no action
                // and no event, unlike setCurrentMailAccount below.
                return ((IMailManager)api).getFolders();
            }

            @Override
            public ArrayList<XMailFolder> getFoldersByEmail(String email) {
                return ((IMailManager)api).getFoldersByEmail(email);
            }

            @Override
            public XMailFolder currentFolder() {
                return ((IMailManager)api).currentFolder();
            }

            @Override
            public void setCurrentFolder(XMailFolder folder) {
                ((IMailManager)api).setCurrentFolder(folder);
            }

            @Override
            public ArrayList<XMailBundle> getBundles() {
                return ((IMailManager)api).getBundles();
            }

            @Override
            public XMailBundle getBundle(int type) {
                return ((IMailManager)api).getBundle(type);
            }

            @Deprecated
            @Override
            public long archiveBundle(String email, ArrayList<Integer> bundles) {
                return 0;
            }

            @Deprecated
            @Override
            public long trashBundle(String email, ArrayList<Integer> bundles, boolean action) {
                return 0;
            }

            @Deprecated
            @Override
            public long markReadBundle(String email, ArrayList<Integer> bundles, boolean action) {
                return 0;
            }

            @Override
            public ArrayList<XMailAccount> getMailAccounts() {
                // Runs synchronously. The cast checks only that the result is an ArrayList, and a
                // null result passes through; the element type is not checked until an element is
                // used as an XMailAccount.
                return (ArrayList<XMailAccount>) executeSync(createAction("mail_get_mail_accounts", null));
            }

            @Override
            public String primaryMailAccount() {
                return ((IMailManager)api).primaryMailAccount();
            }

            @Override
            public String currentMailAccount() {
                return ((IMailManager)api).currentMailAccount();
            }

            @Override
            public void setCurrentMailAccount(String email) {
                ((IMailManager)api).setCurrentMailAccount(email);
                // The event is raised after the wrapped manager's setter returns. As a plain
                // setter there is no task id, so onEvent is used instead of a callback.
                onEvent(createAction("mail_set_current_mail_account", hashArgs(email), "email", email));
            }

            @Override
            public long addMailAccount(XMailAccount account, XMailProvider provider) {
                // No hash is used; the account's email and the provider go in as details. account
                // is dereferenced here, so a null account throws NullPointerException before
                // anything is dispatched.
                return executeAsync(createAction("mail_add_mail_account", null, "email", account.getEmail(), "mail_provider", provider), account, provider);
            }

            @Override
            public long updateMailAccount(XMailAccount account) {
                // Like deleteMailAccounts below, this uses no hash and no details; its completion
                // callback reports success from the server response rather than a fixed true.
                return executeAsync(createAction("mail_update_mail_account", null), account);
            }

            @Override
            public long deleteMailAccounts(ArrayList<String> emails) {
                return executeAsync(createAction("mail_delete_mail_account", null), emails);
            }

            @Override
            public long archiveMail(String email, ArrayList<String> msg_ids, String archive_folder_id) {
                // The id list is hashed as given, without sorting, unlike the email list in
                // searchMailHistoryByEmails.
                return executeAsync(createAction("mail_archive_mail", hashArgs(email, msg_ids, archive_folder_id), "email", email, "msg_id", msg_ids, "folder_id", archive_folder_id), email, msg_ids, archive_folder_id);
            }

            @Override
            public long starMail(String email, ArrayList<String> msg_ids, boolean action) {
                // The boolean action is hashed, so the true and false requests for the same
                // messages hash differently. onStarMailComplete receives XMessageInfo objects and
                // maps them back to id strings to rebuild this hash.
                return executeAsync(createAction("mail_star_mail", hashArgs(email, msg_ids, action), "email", email, "msg_id", msg_ids, "action", action), email, msg_ids, action);
            }

            @Override
            public long markReadMail(String email, ArrayList<String> msg_ids, boolean action) {
                // Mark-read, trash and spam follow the starMail layout: email, ids and the boolean
                // action are hashed and also recorded as details, each under its own action name.
                return executeAsync(createAction("mail_mark_read_mail", hashArgs(email, msg_ids, action), "email", email, "msg_id", msg_ids, "action", action), email, msg_ids, action);
            }

            @Override
            public long trashMail(String email, ArrayList<String> msg_ids, boolean action) {
                return executeAsync(createAction("mail_trash_mail", hashArgs(email, msg_ids, action), "email", email, "msg_id", msg_ids, "action", action), email, msg_ids, action);
            }

            @Override
            public long deleteMail(String email, ArrayList<String> msg_ids) {
                // There is no boolean here, so only email and ids are hashed.
                return executeAsync(createAction("mail_delete_mail", hashArgs(email, msg_ids), "email", email, "msg_id", msg_ids), email, msg_ids);
            }

            @Override
            public long spamMail(String email, ArrayList<String> msg_ids, boolean action) {
                return executeAsync(createAction("mail_spam_mail", hashArgs(email, msg_ids, action), "email", email, "msg_id", msg_ids, "action", action), email, msg_ids, action);
            }

            @Override
            public long moveMailToFolder(String email, ArrayList<String> msg_ids, String srcFolderId, String destFolderId) {
                // Both folder ids are hashed, so moves of the same messages between different
                // folder pairs stay distinct. The action name is mail_mail_to_folder, and
                // onMoveMailToFolderComplete uses the identical string.
                return executeAsync(createAction("mail_mail_to_folder", hashArgs(email, msg_ids, srcFolderId, destFolderId), "email", email, "msg_id", msg_ids, "from_folder_id", srcFolderId, "to_folder_id", destFolderId), email, msg_ids, srcFolderId, destFolderId);
            }

            @Deprecated
            @Override
            public long moveMailToBundle(String email, ArrayList<String> msg_ids, String srdFolderId, int destBundle) {
                return 0;
            }

            @Override
            public long emptyFolder(String email, String folderId) {
                // Hashes email and folder id; neither this request nor its callback lists the
                // messages that were removed.
                return executeAsync(createAction("mail_empty_folder", hashArgs(email, folderId), "email", email, "folder_id", folderId), email, folderId);
            }

            @Override
            public long starThread(String email, ArrayList<String> threadIds, boolean action) {
                // Thread operations mirror the message operations above but carry thread ids under
                // the thread_id key and use their own action names.
                return executeAsync(createAction("mail_star_thread", hashArgs(email, threadIds, action), "email", email, "thread_id", threadIds, "action", action), email, threadIds, action);
            }

            @Override
            public long markReadThread(String email, ArrayList<String> threadIds, boolean action) {
                return executeAsync(createAction("mail_mark_read_thread", hashArgs(email, threadIds, action), "email", email, "thread_id", threadIds, "action", action), email, threadIds, action);
            }

            @Override
            public long trashThread(String email, ArrayList<String> threadIds, boolean action) {
                return executeAsync(createAction("mail_trash_thread", hashArgs(email, threadIds, action), "email", email, "thread_id", threadIds, "action", action), email, threadIds, action);
            }

            @Override
            public long deleteThread(String email, ArrayList<String> threadIds) {
                return executeAsync(createAction("mail_delete_thread", hashArgs(email, threadIds), "email", email, "thread_id", threadIds), email, threadIds);
            }

            @Override
            public long spamThread(String email, ArrayList<String> threadIds, boolean action) {
                return executeAsync(createAction("mail_spam_thread", hashArgs(email, threadIds, action), "email", email, "thread_id", threadIds, "action", action), email, threadIds, action);
            }

            @Override
            public long moveThreadToFolder(String email, ArrayList<String> threadIds, String srcFolderId, String destFolderId) {
                return executeAsync(createAction("mail_move_thread_to_folder", hashArgs(email, threadIds, srcFolderId, destFolderId), "email", email, "thread_id", threadIds, "from_folder_id", srcFolderId, "to_folder_id", destFolderId), email, threadIds, srcFolderId, destFolderId);
            }

            @Deprecated
            @Override
            public long moveThreadToBundle(String email, ArrayList<String> threadIds, int destBundle) {
                return 0;
            }

            @Override
            public long loadMailConversationHistory(String email, String threadId, String msg_id, long timestamp, int load_count) {
                // Only email and thread id are hashed. msg_id, timestamp and load_count go to the
                // executor but stay out of the hash, so successive pages of one conversation hash
                // alike. The action name mail_load_mails_in_conversation is repeated in
                // onLoadMailConversationHistoryComplete.
                return executeAsync(createAction("mail_load_mails_in_conversation", hashArgs(email, threadId), "email", email, "thread_id", threadId), email, threadId, msg_id, timestamp, load_count);
            }

            @Override
            public long searchMailHistoryByRushId(long starRushId) {
                // The numeric id is both hashed and recorded under rush_id.
                return executeAsync(createAction("mail_search_mail_history_by_rush_id", hashArgs(starRushId), "rush_id", starRushId), starRushId);
            }

            @Override
            public long searchMailHistoryByEmails(ArrayList<String> emails) {
                // The callback hashes the emails in sorted order, so the request hashes a sorted
                // copy to match without reordering the caller's list.
                ArrayList<String> sortedEmails = new ArrayList<>(emails);
                Collections.sort(sortedEmails);
                // The email detail and the executor argument still receive the caller's original
                // order; only the hash uses the sorted copy. For the list ["b", "a"] the hash is
                // built from ["a", "b"].
                return executeAsync(createAction("mail_search_mail_history_by_emails", hashArgs(sortedEmails), "email", emails), emails);
            }

            @Override
            public long archiveThread(String email, ArrayList<String> threadIds) {
                return executeAsync(createAction("mail_archive_thread", hashArgs(email, threadIds), "email", email, "thread_id", threadIds), email, threadIds);
            }

            @Override
            public long searchRecommendation(String key) {
                return executeAsync(createAction("mail_search_recommendation", hashArgs(key), "key", key), key);
            }

            @Override
            public long searchMailOnLocal(XMailSearchModel model) {
                // Local and server search hash only the model's key and type, so repeating a
                // search with the same key and type yields the same hash whatever else the model
                // holds.
                return executeAsync(createAction("mail_search_mail_on_local", hashArgs(model.getKey(), model.getType()), "key", model, "type", model.getType()), model);
            }

            @Override
            public long searchMailOnServer(XMailSearchModel model) {
                return executeAsync(createAction("mail_search_mail_on_server", hashArgs(model.getKey(), model.getType()), "key", model, "type", model.getType()), model);
            }

            @Override
            public long cleanMailSearchHistory() {
                // No hash and no details; with no arguments, nothing distinguishes one request
                // from another.
                return executeAsync(createAction("mail_clean_mail_search_history", null));
            }

            @Override
            public XSendMailModel createMailOutModel(String email) {
                return ((IMailManager)api).createMailOutModel(email);
            }

            @Override
            public long uploadMailMessage(XSendMailModel model) {
                // Upload and send hash on the outgoing model's mail id. The send callback hashes
                // the returned model's head message id instead, so the two hashes agree only when
                // those ids are equal.
                return executeAsync(createAction("mail_upload_mail_message", hashArgs(model.getMailId()), "msg_id", model.getMailId()), model);
            }

            @Override
            public long sendMailMessage(XSendMailModel model) {
                return executeAsync(createAction("mail_send_mail_message", hashArgs(model.getMailId()), "msg_id", model.getMailId()), model);
            }

            @Override
            public long saveMailDraft(XSendMailModel model, boolean append_signiture) {
                // The whole model is attached as the data detail. append_signiture is passed to
                // the executor but is not hashed.
                return executeAsync(createAction("mail_save_mail_draft", hashArgs(model.getMailId()), "msg_id", model.getMailId(), "data", model), model, append_signiture);
            }

            @Override
            public long deleteMailDraft(String msgId) {
                return executeAsync(createAction("mail_delete_mail_draft", hashArgs(msgId), "msg_id", msgId), msgId);
            }


            @Override
            public long signUp(String email, String name, String password) {
                // No hash and no details: email, name and password reach the executor only as
                // arguments, so none of them is recorded in the action.
                return executeAsync(createAction("mail_sign_up", null), email, name, password);
            }

            @Override
            public long loadMailFailBundle() {
                // The single-account and all-account fail-bundle loads differ only in action name;
                // neither hashes anything.
                return executeAsync(createAction("mail_load_mail_fail_bundle", null));
            }

            @Override
            public long loadAllMailFailBundle() {
                return executeAsync(createAction("mail_load_all_mail_fail_bundle", null));
            }

            @Override
            public long deleteFailBundle(String email) {
                return executeAsync(createAction("mail_delete_mail_fail_bundle", hashArgs(email), "email", email), email);
            }

            @Override
            public long loadFailedMailMessages(String email, int count) {
                // Only the email is hashed; count is passed both as a detail and to the executor.
                return executeAsync(createAction("mail_failed_mail_messages", hashArgs(email), "email", email, "offset", count), email, count);
            }

            @Override
            public long loadAllSendFailedMessages(String emial) {
                return executeAsync(createAction("mail_all_failed_mail_messages", hashArgs(emial), "email", emial), emial);
            }

            @Override
            public long deleteSendFailedMailMessage(String msgId) {
                // Runs synchronously and unboxes the result through a Long cast, so a null result
                // throws NullPointerException and a result of another type throws
                // ClassCastException.
                return (Long) executeSync(createAction("mail_delete_send_failed_message", hashArgs(msgId), "msg_id", msgId), msgId);
            }

            @Deprecated
            @Override
            public void loadMailPreview(String email, ArrayList<String> msgIds) {
                return;
            }

            @Override
            public long queryMailAttachment(String email, String msgId, ArrayList<String> except_ids) {
                // except_ids goes only to the executor. The callback rebuilds the hash from the
                // email and message id carried in the result.
                return executeAsync(createAction("mail_query_attachment", hashArgs(email, msgId), "email", email, "msg_id", msgId), email, msgId, except_ids);
            }

            @Override
            public long refreshToken(String email, String emailType, String token) {
                // No hash. Only the email is recorded, while emailType and token are passed to the
                // executor without appearing in the action's details.
                return executeAsync(createAction("mail_refresh_token", null, "email", email), email, emailType, token);
            }
        };
    }

    protected IMailManagerObserver createMailManagerObserver() {
        // Completions that carry a taskId go to onCallback with an action rebuilt to match the
        // request side, and task-less notifications go to onEvent. Most callbacks pass true as the
        // success value and put the manager's flag in is_success. Account and token callbacks test
        // the server response, sign-up tests its status, and the draft, upload, send, fail-bundle
        // delete, uid and search-history callbacks pass their own flag. Empty bodies raise
        // nothing.
        return new IMailManagerObserver() {
            @Override
            @Deprecated
            public void onLoadMailBundleComplete() {
            }

            @Override
            public void onLoadMailFolderComplete() {
            }

            @Override
            public void onSwitchFolderComplete(XMailFolder now, boolean flag) {
            }

            @Override
            public void onArchiveMailComplete(long taskId, String email, ArrayList<String> archivedList, String archive_folder_id, boolean flag) {
                // Success is passed as true; the manager's flag travels only in the is_success
                // detail.
                onCallback(taskId, true, createAction("mail_archive_mail", hashArgs(email, archivedList, archive_folder_id), "email", email, "msg_id", archivedList, "folder_id", archive_folder_id, "is_success", flag));
            }

            @Override
            @Deprecated
            public void onArchiveBundleComplete(long taskId, String email, ArrayList<Integer> bundleList, boolean flag) {
            }


            @Override
            public void onFetchMailsComplete(long taskId, String email, boolean flag) {
                // Pairs with fetchMails by hashing the same email.
                onCallback(taskId, true, createAction("mail_fetch_mail", hashArgs(email), "email", email, "is_success", flag));
            }

            @Override
            public void onFetchMailsAtFirstComplete(String email, boolean flag) {
                // No task id accompanies this first-fetch notice, so it is raised as an event
                // under its own name.
                onEvent(createAction("mail_fetch_mail_at_first_complete", hashArgs(email), "email", email, "is_success", flag));
            }
            @Override
            public void onLoadMailsInBundleComplete(long taskId, String email, int bundleType, String folderId, ArrayList<XMailMessageHead> newMailList, boolean hasMore, boolean flag) {
            }


            @Override
            public void onLoadMailsInFolderComplete(long taskId, String email, String folderId, long timestamp, ArrayList<XMailMessageHead> newMailList, boolean hasMore, boolean flag) {
                // The manager's flag is hashed and stored as only_unread, matching the only_unread
                // value hashed by loadMailsInFolder. The timestamp is recorded but, as on the
                // request side, kept out of the hash.
                onCallback(taskId, true, createAction("mail_load_mails_in_folder", hashArgs(email, folderId, flag), "email", email, "folder_id", folderId, "data_list", newMailList, "has_more", hasMore,"timestamp",timestamp, "only_unread", flag));
            }

            @Override
            public void onLoadNewMailsInFolderComplete(long taskId, String email, String folderId, long baseTimestamp, ArrayList<XMailMessageHead> newMailList, boolean hasMore, boolean flag) {
                // Same layout as the folder load above, under the new-mails action name.
                onCallback(taskId, true, createAction("mail_load_new_mails_in_folder", hashArgs(email, folderId, flag), "email", email, "folder_id", folderId, "data_list", newMailList, "has_more", hasMore,"timestamp",baseTimestamp, "only_unread", flag));
            }

            @Override
            public void onLoadMailMessageBodyComplete(long taskId, XMailBody body, XLoadMailMessageBodyStatus status, boolean only_preview) {
                // Email and message id come from the body, so a null body throws
                // NullPointerException before onCallback runs; the load status and the preview
                // switch are both reported.
                onCallback(taskId, true, createAction("mail_load_mail_message_body", hashArgs(body.getEmail(), body.getMsgId(), only_preview), "email", body.getEmail(), "msg_id", body.getMsgId(), "msg_body", body, "msg_status", status, "only_preview", only_preview));
            }

            @Override
            public void onLoadMailMessageHeadComplete(long taskId, String email, String msg_id, XMailMessageHead head, boolean flag) {
                onCallback(taskId, true, createAction("mail_load_mail_message_head", hashArgs(email, msg_id), "email", email, "msg_id", msg_id, "data", head, "is_success", flag));
            }

            @Override
            public void onLoadMailConversationHistoryComplete(long taskId, String email, String threadId, ArrayList<XMailMessageHead> thread) {
                // Reports the thread's heads as data_list under the conversation action name used
                // by loadMailConversationHistory.
                onCallback(taskId, true, createAction("mail_load_mails_in_conversation", hashArgs(email, threadId), "email", email, "thread_id", threadId, "data_list", thread));
            }

            @Override
            public void onLoadMailMessageHeadByUidComplete(long taskId, String uid, XMailMessageHead head, boolean isSuccess) {
                // The success value comes straight from isSuccess, and the raw uid is passed where
                // other callbacks pass a hash.
                onCallback(taskId, isSuccess, createAction("mail_load_by_uid", uid, "data", head));
            }

            @Override
            public void onSearchMailHistoryByRushIdComplete(long taskId, long starRushId, ArrayList<XMailMessageHead> history, boolean hasHistory) {
                // hasHistory is reported as is_success while the callback itself is flagged true.
                onCallback(taskId, true, createAction("mail_search_mail_history_by_rush_id", hashArgs(starRushId), "rush_id", starRushId, "data_list", history, "is_success", hasHistory));
            }

            @Override
            public void onSearchMailHistoryByEmailsComplete(long taskId, ArrayList<String> conversationRTREmails, ArrayList<XMailMessageHead> history, boolean hasHistory) {
                // Sorts the given list in place, so that list is reordered and the email detail
                // carries the sorted order. This brings the hash in line with the sorted copy
                // hashed by searchMailHistoryByEmails.
                Collections.sort(conversationRTREmails);
                onCallback(taskId, true, createAction("mail_search_mail_history_by_emails", hashArgs(conversationRTREmails), "email", conversationRTREmails, "data_list", history, "is_success", hasHistory));
            }

            @Override
            public void onAddMailAccountComplete(long taskId, XMailAccount account, XServerResponse result) {
                // Success is true only when the response result is SUCC, and a null response
                // throws NullPointerException on getResult. The update and delete account
                // callbacks below use the same test.
                onCallback(taskId, result.getResult() == XResponseType.SUCC, createAction("mail_add_mail_account", null, "mail_account", account, "server_response", result));
            }

            @Override
            public void onUpdateMailAccountComplete(long taskId, XMailAccount newAccount, XServerResponse result) {
                onCallback(taskId, result.getResult() == XResponseType.SUCC, createAction("mail_update_mail_account", null, "mail_account", newAccount, "server_response", result));
            }

            @Override
            public void onDeleteMailAccountsComplete(long taskId, ArrayList<String> emails, XServerResponse result) {
                onCallback(taskId, result.getResult() == XResponseType.SUCC, createAction("mail_delete_mail_account", null, "email", emails, "server_response", result));
            }

            @Override
            public void onStarMailComplete(long taskId, String email, ArrayList<XMessageInfo> msg_ids, boolean action, boolean flag) {
                // Maps each XMessageInfo to its message id, keeping order, so the hash is built
                // from strings as on the request side. For example, infos for m1 and m2 become
                // ["m1", "m2"]. Both the id strings and the original info list are reported.
                ArrayList<String> msgs = new ArrayList<>();
                for (XMessageInfo mid : msg_ids) {
                     msgs.add(mid.getMsgId());
                }
                onCallback(taskId, true, createAction("mail_star_mail", hashArgs(email, msgs, action), "email", email, "msg_id", msgs, "msg_info_id", msg_ids, "action", action, "is_success", flag));
            }

            @Override
            public void onMarkReadMailComplete(long taskId, String email, ArrayList<XMessageInfo> msg_ids, boolean action, boolean flag) {
                // Same id mapping as in onStarMailComplete, so the hash matches markReadMail's
                // string ids.
                ArrayList<String> msgs = new ArrayList<>();
                for (XMessageInfo mid : msg_ids) {
                    msgs.add(mid.getMsgId());
                }
                onCallback(taskId, true, createAction("mail_mark_read_mail", hashArgs(email, msgs, action), "email", email, "msg_id", msgs, "msg_info_id", msg_ids, "action", action, "is_success", flag));
            }

            @Override
            public void onTrashMailComplete(long taskId, String email, ArrayList<String> msg_ids, boolean action, boolean flag) {
                onCallback(taskId, true, createAction("mail_trash_mail", hashArgs(email, msg_ids, action), "email", email, "msg_id", msg_ids, "action", action, "is_success", flag));
            }

            @Override
            public void onDeleteMailComplete(long taskId, String email, ArrayList<String> msg_ids, boolean flag) {
                onCallback(taskId, true, createAction("mail_delete_mail", hashArgs(email, msg_ids), "email", email, "msg_id", msg_ids, "is_success", flag));
            }

            @Override
            @Deprecated
            public void onMarkReadBundleComplete(long taskId, String email, ArrayList<Integer> bundleList, boolean action, boolean flag) {
            }

            @Override
            public void onSpamMailComplete(long taskId, String email, ArrayList<String> msg_ids, boolean action, boolean flag) {
                onCallback(taskId, true, createAction("mail_spam_mail", hashArgs(email, msg_ids, action), "email", email, "msg_id", msg_ids, "action", action, "is_success", flag));
            }

            @Override
            @Deprecated
            public void onTrashBundleComplete(long taskId, String email, ArrayList<Integer> bundleList, boolean action, boolean flag) {
            }

            @Override
            public void onMoveMailToFolderComplete(long taskId, String email, ArrayList<String> msg_ids, String srcFolderId, String destFolderId, boolean flag) {
                // Uses the same mail_mail_to_folder name as moveMailToFolder, with both folder ids
                // in the hash.
                onCallback(taskId, true, createAction("mail_mail_to_folder", hashArgs(email, msg_ids, srcFolderId, destFolderId), "email", email, "msg_id", msg_ids, "from_folder_id", srcFolderId, "to_folder_id", destFolderId, "is_success", flag));
            }

            @Override
            public void onEmptyFolderComplete(long taskId, String email, String folderId, boolean flag) {
                onCallback(taskId, true, createAction("mail_empty_folder", hashArgs(email, folderId), "email", email, "folder_id", folderId, "is_success", flag));
            }

            @Override
            @Deprecated
            public void onMoveMailToBundleComplete(long taskId, String email, ArrayList<String> msg_ids, String srcFolderId, int destBundle, boolean flag) {
            }

            @Override
            public void onFetchMailFoldersFailed(String email, XServerResponse response) {
                // Folder fetch failures have no task id and are raised as events hashed on the
                // email.
                onEvent(createAction("mail_fetch_mail_folders_failed",hashArgs(email), "email", email, "data", response));
            }

            @Override
            public void onFetchMailInFolderFailed(String email, String folderId, XServerResponse response) {
                // The folder id is reported as a detail but left out of the hash, so failures for
                // different folders of one account hash the same.
                onEvent(createAction("mail_fetch_mail_in_folders_failed",hashArgs(email), "email", email, "folder_id", folderId, "data", response));
            }

            @Override
            public void onStarThreadComplete(long taskId, String email, ArrayList<String> threadIds, boolean action, boolean flag) {
                // Thread completions mirror the message ones: the flag goes to is_success and the
                // callback is flagged true.
                onCallback(taskId, true, createAction("mail_star_thread", hashArgs(email, threadIds, action), "email", email, "thread_id", threadIds, "action", action, "is_success", flag));
            }

            @Override
            public void onMarkReadThreadComplete(long taskId, String email, ArrayList<String> threadIds, boolean action, boolean flag) {
                onCallback(taskId, true, createAction("mail_mark_read_thread", hashArgs(email, threadIds, action), "email", email, "thread_id", threadIds, "action", action, "is_success", flag));
            }

            @Override
            public void onTrashThreadComplete(long taskId, String email, ArrayList<String> threadIds, boolean action, boolean flag) {
                onCallback(taskId, true, createAction("mail_trash_thread", hashArgs(email, threadIds, action), "email", email, "thread_id", threadIds, "action", action, "is_success", flag));
            }

            @Override
            public void onDeleteThreadComplete(long taskId, String email, ArrayList<String> threadIds, boolean flag) {
                onCallback(taskId, true, createAction("mail_delete_thread", hashArgs(email, threadIds), "email", email, "thread_id", threadIds, "is_success", flag));
            }

            @Override
            public void onSpamThreadComplete(long taskId, String email, ArrayList<String> threadIds, boolean action, boolean flag) {
                onCallback(taskId, true, createAction("mail_spam_thread", hashArgs(email, threadIds, action), "email", email, "thread_id", threadIds, "action", action, "is_success", flag));
            }

            @Override
            public void onMoveThreadToFolderComplete(long taskId, String email, ArrayList<String> threadIds, String srcFolderId, String destFolderId, boolean flag) {
                onCallback(taskId, true, createAction("mail_move_thread_to_folder", hashArgs(email, threadIds, srcFolderId, destFolderId), "email", email, "thread_id", threadIds, "from_folder_id", srcFolderId, "to_folder_id", destFolderId, "is_success", flag));
            }

            @Override
            public void onMoveThreadToBundleComplete(long taskId, String email, ArrayList<String> threadIds, int destBundle, boolean flag) {

            }

            @Override
            public void onArchiveThreadComplete(long taskId, String email, ArrayList<String> threadIds, boolean flag) {
                onCallback(taskId, true, createAction("mail_archive_thread", hashArgs(email, threadIds), "email", email, "thread_id", threadIds, "is_success", flag));
            }

            @Override
            public void onSearchRecommendationComplete(long taskId, String key, XMailSearchMatchedModel result) {
                onCallback(taskId, true, createAction("mail_search_recommendation", hashArgs(key), "key", key, "data", result));
            }

            @Override
            public void onSearchMailOnLocalComplete(long taskId, XMailSearchModel model, XMailSearchResultModel result) {
                // Only the result's mail list is reported; the hash again uses the model's key and
                // type.
                onCallback(taskId, true, createAction("mail_search_mail_on_local", hashArgs(model.getKey(), model.getType()), "key", model, "type", model.getType(), "data_list", result.getMailList()));
            }

            @Override
            public void onSearchMailOnServerComplete(long taskId, XMailSearchModel model, XMailSearchResultModel result) {
                onCallback(taskId, true, createAction("mail_search_mail_on_server", hashArgs(model.getKey(), model.getType()), "key", model, "type", model.getType(), "data_list", result.getMailList()));
            }


            @Override
            public void onUploadMailMessageComplete(long taskId, XSendMailModel model, boolean flag) {
                // Success is the manager's flag itself, and the same flag is also reported as
                // is_success.
                String mailId = model.getMailId();
                onCallback(taskId, flag, createAction("mail_upload_mail_message", hashArgs(mailId), "msg_id", mailId, "data", model, "is_success", flag));
            }

            @Override
            public void onSendMailMessageComplete(long taskId, XSendMailReturnModel model, boolean flag) {
                // The message id comes from the returned model's head, so a null head throws
                // NullPointerException here; onSaveMailDraftComplete below reads it the same way.
                String msgId = model.getMsgHead().getMsgId();
                onCallback(taskId, flag, createAction("mail_send_mail_message", hashArgs(msgId), "msg_id", msgId, "data", model, "is_success", flag));
            }

            @Override
            public void onSaveMailDraftComplete(long taskId, XSendMailReturnModel model, boolean flag) {
                String msgId = model.getMsgHead().getMsgId();
                onCallback(taskId, flag, createAction("mail_save_mail_draft", hashArgs(msgId), "msg_id", msgId, "data", model, "is_success", flag));
            }

            @Override
            public void onDeleteMailDraftComplete(long taskId, String mailId, boolean flag) {
                // There is no is_success detail here; the outcome is carried only by the success
                // argument.
                onCallback(taskId, flag, createAction("mail_delete_mail_draft", hashArgs(mailId), "msg_id", mailId));
            }

            @Override
            public void onSignUpComplete(long taskId, String email, String name, XSignUpStatus status) {
                // Success requires exactly the SIGN_UP_SUCCEED status; name is received but not
                // reported.
                onCallback(taskId, status == XSignUpStatus.SIGN_UP_SUCCEED, createAction("mail_sign_up", null, "email", email, "sign_up_status", status));
            }

            @Override
            public void onBindExistEmailAccountComplete(ArrayList<String> willAddedEmails, ArrayList<String> notAddedEmails, boolean willSwitch, String switchTo) {
                // Only the emails that were not added are reported; the added list, the switch
                // flag and the target account are dropped.
                onEvent(createAction("mail_bind_exist_email_account", null, "not_bind_emails", notAddedEmails));
            }

            @Override
            public void onLoadMailFailBundleComplete(long taskId, XMailFailBundle bundle) {
                onCallback(taskId, true, createAction("mail_load_mail_fail_bundle", null, "data", bundle));
            }

            @Override
            public void onLoadFailedMailMessages(long taskId, String email, ArrayList<XMailMessageHead> head, ArrayList<XMailBody> body, boolean hasMore, int total) {
                // Reports heads and bodies as separate lists, with the paging flag and total
                // count. The hash uses the email alone, matching loadFailedMailMessages.
                onCallback(taskId, true, createAction("mail_failed_mail_messages", hashArgs(email), "email", email, "data_list", head, "body_list", body, "has_more", hasMore, "total_count", total));
            }

            @Override
            public void onLoadAllMailFailBundleComplete(long taskId, ArrayList<XMailFailBundle> bundles) {
                onCallback(taskId, true, createAction("mail_load_all_mail_fail_bundle", null, "data_list", bundles));
            }

            @Override
            public void onLoadAllSendFailedMessages(long taskId, String email, ArrayList<XMailMessageHead> head, ArrayList<XMailBody> body) {
                // Hashes the email just as loadAllSendFailedMessages hashes its emial argument.
                onCallback(taskId, true, createAction("mail_all_failed_mail_messages", hashArgs(email), "email", email, "data_list", head, "body_list", body));
            }

            @Override
            public void onDeleteFailBundleComplete(long taskId, String email, boolean flag) {
                // Both the success value and is_success come from flag.
                onCallback(taskId, flag, createAction("mail_delete_mail_fail_bundle", hashArgs(email), "email", email, "is_success", flag));
            }

            @Override
            public void onMailUpdateComplete(String email, ArrayList<XMailMessageHead> addedMails, ArrayList<XMailMessageHead> updatedMails, ArrayList<XMailMessageHead> removedMails) {
                // Mailbox changes arrive without a task id, so added, updated and removed heads
                // are raised together as one event.
                onEvent(createAction("mail_on_mail_update_complete", null, "email", email, "data_list", addedMails, "update_data_list", updatedMails, "delete_data_list", removedMails));
            }

            @Override
            public void onMailFailBundleUpdate() {
                onEvent(createAction("mail_on_mail_fail_bundle_update", null));
            }

            @Deprecated
            @Override
            public void onLoadMailPreviewComplete(String email, ArrayList<XMailPreviewModel> mailList, boolean flg) {
            }

            @Override
            public void onQueryMailAttachmentComplete(long taskId, XQueryMailAttachResult result) {
                // Email and message id are read from the result to rebuild the hash made by
                // queryMailAttachment; only the result itself is reported as data.
                onCallback(taskId, true, createAction("mail_query_attachment", hashArgs(result.getEmail(), result.getMsgId()), "data", result));
            }

            @Override
            public void onRefreshTokenComplete(long taskId, String email, XServerResponse result) {
                onCallback(taskId, result.getResult() == XResponseType.SUCC, createAction("mail_refresh_token", null, "email", email, "server_response", result));
            }

            @Override
            public void onCleanMailSearchHistoryComplete(long taskId, boolean isSuccessful) {
                // No hash on either side; success comes from isSuccessful.
                onCallback(taskId, isSuccessful, createAction("mail_clean_mail_search_history", null));
            }

            @Override
            public void onSyncNewMailStarted(String email) {
                // Sync start and finish are plain events carrying the email, with no hash.
                onEvent(createAction("mail_sync_started", null, "email", email));
            }

            @Override
            public void onSyncNewMailFinished(String email) {
                onEvent(createAction("mail_sync_finished", null, "email", email));
            }
        };
    }

}
