/*
 * Keeps one sorted list of message heads and one loading state for each (email, thread id)
 * conversation, filled by "mail_load_mails_in_conversation" actions. A caller must first obtain a
 * Mapping through getMapping, which creates it and stores it in the pool registered with the base
 * store. onAction only updates mappings already in that pool, so results for a conversation nobody
 * has requested are dropped. queryFields and findMessage search across every pooled mapping, and
 * each Mapping's items expose the list as observable values.
 */
package com.ralleria.mail;

import android.text.TextUtils;

import com.ralleria.cache.ObservableRef;
import com.ralleria.cache.ObservableRefsPool;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.model.LoadingState;
import com.ralleria.utils.SortedList;
import com.weldera.rush.core.XMailMessageHead;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MailConversationListStore extends AbstractMailStore {
    /**
     * Keyed by conversation; entries are added only by getMapping, never by onAction.
     */
    private final ObservableRefsPool<MailConversationListFilter, Mapping> mappingPool = new ObservableRefsPool<>();

    public MailConversationListStore() {
        registerPool(mappingPool);
    }

    @Override
    public void onAction(Action action) {
        // The base store sees every action first, before the conversation-specific handling below.
        super.onAction(action);

        switch (action.type) {
            case "mail_load_mails_in_conversation": {
                String email = (String) action.getData("email");
                String threadId = (String) action.getData("thread_id");
                // A missing "is_new" or "has_more" flag counts as false.
                boolean isNew = action.getData("is_new") == null
                        ? false
                        : (Boolean) action.getData("is_new");
                boolean hasMore = action.getData("has_more") == null
                        ? false
                        : (Boolean) action.getData("has_more");

                MailConversationListFilter filter = new MailConversationListFilter(email, threadId);
                Mapping mapping = mappingPool.get(filter);
                // A null mapping means no one asked for this conversation, so both the state
                // update and the merge are skipped.
                if (mapping != null) {
                    StoreField<LoadingState> loadingState = mapping.loadingState;
                    // states: 1 = success, 2 = error, 3 = idle, 4 = loading
                    switch (action.getState()) {
                        case 4:
                            loadingState.setValue(LoadingState.LOADING);
                            break;

                        case 1:
                            // Example: a success with isNew false and hasMore false gives NO_MORE;
                            // if either flag is true the state returns to IDLE so more can be
                            // loaded.
                            loadingState.setValue(isNew || hasMore ? LoadingState.IDLE : LoadingState.NO_MORE);
                            break;

                        case 2:
                            loadingState.setValue(LoadingState.ERROR);
                            break;

                        case 3:
                            loadingState.setValue(LoadingState.IDLE);
                            break;
                    }
                }

                // Only a successful load carries "data_list"; other states change the loading
                // state alone.
                if (mapping != null && action.getState() == 1) {
                    List<XMailMessageHead> list = (List<XMailMessageHead>) (List<?>) action.getData("data_list");
                    if (list != null) {
                        // The whole merge runs between beginBatchedUpdates and endBatchedUpdates,
                        // so each begin here is matched by an end.
                        mapping.messages.beginBatchedUpdates();

                        // Merges by message id: a head whose id is already in the list replaces
                        // the value of that existing field, keeping the same StoreField for its
                        // observers; otherwise a new field is added. The scan is linear for each
                        // incoming head.
                        outer:
                        for (XMailMessageHead messageHead : list) {
                            for (int j = 0; j < mapping.messages.size(); j++) {
                                StoreField<XMailMessageHead> old = mapping.messages.get(j);
                                if (TextUtils.equals(messageHead.getMsgId(), old.getValue().getMsgId())) {
                                    old.setValue(messageHead);
                                    continue outer;
                                }
                            }

                            StoreField<XMailMessageHead> field = StoreField.of(messageHead);
                            mapping.messages.add(field);
                        }

                        mapping.messages.endBatchedUpdates();
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns the pooled mapping for the filter, creating and pooling an empty one (IDLE, no
     * messages) on first request.
     */
    public Mapping getMapping(MailConversationListFilter filter) {
        Mapping result = mappingPool.get(filter);
        if (result == null) {
            result = new Mapping();
            mappingPool.put(filter, result);
        }
        return result;
    }

    public void releaseMapping(MailConversationListFilter filter) {

    }

    @Override
    protected List<StoreField<XMailMessageHead>> queryFields(final Filter filter) {
        final ArrayList<StoreField<XMailMessageHead>> result = new ArrayList<>();
        Observable.from(mappingPool.keys())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object k) {
                        collectMatching(filter, result, (MailConversationListFilter) k);
                    }
                });
        return result;
    }

    /**
     * Expects k to be a key of the pool, since the mapping it names is read without a null check.
     */
    final void collectMatching(final Filter filter, final ArrayList result, MailConversationListFilter k) {
        Observable.from(mappingPool.get(k).messages)
                .filter(new Func1() {
                    @Override
                    public Boolean call(Object v_) {
                        StoreField<XMailMessageHead> v = ((StoreField<XMailMessageHead>) v_);
                        return filter.matches(v.getValue());
                    }
                })
                .subscribe(new Action1() {
                    @Override
                    public void call(Object v) {
                        result.add((StoreField<XMailMessageHead>) v);
                    }
                });
    }

    /**
     * Returns the first head whose email and message id both match in any pooled conversation, or
     * null; TextUtils.equals treats two nulls as equal.
     */
    public XMailMessageHead findMessage(String email, String msgId) {
        for (MailConversationListFilter filter : mappingPool.keys()) {
            for (StoreField<XMailMessageHead> field : mappingPool.get(filter).messages) {
                if (TextUtils.equals(email, field.getValue().getEmail()) &&
                        TextUtils.equals(msgId, field.getValue().getMsgId())) {
                    return field.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Pool key for a conversation; equals and hashCode both use email and threadId and accept
     * nulls, so equal keys always hash alike.
     */
    public static class MailConversationListFilter {
        public final String email;
        public final String threadId;

        public MailConversationListFilter(String email, String threadId) {
            this.email = email;
            this.threadId = threadId;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MailConversationListFilter
                    && TextUtils.equals(email, ((MailConversationListFilter) o).email)
                    && TextUtils.equals(threadId, ((MailConversationListFilter) o).threadId);
        }

        @Override
        public int hashCode() {
            // Example: email null and threadId "t" give 31 * 0 + "t".hashCode().
            int result = email != null ? email.hashCode() : 0;
            result = 31 * result + (threadId != null ? threadId.hashCode() : 0);
            return result;
        }
    }

    /**
     * Per-conversation state handed to views: a loading state plus the sorted heads, with isValid
     * true while either part reports valid.
     */
    public static class Mapping implements ObservableRef {
        public final StoreField<LoadingState> loadingState = StoreField.of(LoadingState.IDLE);
        /**
         * Ordered by MailMainListStore.MailSortStrategy; kept private so it changes only through
         * onAction.
         */
        private final SortedList<StoreField<XMailMessageHead>> messages =
                new SortedList<>((Class) StoreField.class, new MailMainListStore.MailSortStrategy());
        /**
         * Exposes each stored field as its observable value, backed by the sorted list above.
         */
        public final ObservableList<ObservableValue<XMailMessageHead>> items =
                new ObservableListAdapter<>(messages, f -> f.observable());

        @Override
        public boolean isValid() {
            return items.isValid() || loadingState.isValid();
        }
    }
}
