/*
 * Keeps cached mail message heads in step with finished mail actions. onAction reads the action
 * type and payload, picks the heads to change by account email plus message id, thread id,
 * attachment file id or contact, and rewrites their read, star, delete, folder, preview,
 * attachment or alias fields. Every change goes through updateMessages, which asks the subclass's
 * queryFields for the StoreField entries a Filter accepts and runs a MailUpdater on each. Updaters
 * change the head object in place and then pass that same object back to setValue.
 */
package com.ralleria.mail;

import android.text.TextUtils;

import com.ralleria.application.RushStore;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.weldera.rush.core.MailMessageType;
import com.weldera.rush.core.XLoadMailMessageBodyStatus;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XMailSenders;
import com.weldera.rush.core.XMessageInfo;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushFileInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Subclasses own the stored heads and expose them only through queryFields; this class holds no
 * state of its own and decides what to change for each action.
 */
public abstract class AbstractMailStore extends RushStore {

    /**
     * Dispatches on action.type; types not listed here leave the store untouched. Most cases act
     * only when action.getState() is 1, and most also require a true "is_success" flag in the
     * payload.
     */
    @Override
    public void onAction(Action action) {
        switch (action.type) {
            case "mail_mark_read_mail": {
                // Unlike the star, delete, trash and spam cases, marking as read does not check
                // "is_success"; it applies in state 1 whatever the result flag.
                switch (action.getState()) {
                    case 1: {
                        final String email = action.getData("email");
                        final ArrayList<XMessageInfo> messageInfos = action.getData("msg_info_id");
                        final boolean mark = action.getData("action");
                        updateMessages(
                                it -> matchesEmail(it, email) && findMatchingMessageInfo(messageInfos, it) != null,
                                field -> {
                                    // A conversation head ignores the requested mark and takes its
                                    // read state from the thread's unread count. With a count of 0
                                    // it becomes read; with a count of 2 it stays unread even when
                                    // mark is true.
                                    if (field.getValue().getType() == MailMessageType.CONVERSATION) {
                                        // This lookup cannot return null here, because the filter
                                        // above only admitted heads for which the same lookup
                                        // succeeded.
                                        XMessageInfo messageInfo = findMatchingMessageInfo(messageInfos, field.getValue());
                                        field.getValue().mIsRead = messageInfo.getStarOrUnreadCountInThread() == 0;
                                        // The head was already changed in place; handing the same
                                        // object back to setValue is how the field is given the
                                        // new state.
                                        field.setValue(field.getValue());
                                    } else {
                                        field.getValue().mIsRead = mark;
                                        field.setValue(field.getValue());
                                    }
                                }
                        );
                        break;
                    }
                }
                break;
            }
            // Thread variant: every head whose thread id is in the list gets mark directly, with
            // no per-thread count check.
            case "mail_mark_read_thread": {
                switch (action.getState()) {
                    case 1: {
                        final String email = action.getData("email");
                        final ArrayList<String> threadIds = action.getData("thread_id");
                        final boolean mark = action.getData("action");
                        updateMessages(
                                it -> matchesEmail(it, email) && threadIds.contains(it.getThreadId()),
                                field -> {
                                    field.getValue().mIsRead = mark;
                                    field.setValue(field.getValue());
                                }
                        );
                        break;
                    }
                }
                break;
            }
            case "mail_star_mail": {
                switch (action.getState()) {
                    case 1: {
                        // The star is only applied after a successful result; a failed star action
                        // leaves the cached flags unchanged.
                        if (action.<Boolean>getData("is_success")) {
                            final String email = action.getData("email");
                            final ArrayList<XMessageInfo> messageInfos = action.getData("msg_info_id");
                            final boolean flag = action.getData("action");
                            updateMessages(
                                    it -> matchesEmail(it, email) && findMatchingMessageInfo(messageInfos, it) != null,
                                    field -> {
                                        if (field.getValue().getType() == MailMessageType.CONVERSATION) {
                                            final XMessageInfo messageInfo = findMatchingMessageInfo(messageInfos, field.getValue());
                                            // A conversation is shown as starred while any message
                                            // in its thread is starred. For example, a count of 1
                                            // gives true and a count of 0 gives false, regardless
                                            // of flag.
                                            field.getValue().mIsFlag = messageInfo.getStarOrUnreadCountInThread() > 0;
                                            field.setValue(field.getValue());
                                        } else {
                                            field.getValue().mIsFlag = flag;
                                            field.setValue(field.getValue());
                                        }
                                    }
                            );
                        }
                        break;
                    }
                }
                break;
            }
            // Same as the per-message star, but it matches by thread id and sets flag on every
            // matching head.
            case "mail_star_thread": {
                switch (action.getState()) {
                    case 1: {
                        if (action.<Boolean>getData("is_success")) {
                            final String email = action.getData("email");
                            final ArrayList<String> threadIds = action.getData("thread_id");
                            final boolean flag = action.getData("action");
                            updateMessages(
                                    it -> matchesEmail(it, email) && threadIds.contains(it.getThreadId()),
                                    field -> {
                                        field.getValue().mIsFlag = flag;
                                        field.setValue(field.getValue());
                                    }
                            );
                        }
                        break;
                    }
                }
                break;
            }
            // Deletion does not remove entries from the store. It marks them deleted and moves
            // them to the "DELETE_FOREVER" folder id, so queries that filter by folder stop
            // showing them.
            case "mail_delete_mail": {
                switch (action.getState()) {
                    case 1: {
                        if (action.<Boolean>getData("is_success")) {
                            final String email = action.getData("email");
                            final ArrayList<String> msgIds = action.getData("msg_id");
                            updateMessages(
                                    it -> matchesEmail(it, email) && msgIds.contains(it.getMsgId()),
                                    field -> {
                                        field.getValue().mIsDelete = true;
                                        field.getValue().mFolderId = "DELETE_FOREVER";
                                        field.setValue(field.getValue());
                                    }
                            );
                        }
                        break;
                    }
                }
                break;
            }
            // Same marking as mail_delete_mail, applied to every head in the listed threads.
            case "mail_delete_thread": {
                switch (action.getState()) {
                    case 1: {
                        if (action.<Boolean>getData("is_success")) {
                            final String email = action.getData("email");
                            final ArrayList<String> threadIds = action.getData("thread_id");
                            updateMessages(
                                    it -> matchesEmail(it, email) && threadIds.contains(it.getThreadId()),
                                    field -> {
                                        field.getValue().mIsDelete = true;
                                        field.getValue().mFolderId = "DELETE_FOREVER";
                                        field.setValue(field.getValue());
                                    }
                            );
                        }
                        break;
                    }
                }
                break;
            }
            // Payload values are read for every state. Because && short-circuits, success is only
            // unboxed once the state is 1, and only the destination folder is written.
            case "mail_mail_to_folder": {
                final ArrayList<String> msgIds = action.getData("msg_id");
                final String email = action.getData("email");
                final String fromFolderId = action.getData("from_folder_id");
                final String toFolderId = action.getData("to_folder_id");
                final Boolean success = action.getData("is_success");
                if (action.getState() == 1 && success) {
                    updateFoldersByMsgId(email, msgIds, toFolderId);
                }
                break;
            }
            // Thread counterpart of the folder move: every head in the listed threads is moved to
            // toFolderId.
            case "mail_move_thread_to_folder": {
                final ArrayList<String> threadIds = action.getData("thread_id");
                final String email = action.getData("email");
                final String fromFolderId = action.getData("from_folder_id");
                final String toFolderId = action.getData("to_folder_id");
                final Boolean success = action.getData("is_success");
                if (action.getState() == 1 && success) {
                    updateFolderInfoByThreadIds(email, threadIds, toFolderId);
                }
                break;
            }
            // The "action" flag chooses the direction. true moves the messages to "TRASH", and
            // false restores them to "INBOX", not to the folder they came from.
            case "mail_trash_mail" : {
                if (action.getState() == 1) {
                   final String email = action.getData("email");
                   final ArrayList<String> msgIds = action.getData("msg_id");
                   final boolean isTrash = action.getData("action");
                   final Boolean isSuc = action.getData("is_success");
                   String folderId = isTrash ? "TRASH" : "INBOX";
                   if (isSuc) {
                       updateFoldersByMsgId(email, msgIds, folderId);
                   }
                }
                break;
            }
            // Thread version of trash and restore, using the same "TRASH" or "INBOX" choice.
            case "mail_trash_thread": {
                if (action.getState() == 1) {
                    if (action.<Boolean>getData("is_success")) {
                        final String email = action.getData("email");
                        final ArrayList<String> threadIds = action.getData("thread_id");
                        final boolean isTrash = action.getData("action");
                        String folderId = isTrash ? "TRASH" : "INBOX";
                        updateFolderInfoByThreadIds(email, threadIds, folderId);
                    }
                }
                break;
            }

            // Spam follows the trash pattern. true moves the messages to "SPAM", and false returns
            // them to "INBOX".
            case "mail_spam_mail": {
                if (action.getState() == 1) {
                    if (action.<Boolean>getData("is_success")) {
                        final String email = action.getData("email");
                        final ArrayList<String> msgIds = action.getData("msg_id");
                        final boolean isSpam = action.getData("action");
                        String folderId = isSpam? "SPAM" : "INBOX";
                        updateFoldersByMsgId(email, msgIds, folderId);
                    }
                }
                break;
            }
            // Thread version of the spam move, choosing the folder the same way.
            case "mail_spam_thread": {
                if (action.getState() == 1) {
                    if (action.<Boolean>getData("is_success")) {
                        final String email = action.getData("email");
                        final ArrayList<String> threadIds = action.getData("thread_id");
                        final boolean isSpam = action.getData("action");
                        String folderId = isSpam? "SPAM" : "INBOX";
                        updateFolderInfoByThreadIds(email, threadIds, folderId);
                    }
                }
                break;
            }
            // email, msg_id and only_preview are read before the state switch, so they must be
            // present for every state of this action, not only state 1.
            case "mail_load_mail_message_body": {
                final String email = action.getData("email");
                final String msgId = action.getData("msg_id");
                final boolean onlyPreviewReturn = action.getData("only_preview");
                switch (action.getState()) {
                    case 1: {
                        final XMailBody body = action.getData("msg_body");
                        XLoadMailMessageBodyStatus status = action.getData("msg_status");
                        // Only a SUCCEED status is applied; any other status leaves the head as it
                        // was.
                        if (status == XLoadMailMessageBodyStatus.SUCCEED) {
                            updateMessages(
                                    it -> matchesEmail(it, email) && TextUtils.equals(it.getMsgId(), msgId),
                                    field -> {
                                        // The preview text and mHasPreview are set only when the
                                        // request asked for the preview. Attachments are copied in
                                        // both modes, and mAttachSize is taken from the list, so 3
                                        // attachments give 3.
                                        if (onlyPreviewReturn) {
                                            field.getValue().mPreview = body.getPreview();
                                            field.getValue().mHasPreview = true;
                                        }
                                        field.getValue().mAttachs = body.getAttachs();
                                        field.getValue().mAttachSize = body.getAttachs().size();
                                        field.setValue(field.getValue());
                                    }
                            );
                        }
                        break;
                    }
                }
                break;
            }
            // Saved file paths are applied without a state or account check. Any head holding an
            // attachment with this file id, in any account, is updated.
            case "pref_save_file_path": {
                final String fileId = action.getData("file_id");
                final String path = action.getData("path");
                updateMessages(
                        it -> {
                            for (XRushFileInfo rushFileInfo : it.mAttachs) {
                                if (TextUtils.equals(rushFileInfo.getFileId(), fileId)) {
                                    return true;
                                }
                            }
                            return false;
                        },
                        field -> {
                            // Only the first attachment with a matching id in each head gets the
                            // path, and setValue runs once per head because of the break.
                            for (XRushFileInfo rushFileInfo : field.getValue().mAttachs) {
                                if (TextUtils.equals(rushFileInfo.getFileId(), fileId)) {
                                    rushFileInfo.mLocation = path;
                                    field.setValue(field.getValue());
                                    break;
                                }
                            }
                        }
                );
                break;
            }
            // Here the filter itself does the work. applyContactToHead rewrites aliases while the
            // subclass's queryFields tests each head and returns true only when something changed.
            // The updater then just re-sets those changed heads.
            case "contact_update_contact": {
                switch (action.getState()) {
                    case 1: {
                        final XRushContact rushContact = action.getData("rush_contact");
                        updateMessages(
                                it -> applyContactToHead(rushContact, it),
                                field -> {
                                    field.setValue(field.getValue());
                                }
                        );
                    }
                }
            }
        }
    }

    /**
     * @return true if field changed, otherwise false
     */
    private boolean applyContactToHead(XRushContact contact, XMailMessageHead messageHead) {
        // |= is used instead of || so every recipient list is still walked after the first change.
        // With ||, later entries that share the contact would be skipped and keep the old alias.
        boolean changed = updateContactAlias(contact, messageHead.getFrom());
        for (XRushContact each : messageHead.getTo()) {
            changed |= updateContactAlias(contact, each);
        }
        for (XRushContact each : messageHead.getCc()) {
            changed |= updateContactAlias(contact, each);
        }
        for (XRushContact each : messageHead.getBcc()) {
            changed |= updateContactAlias(contact, each);
        }
        // Conversation heads also carry a sender list, so those contacts are updated too.
        if (messageHead.getType() == MailMessageType.CONVERSATION) {
            for (XMailSenders xMailSenders : messageHead.getConversation().getSenders()) {
                changed |= updateContactAlias(contact, xMailSenders.getContact());
            }
        }
        return changed;
    }

    /**
     * @return true if field changed, otherwise false
     */
    private boolean updateContactAlias(XRushContact src, XRushContact dest) {
        // A contact is matched by id, and the alias is copied only when it differs. A true result
        // therefore means a real change, and TextUtils.equals treats two null aliases as equal.
        if (dest.getContactId() == src.getContactId() && !TextUtils.equals(dest.mAlias, src.getAlias())) {
            dest.mAlias = src.getAlias();
            return true;
        }
        return false;
    }

    /**
     * TextUtils.equals is null-safe: a head with no email matches only a null email argument, and
     * never throws.
     */
    private static boolean matchesEmail(XMailMessageHead messageHead, String email) {
        return TextUtils.equals(messageHead.getEmail(), email);
    }

    /**
     * Returns the first entry that names this head, either by message id or, for a conversation
     * head only, by thread id. Entries with an empty id skip that test, so a blank id never
     * matches a head's blank id. Returns null when no entry matches.
     */
    private static XMessageInfo findMatchingMessageInfo(ArrayList<XMessageInfo> messageInfos, XMailMessageHead messageHead) {
        for (XMessageInfo messageInfo : messageInfos) {
            if (messageInfo.getMsgId().length() > 0 && TextUtils.equals(messageInfo.getMsgId(), messageHead.getMsgId())) {
                return messageInfo;
            }
            if (messageHead.getType() == MailMessageType.CONVERSATION && messageInfo.getThreadId().length() > 0 && TextUtils.equals(messageInfo.getThreadId(), messageHead.getThreadId())) {
                return messageInfo;
            }
        }
        return null;
    }

    /**
     * Moves every head in the account whose message id is in msgIds to folderId; ids not found in
     * the store are simply ignored.
     */
    private void updateFoldersByMsgId(
            final String email,
            final ArrayList<String> msgIds,
            final String folderId
    ) {
        updateMessages(
                it -> matchesEmail(it, email) && msgIds.contains(it.getMsgId()),
                field -> {
                    field.getValue().mFolderId = folderId;
                    field.setValue(field.getValue());
                }
        );
    }

    /**
     * Moves every head in the account whose thread id is in threadIds to folderId, so all messages
     * of a thread move together.
     */
    private void updateFolderInfoByThreadIds(
            final String email,
            final ArrayList<String> threadIds,
            final String folderId
    ) {
        updateMessages(
                it -> matchesEmail(it, email) && threadIds.contains(it.getThreadId()),
                field -> {
                    field.getValue().mFolderId = folderId;
                    field.setValue(field.getValue());
                }
        );
    }


    /**
     * Observable.from over a plain list with no scheduler emits on the calling thread. Updates
     * therefore run one by one, in the order queryFields returned them, before this method
     * returns.
     */
    private void updateMessages(Filter filter, MailUpdater action) {
        Observable
                .from(queryFields(filter))
                .subscribe(it -> action.update(it));
    }

    /**
     * Must return the fields whose heads the filter accepts. In the contact case the filter also
     * changes heads, so each candidate head should be tested once.
     */
    protected abstract List<StoreField<XMailMessageHead>> queryFields(Filter filter);

    /**
     * Protected so that subclasses can call matches while walking their own stored heads.
     */
    protected interface Filter {
        boolean matches(XMailMessageHead messageHead);
    }

    /**
     * The per-field change step; kept private because only the handlers in this class create
     * updaters.
     */
    private interface MailUpdater {
        void update(StoreField<XMailMessageHead> field);
    }
}
