/*
 * Tracks outgoing mail: the send state of the message being uploaded, per-account lists of failed
 * messages with their bodies, and attachment query results. onAction dispatches each action type
 * to a handler. Starting an upload sets the send state to 0, remembers the message id and removes
 * that message from every failed list; a later send result for the same id sets 2 on success or 1
 * on error and forgets the id. Failed-message loads fill a Mapping's sorted heads and body map,
 * appending pages unless reset() has marked the mapping for a full reload. Mappings and attachment
 * fields are created only by getMapping and queryAttachments; handlers update only the ones
 * already pooled.
 */
package com.ralleria.mail;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.ralleria.application.RushStore;
import com.ralleria.cache.ObservableRef;
import com.ralleria.cache.ObservableRefsPool;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.model.LoadingState;
import com.ralleria.utils.SortedList;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailFailBundle;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XQueryMailAttachResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class MailSendStore extends RushStore {
    /**
     * One result field per (email, message id) query, created by queryAttachments and filled by
     * onQueryAttachment.
     */
    private final ObservableRefsPool<MailAttachmentsQueryRequest, StoreField<XQueryMailAttachResult>> attachmentQueries =
            new ObservableRefsPool<>();
    /**
     * -1 before any upload; onUploadMessage sets 0, onSendMessage sets 2 on success and 1 on
     * error.
     */
    private final StoreField<Integer> sendState = StoreField.of(-1);

    /**
     * Failed-message lists keyed by account email.
     */
    private final ObservableRefsPool<String, Mapping> mappings = new ObservableRefsPool<>();

    /**
     * Id of the message whose send result is awaited; results for any other id are ignored, and it
     * is cleared once a result arrives.
     */
    private String sendingMsgId;

    public MailSendStore() {
        registerPool(attachmentQueries);
        registerPool(mappings);
    }

    @Override
    public void onAction(Action action) {
        switch (action.type) {
            case "mail_upload_mail_message":
                onUploadMessage(action);
                break;

            case "mail_send_mail_message":
                onSendMessage(action);
                break;

            case "mail_query_attachment":
                onQueryAttachment(action);
                break;

            case "mail_failed_mail_messages":
                onFailedMessages(action);
                break;

            case "mail_delete_send_failed_message":
                onDeleteSendFailed(action);
                break;

            case "mail_load_mail_fail_bundle":
                onLoadMailFailBundle(action);
                break;
        }
    }

    /**
     * On a successful bundle load, marks the account's pooled mapping as refreshing; the value
     * goes back to false only through Mapping.reset.
     */
    private void onLoadMailFailBundle(Action action) {
        switch (action.getState()) {
            case 1:
                // A success is expected to carry the bundle, since its email is read without a
                // null check.
                XMailFailBundle bundle = (XMailFailBundle) action.getData("data");
                {
                    Mapping mapping = mappings.get(bundle.getEmail());
                    if (mapping != null) {
                        mapping.refreshing.setValue(true);
                    }
                }
                break;
        }
    }

    /**
     * Removes the message from the failed list of every pooled account.
     */
    private void onDeleteSendFailed(Action action) {
        String msgId = (String) action.getData("msg_id");

        Observable.from(mappings.keys())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object email) {
                        removeFailedMessage(msgId, (String) email);
                    }
                });
    }

    /**
     * Removes the first head with the given id from this account's list; the email must be a
     * pooled key, as the mapping is used without a null check.
     */
    final void removeFailedMessage(String msgId, String email) {
        Mapping mapping;
        mapping = mappings.get(email);
        for (int i = 0; i < mapping.items.size(); i++) {
            StoreField field = mapping.messages.get(i);
            if (TextUtils.equals(((XMailMessageHead) field.getValue()).getMsgId(), msgId)) {
                mapping.messages.removeAt(i);
                break;
            }
        }
    }

    private void onFailedMessages(Action action) {
        String email = (String) action.getData("email");

        // Accounts without a pooled mapping get no state or data updates.
        Mapping mapping = mappings.get(email);
        if (null != mapping) {

            // states: 1 = success, 2 = error, 3 = idle, 4 = loading
            switch (action.getState()) {
                case 4:
                    mapping.loadingState.setValue(LoadingState.LOADING);
                    break;

                case 1: {
                    // On success "has_more", "data_list" and "body_list" must all be present: a
                    // missing flag fails when unboxed and a missing list fails in the loops below.
                    boolean hasMore = (boolean) action.getData("has_more");

                    ArrayList<XMailMessageHead> dataList = (ArrayList<XMailMessageHead>) action.getData("data_list");
                    ArrayList<XMailBody> bodyList = (ArrayList<XMailBody>) action.getData("body_list");

                    mapping.messages.beginBatchedUpdates();

                    // Full reload after reset: each existing field whose id is in dataList takes
                    // the new head, and that head is removed from dataList; fields with no match
                    // are removed; heads still left in dataList are new and added. Example:
                    // existing A, B with incoming B, C leaves B updated, A removed and C added.
                    if (mapping.needsReload) {
                        // replace the bodies, then sync the message list with the new data
                        mapping.bodies.clear();

                        // The bodies were cleared just above, so after this loop the map holds
                        // only this page's bodies, keyed by message id.
                        for (XMailBody xMailBody : bodyList) {
                            mapping.bodies.put(xMailBody.getMsgId(), xMailBody);
                        }
                        for (int i = 0; i < mapping.messages.size(); i++) {
                            StoreField<XMailMessageHead> field = mapping.messages.get(i);
                            boolean find = false;
                            for (XMailMessageHead item : dataList) {
                                if (TextUtils.equals(field.getValue().getMsgId(), item.getMsgId())) {
                                    // Every head stored from this action is marked read.
                                    item.mIsRead = true;
                                    field.setValue(item);
                                    // The break right after this removal stops the for-each over
                                    // dataList before it can continue over the changed list.
                                    dataList.remove(item);
                                    find = true;
                                    break;
                                }
                            }
                            if (!find) {
                                mapping.messages.remove(field);
                                // Steps back so the element that shifted into position i is not
                                // skipped.
                                i--;
                            }
                        }
                        for (XMailMessageHead item : dataList) {
                            item.mIsRead = true;
                            StoreField<XMailMessageHead> field = StoreField.of(item);
                            mapping.messages.add(field);
                        }

                        // Later pages for this mapping take the append path below.
                        mapping.needsReload = false;
                    } else {
                        // Append path: bodies are added or overwritten by message id and every
                        // head is added with no check for an id already in the list.
                        for (XMailBody xMailBody : bodyList) {
                            mapping.bodies.put(xMailBody.getMsgId(), xMailBody);
                        }
                        for (XMailMessageHead item : dataList) {
                            item.mIsRead = true;
                            StoreField<XMailMessageHead> field = StoreField.of(item);
                            mapping.messages.add(field);
                        }
                    }

                    mapping.messages.endBatchedUpdates();
                    // Set after endBatchedUpdates so the list is complete when the state changes.
                    mapping.loadingState.setValue(hasMore ? LoadingState.IDLE : LoadingState.NO_MORE);
                    break;
                }
                case 2:
                    mapping.loadingState.setValue(LoadingState.ERROR);
                    break;

                case 3:
                    mapping.loadingState.setValue(LoadingState.IDLE);
                    break;
            }
        }
    }

    /**
     * On success, fills the pooled field for the result's (email, message id); a result no caller
     * queried is dropped.
     */
    private void onQueryAttachment(Action action) {
        switch (action.getState()) {
            case 1: {
                XQueryMailAttachResult result = (XQueryMailAttachResult) action.getData("data");
                MailAttachmentsQueryRequest key = new MailAttachmentsQueryRequest(
                        result.getEmail(), result.getMsgId());
                StoreField<XQueryMailAttachResult> field = attachmentQueries.get(key);
                if (field != null) {
                    field.setValue(result);
                }
                break;
            }
        }
    }

    private void onUploadMessage(final Action action) {
        switch (action.getState()) {
            case 4: {
                // Only the loading state of an upload is handled; it marks the send as started and
                // records which message it is.
                sendState.setValue(0);
                final String msgId = (String) action.getData("msg_id");

                sendingMsgId = msgId;

                // The message now being sent is taken out of every account's failed list.
                Observable.from(mappings.keys())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object email) {
                                removeSentMessage(msgId, (String) email);
                            }
                        });

                break;
            }
        }
    }

    /**
     * Removes the first head with the given id from this account's list; the email must be a
     * pooled key.
     */
    final void removeSentMessage(String msgId, String email) {
        Mapping mapping = mappings.get(email);
        for (int i = 0; i < mapping.items.size(); i++) {
            StoreField field = mapping.messages.get(i);
            if (TextUtils.equals(((XMailMessageHead) field.getValue()).getMsgId(), msgId)) {
                mapping.messages.removeAt(i);
                break;
            }
        }
    }

    /**
     * Only a result for the remembered message id counts: success sets 2, error sets 1, and
     * clearing the id makes a repeated result for it be ignored.
     */
    private void onSendMessage(Action action) {
        switch (action.getState()) {
            case 1:
                if (TextUtils.equals((String) action.getData("msg_id"), sendingMsgId)) {
                    sendState.setValue(2);
                    sendingMsgId = null;

                }
                break;

            case 2:
                if (TextUtils.equals((String) action.getData("msg_id"), sendingMsgId)) {
                    sendState.setValue(1);
                    sendingMsgId = null;
                }
                break;
        }
    }

    public ObservableValue<Integer> getSendState() {
        return sendState.observable();
    }

    /**
     * Returns the observable for this (email, message id) query, creating an empty pooled field on
     * first call so a later success has a place to land; repeated calls share the field.
     */
    public ObservableValue<XQueryMailAttachResult> queryAttachments(String email, String msgId,
                                                                    List<String> ids) {
        MailAttachmentsQueryRequest key = new MailAttachmentsQueryRequest(email, msgId);
        StoreField<XQueryMailAttachResult> field = attachmentQueries.get(key);
        if (field == null) {
            field = StoreField.create();
            attachmentQueries.put(key, field);
        }
        return field.observable();
    }

    /**
     * Key for attachment queries; equality needs the exact same class and equal, null-tolerant
     * email and message id, matching hashCode.
     */
    private static class MailAttachmentsQueryRequest {
        final String email;
        final String msgId;

        public MailAttachmentsQueryRequest(String email, String msgId) {
            this.email = email;
            this.msgId = msgId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MailAttachmentsQueryRequest that = (MailAttachmentsQueryRequest) o;

            if (email != null ? !email.equals(that.email) : that.email != null) return false;
            return msgId != null ? msgId.equals(that.msgId) : that.msgId == null;

        }

        @Override
        public int hashCode() {
            int result = email != null ? email.hashCode() : 0;
            result = 31 * result + (msgId != null ? msgId.hashCode() : 0);
            return result;
        }
    }

    /**
     * Returns the account's pooled mapping, creating and pooling an empty one (IDLE, not
     * refreshing) on first request.
     */
    public Mapping getMapping(String email) {
        Mapping mapping;
        if (mappings.get(email) == null) {
            mapping = new Mapping();
            mappings.put(email, mapping);
        } else {
            mapping = mappings.get(email);
        }

        return mapping;
    }

    public void clearMapping(String email) {
    }

    /**
     * Per-account failed-message state handed to views: loading state, refreshing flag, sorted
     * heads and their bodies.
     */
    public static class Mapping implements ObservableRef {
        public final StoreField<LoadingState> loadingState = StoreField.of(LoadingState.IDLE);
        /**
         * Set true when a fail bundle loads for this account, false by reset.
         */
        private final StoreField<Boolean> refreshing = StoreField.of(false);
        /**
         * When true, the next successful load replaces the list contents instead of appending.
         */
        private boolean needsReload = false;
        private final SortedList<StoreField<XMailMessageHead>> messages =
                new SortedList<>((Class) StoreField.class, new MailMainListStore.MailSortStrategy());
        /**
         * Message id to body, filled by onFailedMessages; changes to this map are not observable.
         */
        public final Map<String, XMailBody> bodies = new HashMap<>();
        public final ObservableList<ObservableValue<XMailMessageHead>> items =
                new ObservableListAdapter<>(messages, f -> f.observable());

        public ObservableValue<Boolean> observeRefreshing() {
            return refreshing.observable();
        }

        /**
         * Returns the mapping to IDLE and not refreshing, and makes the next successful load sync
         * the list to the new data instead of adding to it.
         */
        public void reset() {
            loadingState.setValue(LoadingState.IDLE);
            refreshing.setValue(false);
            needsReload = true;
        }

        @Override
        public boolean isValid() {
            // Valid while any of the items, the loading state or the refreshing flag reports
            // valid.
            return items.isValid() || loadingState.isValid() || refreshing.isValid();
        }
    }

    /**
     * Finds the first head matching email and id in any account and pairs it with that account's
     * body for the id, which is null if no body was loaded; returns null if no head matches.
     */
    public Pair<XMailMessageHead, XMailBody> findMessageWithBody(String email, String msgId) {
        for (String key : mappings.keys()) {
            for (StoreField<XMailMessageHead> field : mappings.get(key).messages) {
                if (TextUtils.equals(email, field.getValue().getEmail()) &&
                        TextUtils.equals(msgId, field.getValue().getMsgId())) {
                    return new Pair<>(field.getValue(), mappings.get(key).bodies.get(msgId));
                }
            }
        }
        return null;
    }
}
