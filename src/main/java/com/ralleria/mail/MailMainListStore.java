/*
 * Keeps the mail lists shown per account, folder and unread-only filter, plus per-account sync
 * states and failed-send bundles, and updates them as flux actions arrive. onAction routes each
 * action type to a handler. Most handlers act only on state 1 and then walk every cached Mapping
 * to remove, merge or flag mails. Each Mapping holds a time-sorted list of mail heads, a loading
 * state and a changed flag. Mappings, sync states and fail bundle responses are created lazily by
 * getMapping, observeSyncState and observeFailBundleResponse, and most handlers only touch entries
 * that already exist, so these must be called before the matching actions can have an effect.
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
import com.ralleria.mail.model.MailFailBundleResponse;
import com.ralleria.model.LoadingState;
import com.ralleria.utils.SortedList;
import com.weldera.rush.core.XMailFailBundle;
import com.weldera.rush.core.XMailMessageHead;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

/**
 * Inherits action handling from AbstractMailStore and overrides queryFields to search the mails
 * cached in every mapping.
 */
public class MailMainListStore extends AbstractMailStore {
    /**
     * 同步状态
     */
    private final ObservableRefsPool<String, StoreField<Integer>> syncStates =
            new ObservableRefsPool<>();

    /**
     * Holds the latest single bundle from a load-fail-bundle action. It starts null and is
     * replaced whole on each load.
     */
    private final StoreField<XMailFailBundle> failBundle = StoreField.of(null);
    /**
     * Holds the list from the load-all action, replaced as a whole. It is null until the first
     * such action.
     */
    private final StoreField<ArrayList<XMailFailBundle>> failBundles = StoreField.of(null);
    /**
     * Per-email response holders. An entry exists only after observeFailBundleResponse is called
     * for that email, and responses for any other email are dropped.
     */
    private final ObservableRefsPool<String, StoreField<MailFailBundleResponse>> failBundleResponses =
            new ObservableRefsPool<>();
    /**
     * One Mapping per filter. Keys come only from getMapping, and handlers iterate these keys to
     * apply each action to every cached list.
     */
    private final ObservableRefsPool<MailListFilter, Mapping> mappings = new ObservableRefsPool<>();
    /**
     * Set to true by each fail bundle update action and never set back to false in this store.
     */
    private final StoreField<Boolean> failBundleUpdated = StoreField.of(false);

    /**
     * Registers each keyed pool with the base store; the three single fields are not pools and are
     * left out.
     */
    public MailMainListStore() {
        registerPool(syncStates);
        registerPool(failBundleResponses);
        registerPool(mappings);
    }

    @Override
    public void onAction(Action action) {
        // The base store handles the action first, then the type selects one handler. Paired types
        // share a handler that looks at action.type again to pick the message or thread path.
        // Unknown types fall through with no effect.
        super.onAction(action);
        switch (action.type) {
            case "mail_fetch_mail":
                handleMailFetch(action);
                break;
            case "mail_fetch_mail_at_first_complete":
                handleMailFetchAtFirstComplete(action);
                break;
            case "mail_fetch_mail_folders_failed":
                handleMailFetchFoldersFailed(action);
                break;
            case "mail_fetch_mail_in_folders_failed":
                handleMailFetchInFoldersFailed(action);
                break;
            case "mail_load_mails_in_folder":
            case "mail_load_new_mails_in_folder":
                handleMailLoadInFolder(action);
                break;
            case "mail_delete_mail":
                handleMailDelete(action);
                break;
            case "mail_delete_thread":
                handleMailDeleteThread(action);
                break;
            case "mail_mail_to_folder":
            case "mail_move_thread_to_folder":
                handleMailMoveToFolder(action);
                break;
            case "mail_trash_mail":
            case "mail_trash_thread":
                handleMailTrash(action);
                break;
            case "mail_spam_mail":
            case "mail_spam_thread":
                handleMailSpam(action);
                break;
            case "mail_empty_folder":
                handleMailEmptyFolder(action);
                break;
            case "mail_on_mail_update_complete":
                handleMailUpdateComplete(action);
                break;
            case "mail_load_mail_fail_bundle":
                handleMailLoadFailBundle(action);
                break;
            case "mail_load_all_mail_fail_bundle":
                handleMailLoadAllFailBundles(action);
                break;
            case "mail_all_failed_mail_messages":
                handleMailFailBundleResponse(action);
                break;
            case "mail_save_mail_draft":
                handleMailSaveDraft(action);
                break;
            case "mail_delete_mail_draft":
                handleMailDeleteDraft(action);
                break;
            case "mail_on_mail_fail_bundle_update":
                handleMailFailBundleUpdate(action);
                break;
            case "mail_mark_read_mail":
            case "mail_mark_read_thread":
                handleMailMarkRead(action);
                break;
            default:
                break;
        }
    }

    /**
     * Only state 1 is handled, and only unread-only mappings are touched. The action's data is not
     * read: every head whose mIsRead flag is set is dropped from those lists.
     */
    private void handleMailMarkRead(Action action) {
        switch (action.getState()) {
            case 1:
                Observable.from(mappings.entries())
                        .filter(entry -> entry.getKey().onlyUnread)
                        .subscribe(entry -> {
                            entry.getValue().mails.beginBatchedUpdates();
                            for (int i = 0; i < entry.getValue().mails.size(); i++) {
                                if (entry.getValue().mails.get(i).getValue().mIsRead) {
                                    entry.getValue().mails.removeAt(i);
                                    // Stepping i back after removeAt re-checks the slot now
                                    // holding the next head. Without it, of two adjacent read
                                    // heads the second would stay in place.
                                    i--;
                                }
                            }
                            entry.getValue().mails.endBatchedUpdates();
                        });
                break;
        }
    }

    /**
     * Sets the flag on every action of this type, whatever its state.
     */
    private void handleMailFailBundleUpdate(Action action) {
        failBundleUpdated.setValue(true);
    }

    /**
     * On state 1, flags every mapping of the DRAFT folder as changed, for any account and either
     * unread setting, so the list is marked stale rather than patched here.
     */
    private void handleMailSaveDraft(Action action) {
        switch (action.getState()) {
            case 1:
                Observable.from(mappings.keys())
                        .subscribe(this::markDraftUpdated);
                break;
        }
    }

    private void markDraftUpdated(MailListFilter filter) {
        // Mappings for other folders are left as they are.
        if (TextUtils.equals(filter.folderId, "DRAFT")) {
            mappings.get(filter).changed.setValue(true);
        }
    }

    /**
     * On state 1, removes the draft named by msg_id from each DRAFT mapping. The head's email is
     * not compared, so a matching id is removed under any account.
     */
    private void handleMailDeleteDraft(Action action) {
        switch (action.getState()) {
            case 1:
                String draftId = action.getData("msg_id");
                Observable.from(mappings.keys()).subscribe(filter -> removeDraftByMsgId(draftId, filter));
                break;
        }
    }

    private void removeDraftByMsgId(String msgId, MailListFilter filter) {
        if (TextUtils.equals(filter.folderId, "DRAFT")) {
            Mapping mapping = mappings.get(filter);

            // Removes only the first head with that id, then stops scanning this mapping.
            for (int i = 0; i < mapping.mails.size(); i++) {
                if (TextUtils.equals(msgId, mapping.mails.get(i).getValue().getMsgId())) {
                    mapping.mails.remove(mapping.mails.get(i));
                    return;
                }
            }
        }

    }

    /**
     * On state 1, builds a response from the email, data_list and body_list and sets it on that
     * email's holder. If observeFailBundleResponse has not yet been called for the email, the
     * response is dropped.
     */
    private void handleMailFailBundleResponse(Action action) {
        switch (action.getState()) {
            case 1:
                String email = action.getData("email");
                if (failBundleResponses.get(email) != null) {
                    ArrayList dataList = action.getData("data_list");
                    ArrayList dataListBody = action.getData("body_list");
                    MailFailBundleResponse response = new MailFailBundleResponse(email, dataList, dataListBody);
                    failBundleResponses.get(email).setValue(response);
                }
                break;
        }
    }

    /**
     * Only state 1 replaces the stored bundle; other states leave the last one in place.
     */
    private void handleMailLoadFailBundle(Action action) {
        switch (action.getState()) {
            case 1:
                XMailFailBundle data = action.getData("data");
                failBundle.setValue(data);
                break;
            default:
                break;
        }
    }

    /**
     * Only state 1 replaces the stored list, as a whole.
     */
    private void handleMailLoadAllFailBundles(Action action) {
        switch (action.getState()) {
            case 1:
                ArrayList<XMailFailBundle> dataList = action.getData("data_list");
                failBundles.setValue(dataList);
                break;
            default:
                break;
        }
    }

    /**
     * On state 1, removes from every mapping, whatever its folder, each head whose email matches
     * and whose msg id is in the msg_id list.
     */
    private void handleMailDelete(Action action) {
        switch (action.getState()) {
            case 1:
                String email = action.getData("email");
                ArrayList<String> msgIds = action.getData("msg_id");
                Observable.from(mappings.keys())
                        .subscribe(filter -> removeMailsByMsgIds(email, msgIds, filter));
                break;
        }
    }

    private void removeMailsByMsgIds(String email,
                                     ArrayList<String> msgIds,
                                     MailListFilter filter) {
        Mapping mapping = mappings.get(filter);
        // The batch brackets all removals for this mapping, so its sorted list takes them as one
        // update.
        mapping.mails.beginBatchedUpdates();

        // Matches are collected before mapping.mails::remove runs, so the list is not changed
        // while it is being scanned.
        filterAndUpdateMailsByMsgIds(mapping, email, msgIds, mapping.mails::remove);

        mapping.mails.endBatchedUpdates();
    }

    /**
     * Works like message deletion, but heads are matched by thread id, so every head of a listed
     * thread is removed from all mappings.
     */
    private void handleMailDeleteThread(Action action) {
        switch (action.getState()) {
            case 1:
                String email = action.getData("email");
                ArrayList<String> threadIds = action.getData("thread_id");
                Observable.from(mappings.keys())
                        .subscribe(filter -> removeMailsByThreadIds(email, threadIds, filter));
                break;
        }
    }

    private void removeMailsByThreadIds(String email,
                                        ArrayList<String> threadIds,
                                        MailListFilter filter) {
        Mapping mapping = mappings.get(filter);
        mapping.mails.beginBatchedUpdates();

        filterAndUpdateMailsByThreadIds(mapping, email, threadIds,
                mapping.mails::remove);

        mapping.mails.endBatchedUpdates();
    }

    /**
     * On a successful state 1, removes the moved mails from the account's lists in other folders
     * and flags those lists as changed. It then flags both unread variants of the target folder's
     * list for the account.
     */
    private void handleMailMoveToFolder(Action action) {
        switch (action.getState()) {
            case 1:
                // Expects is_success to be set on every state-1 action of these types, since the
                // value is unboxed directly.
                if (action.<Boolean>getData("is_success")) {
                    String email = action.getData("email");
                    String folderId = action.getData("to_folder_id");
                    switch (action.type) {
                        case "mail_mail_to_folder":
                            onMailFolderChangedByMsgIds(action, folderId);
                            break;
                        case "mail_move_thread_to_folder":
                            onMailFolderChangedByThreadIds(action, folderId);
                            break;
                        default:
                            break;
                    }
                    // Runs after the removals. The target folder's own lists were skipped by the
                    // collect step and are flagged here instead.
                    markFoldersChanged(email, folderId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Covers both the full and the unread-only list of one folder, since they are separate mapping
     * keys.
     */
    private void markFoldersChanged(String email, String folderId) {
        markMappingChanged(email, folderId, true);
        markMappingChanged(email, folderId, false);
    }

    private void markMappingChanged(String email, String folderId, boolean onlyUnread) {
        Mapping mapping = mappings.get(
                new MailListFilter(email, folderId, onlyUnread));
        // A missing mapping means no list is cached for that key, so nothing is flagged. The flag
        // is only written on a false-to-true change.
        if (mapping != null && !mapping.changed.getValue()) {
            mapping.changed.setValue(true);
        }
    }

    private void handleMailTrash(Action action) {
        switch (action.getState()) {
            case 1:
                if (action.<Boolean>getData("is_success")) {
                    boolean toTrash = action.getData("action");
                    String email = action.getData("email");
                    // The action flag chooses the destination: TRASH when true, INBOX when mail is
                    // taken back out of trash.
                    String folderId = toTrash ? "TRASH" : "INBOX";
                    switch (action.type) {
                        case "mail_trash_mail":
                            onMailFolderChangedByMsgIds(action, folderId);
                            break;
                        case "mail_trash_thread":
                            onMailFolderChangedByThreadIds(action, folderId);
                            break;
                        default:
                            break;
                    }
                    markFoldersChanged(email, folderId);
                    // When mail returns to INBOX, the lists keyed by empty email and empty folder
                    // are flagged too, because that filter matches heads of any account and
                    // folder.
                    if (!toTrash) {
                        markFoldersChanged("", "");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors the trash handler with SPAM as the destination. Undoing spam gives INBOX and also
     * flags the empty-key lists.
     */
    private void handleMailSpam(Action action) {
        switch (action.getState()) {
            case 1:
                if (action.<Boolean>getData("is_success")) {
                    String email = action.getData("email");
                    boolean toSpam = action.getData("action");
                    String folderId = toSpam ? "SPAM" : "INBOX";
                    switch (action.type) {
                        case "mail_spam_mail":
                            onMailFolderChangedByMsgIds(action, folderId);
                            break;
                        case "mail_spam_thread":
                            onMailFolderChangedByThreadIds(action, folderId);
                            break;
                        default:
                            break;
                    }
                    markFoldersChanged(email, folderId);
                    if (!toSpam) {
                        markFoldersChanged("", "");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * On success, empties every mapping whose folder id equals folder_id, across all accounts and
     * both unread variants. Nothing is flagged as changed.
     */
    private void handleMailEmptyFolder(Action action) {
        switch (action.getState()) {
            case 1:
                if (action.<Boolean>getData("is_success")) {
                    String folderId = action.getData("folder_id");
                    Observable.from(mappings.keys())
                            .subscribe(filter -> clearMailsInFolder(folderId, filter));
                }
                break;
            default:
                break;
        }
    }

    private void clearMailsInFolder(String folderId, MailListFilter filter) {
        Mapping mapping = mappings.get(filter);
        mapping.mails.beginBatchedUpdates();
        // The batch is opened and closed for every mapping, but a mapping is cleared only when its
        // folder matches.
        if (TextUtils.equals(filter.folderId, folderId)) {
            mapping.mails.clear();
        }
        mapping.mails.endBatchedUpdates();
    }

    /**
     * Runs on any state and needs all three lists to be present. When all three are empty the
     * action is ignored; otherwise each mapping is checked for whether the changes touch it.
     */
    private void handleMailUpdateComplete(Action action) {
        ArrayList<XMailMessageHead> dataList = action.getData("data_list");
        ArrayList<XMailMessageHead> updateDataList = action.getData("update_data_list");
        ArrayList<XMailMessageHead> deleteDataList = action.getData("delete_data_list");
        if (dataList.isEmpty() && updateDataList.isEmpty() && deleteDataList.isEmpty()) {
            // ignore update, because nothing changed.
            return;
        }

        String email = action.getData("email");

        Observable.from(mappings.keys())
                .subscribe(filter -> applyMailUpdates(dataList, email, updateDataList, deleteDataList, filter));
    }

    /**
     * Never edits a list. It only flags a mapping as changed when an inserted, updated or deleted
     * head touches it. The checks run in that order, and each is skipped once the flag is set.
     */
    private void applyMailUpdates(ArrayList<XMailMessageHead> dataList,
                                  String email,
                                  ArrayList<XMailMessageHead> updateDataList,
                                  ArrayList<XMailMessageHead> deleteDataList,
                                  MailListFilter filter) {
        Mapping mapping = mappings.get(filter);

        // if monitored mapping already dirty, ignore following updates
        if (mapping.changed.getValue()) {
            return;
        }

        // mark dirty when any insert applies to the monitored mapping
        if (TextUtils.equals(filter.email, "")) {
            // takeFirst ends the scan at the first matching head, so one hit is enough to flag the
            // mapping.
            Observable.from(dataList)
                    .takeFirst(msg -> TextUtils.equals(msg.getFolderId(), "INBOX"))
                    .subscribe(msg -> {
                        if (!mapping.changed.getValue()) {
                            mapping.changed.setValue(true);
                        }
                    });
        } else if (TextUtils.equals(filter.email, email)) {
            Observable.from(dataList)
                    .takeFirst(msg -> TextUtils.equals(msg.getFolderId(), filter.folderId))
                    .subscribe(msg -> {
                        if (!mapping.changed.getValue()) {
                            mapping.changed.setValue(true);
                        }
                    });
        }

        // mark dirty when any update applies to the monitored mapping
        if (!mapping.changed.getValue()) {
            if (TextUtils.equals(filter.email, "")) {
                Observable.from(updateDataList)
                        .takeFirst(msg -> TextUtils.equals(msg.getFolderId(), "INBOX"))
                        .subscribe(msg -> {
                            if (!mapping.changed.getValue()) {
                                mapping.changed.setValue(true);
                            }
                        });
            } else if (TextUtils.equals(filter.email, email)) {
                // For an account filter, an update counts only if its msg id is already shown in
                // this mapping. An updated head whose id is not in the list leaves the mapping as
                // it is.
                Observable.from(updateDataList)
                        .takeFirst(msg -> {
                            // Scans the whole shown list for each updated head until a match is
                            // found, so cost grows with list size times the number of updates.
                            for (int i = 0; i < mapping.observableMails.size(); i++) {
                                if (TextUtils.equals(mapping.observableMails.get(i)
                                        .getValue()
                                        .mMsgId, msg.getMsgId())) {
                                    return true;
                                }
                            }
                            return false;
                        })
                        .subscribe(msg -> {
                            if (!mapping.changed.getValue()) {
                                mapping.changed.setValue(true);
                            }
                        });
            }
        }

        // mark dirty when any delete applies to the monitored mapping
        if (!mapping.changed.getValue()) {
            // Deletes follow the same rules as updates: INBOX heads for the all-accounts filter,
            // and ids already listed for an account filter.
            if (TextUtils.equals(filter.email, "")) {
                Observable.from(deleteDataList)
                        .takeFirst(msg -> TextUtils.equals(msg.getFolderId(), "INBOX"))
                        .subscribe(msg -> {
                            if (!mapping.changed.getValue()) {
                                mapping.changed.setValue(true);
                            }
                        });
            } else if (TextUtils.equals(filter.email, email)) {
                Observable.from(deleteDataList)
                        .takeFirst(msg -> {
                            for (int i = 0; i < mapping.observableMails.size(); i++) {
                                if (TextUtils.equals(mapping.observableMails.get(i)
                                        .getValue()
                                        .mMsgId, msg.getMsgId())) {
                                    return true;
                                }
                            }
                            return false;
                        })
                        .subscribe(msg -> {
                            if (!mapping.changed.getValue()) {
                                mapping.changed.setValue(true);
                            }
                        });
            }
        }

    }

    /**
     * Only state 4 is handled, and only for an email whose sync state already exists; it writes 4
     * there.
     */
    private void handleMailFetch(Action action) {
        String email = action.getData("email");
        switch (action.getState()) {
            case 4:
                if (syncStates.get(email) != null) {
                    syncStates.get(email).setValue(4);
                }
                break;
        }
    }

    /**
     * Only state 0 is handled. is_success picks 1, otherwise 2, written only into an existing sync
     * state.
     */
    private void handleMailFetchAtFirstComplete(Action action) {
        String email = action.getData("email");
        switch (action.getState()) {
            case 0:
                Boolean isSuccess = action.getData("is_success");
                if (syncStates.get(email) != null) {
                    syncStates.get(email).setValue(isSuccess ? 1 : 2);
                }
                break;
        }
    }

    /**
     * Unlike the other sync handlers, this one creates the email's entry with value 2 when none
     * exists, so a later observeSyncState sees 2 instead of its default 4.
     */
    private void handleMailFetchFoldersFailed(Action action) {
        String email = action.getData("email");
        switch (action.getState()) {
            case 0:
                if (syncStates.get(email) != null) {
                    syncStates.get(email).setValue(2);
                } else {
                    syncStates.put(email, StoreField.of(2));
                }

                break;
            default:
                break;
        }
    }

    /**
     * On state 0, sets ERROR on both unread variants of the matching account and folder. The lists
     * themselves are left intact.
     */
    private void handleMailFetchInFoldersFailed(Action action) {
        String email = action.getData("email");
        String folderId = action.getData("folder_id");
        switch (action.getState()) {
            case 0:
                Observable.from(mappings.entries())
                        .filter(entry -> TextUtils.equals(entry.getKey().email, email) &&
                                TextUtils.equals(entry.getKey().folderId, folderId))
                        .subscribe(entry -> {
                            entry.getValue().loadingState.setValue(LoadingState.ERROR);
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Drives one filter's list through a load. Every handled state sets the loading state, and
     * state 1 also merges data_list into the sorted list. A load for a filter with no mapping yet
     * is ignored.
     */
    private void handleMailLoadInFolder(Action action) {
        MailListFilter filter = parseFilter(action);
        // A zero timestamp marks a load from the start and sets reset, which lets the merge drop
        // cached heads that are missing from the result.
        long timestamp = action.getData("timestamp");
        boolean reset = action.type == "mail_load_new_mails_in_folder" ||
                timestamp == 0;
        // A missing has_more counts as false, which ends in NO_MORE.
        boolean hasMore = action.getData("has_more") == null ?
                false : action.<Boolean>getData("has_more");

        Mapping mapping = mappings.get(filter);
        if (mapping == null) {
            return;
        }

        // reset changed flag once a reload completes
        if (action.getState() == 1) {
            if (reset) {
                // mark monitored folder/list not changed when reloading complete at first time
                mapping.changed.setValue(false);
            }
        }

        // change loading state
        switch (action.getState()) {
            // State 1 gives NO_MORE or IDLE by has_more, 2 gives ERROR, 3 gives IDLE and 4 gives
            // LOADING; other states leave the value unchanged.
            case 1:
                if (!hasMore) {
                    mapping.loadingState.setValue(LoadingState.NO_MORE);
                } else {
                    mapping.loadingState.setValue(LoadingState.IDLE);
                }
                break;
            case 2:
                mapping.loadingState.setValue(LoadingState.ERROR);
                break;
            case 3:
                mapping.loadingState.setValue(LoadingState.IDLE);
                break;
            case 4:
                mapping.loadingState.setValue(LoadingState.LOADING);
                break;
            default:
                break;
        }

        // only a completed load updates the list
        if (action.getState() != 1) {
            return;
        }

        // merge loaded mails into the observable list
        List<XMailMessageHead> dataList = action.getData("data_list");
        // With nothing loaded and nothing cached, the list is set to a new empty list and the
        // merge is skipped.
        if (dataList.size() == 0 && mapping.mails.size() == 0) {
            mapping.mails.setAll(new ArrayList<>(0));
            return;
        }

        mapping.mails.beginBatchedUpdates();
        // size is tracked by hand because removals in the reset loop shrink the list while it is
        // walked.
        int size = mapping.mails.size();
        // Reset example: cached [A, B, C] and loaded [B, D] update B, remove A and C, then add D,
        // giving [B, D] in time order. Without reset, cached [A, B] and loaded [B, C] update B and
        // add C, giving [A, B, C].
        if (reset) {
            for (int i = 0; i < size; i++) {
                StoreField<XMailMessageHead> observableMail = mapping.mails.get(i);
                boolean existed = false;
                for (XMailMessageHead mail : dataList) {
                    if (TextUtils.equals(observableMail.getValue().getMsgId(), mail.getMsgId())) {
                        existed = true;
                        observableMail.setValue(mail);
                        // Leaving the for-each right after the removal means its iterator is never
                        // advanced past a change. What stays in dataList after both loops are the
                        // heads not yet cached.
                        dataList.remove(mail);
                        break;
                    }
                }
                if (!existed) {
                    mapping.mails.remove(observableMail);
                    size--;
                    // Decrementing both size and i keeps the index on the head that slid into the
                    // removed slot.
                    i--;
                }
            }
        } else {
            // Appending loads keep every cached head and only refresh those that were loaded
            // again.
            for (int i = 0; i < size; i++) {
                StoreField<XMailMessageHead> observableMail = mapping.mails.get(i);
                for (XMailMessageHead mail : dataList) {
                    if (TextUtils.equals(observableMail.getValue().getMsgId(), mail.getMsgId())) {
                        observableMail.setValue(mail);
                        dataList.remove(mail);
                        break;
                    }
                }
            }
        }

        // New heads are added through the sorted list, so their position comes from
        // MailSortStrategy rather than from dataList order.
        for (XMailMessageHead mail : dataList) {
            StoreField<XMailMessageHead> observableMail = StoreField.of(mail);
            mapping.mails.add(observableMail);
        }

        mapping.mails.endBatchedUpdates();
    }

    /**
     * Collects each list that lost a head, from this account's mappings and the all-accounts
     * filter, then flags each such list changed once. The HashSet keeps a list that lost several
     * heads from being visited twice.
     */
    private void onMailFolderChangedByMsgIds(Action action, String toFolderId) {
        String email = action.getData("email");
        ArrayList<String> msgIds = action.getData("msg_id");

        Set<Mapping> changedMappings = new HashSet<>();

        Observable.from(mappings.keys())
                .filter(filter -> TextUtils.equals(filter.email, email) ||
                        TextUtils.equals(filter.email, ""))
                .subscribe(filter -> collectRemovedByMsgIds(toFolderId, msgIds,
                        changedMappings, filter));

        Observable.from(changedMappings)
                .subscribe(mapping -> {
                    if (!mapping.changed.getValue()) {
                        mapping.changed.setValue(true);
                    }
                });
    }

    private void collectRemovedByMsgIds(String toFolderId, ArrayList<String> msgIds,
                                        Set<Mapping> changedMappings, MailListFilter filter) {
        Mapping mapping = mappings.get(filter);
        mapping.mails.beginBatchedUpdates();

        // Lists already in the destination folder keep their heads. Elsewhere, for each msg id the
        // first matching head, if there is one, is removed.
        if (!TextUtils.equals(filter.folderId, toFolderId)) {

            Observable.from(msgIds)
                    .subscribe(msgId -> {
                        int index = -1;
                        for (int i = 0; i < mapping.mails.size(); i++) {
                            if (TextUtils.equals(mapping.mails.get(i)
                                    .getValue().getMsgId(), msgId)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            mapping.mails.removeAt(index);
                            changedMappings.add(mapping);
                        }
                    });
        }

        mapping.mails.endBatchedUpdates();
    }

    /**
     * Thread counterpart of onMailFolderChangedByMsgIds, matching heads by thread id instead of
     * msg id.
     */
    private void onMailFolderChangedByThreadIds(Action action, String toFolderId) {
        String email = action.getData("email");
        ArrayList<String> threadIds = action.getData("thread_id");

        Set<Mapping> changedMappings = new HashSet<>();

        Observable.from(mappings.keys())
                .filter(filter -> TextUtils.equals(filter.email, email) ||
                        TextUtils.equals(filter.email, ""))
                .subscribe(filter -> collectRemovedByThreadIds(toFolderId, threadIds,
                        changedMappings, filter));

        Observable.from(changedMappings)
                .subscribe(mapping -> {
                    if (!mapping.changed.getValue()) {
                        mapping.changed.setValue(true);
                    }
                });
    }

    private void collectRemovedByThreadIds(String toFolderId, ArrayList<String> threadIds,
                                           Set<Mapping> changedMappings, MailListFilter filter) {
        Mapping mapping = mappings.get(filter);
        mapping.mails.beginBatchedUpdates();

        if (!TextUtils.equals(filter.folderId, toFolderId)) {

            // Per list, each thread id removes at most one head, since the scan stops at the first
            // match.
            Observable.from(threadIds)
                    .subscribe(threadId -> {
                        int index = -1;
                        for (int i = 0; i < mapping.mails.size(); i++) {
                            if (TextUtils.equals(mapping.mails.get(i)
                                    .getValue().getThreadId(), threadId)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            mapping.mails.removeAt(index);
                            changedMappings.add(mapping);
                        }
                    });
        }

        mapping.mails.endBatchedUpdates();
    }

    private void filterAndUpdateMailsByMsgIds(Mapping mapping, String email,
                                              ArrayList<String> msgIds,
                                              Action1<StoreField<XMailMessageHead>> updater) {
        // Runs the filter to completion with toBlocking before any updater call, so an updater
        // that removes from mapping.mails does not change the list under the scan. A head must
        // match both the email and one of the ids.
        List<StoreField<XMailMessageHead>> filteredList = Observable.from(mapping.mails)
                .filter(observableField -> TextUtils.equals(observableField.getValue().getEmail(), email)
                        && msgIds.contains(observableField.getValue().getMsgId()))
                .toList()
                .toBlocking()
                .first();

        Observable.from(filteredList)
                .subscribe(field -> {
                    updater.call(field);
                });
    }

    private void filterAndUpdateMailsByThreadIds(Mapping mapping, String email,
                                                 ArrayList<String> threadIds,
                                                 Action1<StoreField<XMailMessageHead>> updater) {
        // Thread variant of the msg id filter, with the same two-pass order.
        List<StoreField<XMailMessageHead>> filteredList = Observable.from(mapping.mails)
                .filter(field -> TextUtils.equals(field.getValue().getEmail(), email)
                        && threadIds.contains(field.getValue().getThreadId()))
                .toList()
                .toBlocking()
                .first();

        Observable.from(filteredList)
                .subscribe(field -> {
                    updater.call(field);
                });
    }

    /**
     * Returns the mapping for the filter, creating it if absent.
     *
     * @param filter the filter to get mapping
     * @return the Mapping for filter
     */
    public Mapping getMapping(MailListFilter filter) {
        // The new mapping stays in the pool, so later actions for this filter find it. Handlers
        // skip filters that were never requested here.
        Mapping mapping = mappings.get(filter);

        // create the mapping lazily
        if (mapping == null) {
            mapping = new Mapping();
            mappings.put(filter, mapping);
        }

        // reset loading state to idle
        mapping.loadingState.setValue(LoadingState.IDLE);

        return mapping;
    }

    public void onMailFilterChanged(MailListFilter filter) {

    }

    protected MailListFilter parseFilter(Action action) {
        // Builds the filter key from email, folder_id and only_unread. A missing only_unread means
        // false, so the key equals one built with false directly.
        String email = action.getData("email");
        String folderId = action.getData("folder_id");
        Boolean onlyUnread = action.getData("only_unread");
        return new MailListFilter(email, folderId,
                onlyUnread == null ? false : (Boolean) onlyUnread);
    }

    public ObservableValue<Integer> observeSyncState(String email) {
        // Creates the entry with value 4 when the email has none, so the first observer sees 4
        // until a fetch action writes another value.
        if (syncStates.get(email) != null) {
            return syncStates.get(email).observable();
        } else {
            StoreField<Integer> syncState = StoreField.of(4);
            syncStates.put(email, syncState);
            return syncState.observable();
        }
    }

    public ObservableValue<Boolean> observeFailBundleUpdated() {
        return failBundleUpdated.observable();
    }

    public ObservableValue<XMailFailBundle> observeFailBundle() {
        return failBundle.observable();
    }

    public ObservableValue<ArrayList<XMailFailBundle>> observeFailBundles() {
        return failBundles.observable();
    }

    public ObservableValue<MailFailBundleResponse> observeFailBundleResponse(String email) {
        // Creates an empty holder on first request. Fail bundle responses for this email are
        // stored only after that.
        if (failBundleResponses.get(email) != null) {
            return failBundleResponses.get(email).observable();
        } else {
            StoreField<MailFailBundleResponse> failBundleResponse = StoreField.create();
            failBundleResponses.put(email, failBundleResponse);
            return failBundleResponse.observable();
        }

    }

    @Override
    protected List<StoreField<XMailMessageHead>> queryFields(Filter mailFilter) {
        // Collects every head in every mapping that matches mailFilter. A message listed in
        // several mappings is added once per mapping, so the result can hold more than one field
        // for it.
        ArrayList<StoreField<XMailMessageHead>> filteredData = new ArrayList<>();

        Observable.from(mappings.keys())
                .subscribe(filter -> collectFilteredMails(mailFilter, filteredData, filter));

        return filteredData;
    }

    private void collectFilteredMails(Filter mailFilter,
                                      ArrayList<StoreField<XMailMessageHead>> filteredData,
                                      MailListFilter filter) {
        Observable.from(mappings.get(filter).mails)
                .filter(mail -> mailFilter.matches(mail.getValue()))
                .subscribe(filteredData::add);
    }

    /**
     * Walks all mappings in key order and returns the first head whose email and msg id both
     * match, or null when none does.
     */
    public XMailMessageHead findMailHead(String email, String msgId) {
        for (MailListFilter filter : mappings.keys()) {
            for (StoreField<XMailMessageHead> messageHeadStoreField : mappings.get(filter).mails) {
                if (TextUtils.equals(email, messageHeadStoreField.getValue().getEmail())
                        && TextUtils.equals(msgId, messageHeadStoreField.getValue().getMsgId())) {
                    return messageHeadStoreField.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Orders heads newest first by time and uses the msg id as each item's key.
     */
    public static class MailSortStrategy implements SortedList.SortStrategy<StoreField<XMailMessageHead>> {

        @Override
        public int compare(StoreField<XMailMessageHead> o1, StoreField<XMailMessageHead> o2) {
            return compareByTime(o1, o2);
        }

        public int compareByTime(StoreField<XMailMessageHead> lhs, StoreField<XMailMessageHead> rhs) {
            // rhs minus lhs puts the later time first: lhs at 100 and rhs at 200 gives
            // signum(100), which is 1, so lhs sorts after rhs. Taking the sign keeps the result to
            // -1, 0 or 1 however large the gap.
            return (int) Math.signum(rhs.getValue().getTime() - lhs.getValue().getTime());
        }

        @Override
        public boolean areContentsTheSame(StoreField<XMailMessageHead> o1,
                                  StoreField<XMailMessageHead> o2) {
            // Compares the head objects by reference, so a field set to a new head counts as
            // different even when its data is equal.
            return o2.getValue() == o1.getValue();
        }

        @Override
        public Object getKey(StoreField<XMailMessageHead> o) {
            return o.getValue().getMsgId();
        }
    }

    /**
     * Per-filter state. mails is private and reached only through observableMails, which exposes
     * each StoreField as its observable. Handlers set changed to true when a list is not patched
     * in place, and only a completed reset load sets it back to false.
     */
    public static class Mapping implements ObservableRef {
        public final StoreField<LoadingState> loadingState = StoreField.of(LoadingState.IDLE);
        private final SortedList<StoreField<XMailMessageHead>> mails =
                new SortedList<>(StoreField.class, new MailSortStrategy());
        public final ObservableList<ObservableValue<XMailMessageHead>> observableMails =
                new ObservableListAdapter<>(mails,
                        StoreField::observable);
        public final StoreField<Boolean> changed = StoreField.of(false);

        @Override
        public boolean isValid() {
            // Valid while any one of its three observables reports valid.
            return observableMails.isValid() || changed.isValid() || loadingState.isValid();
        }
    }

    /**
     * Serves both as the key for one list and as a Filter over mail heads. In matches, an empty
     * email or folder id works as a wildcard.
     */
    public static class MailListFilter implements Filter {
        public final String email;
        public final String folderId;
        public final boolean onlyUnread;

        public MailListFilter(String email, String folderId, boolean onlyUnread) {
            this.email = email;
            this.folderId = folderId;
            this.onlyUnread = onlyUnread;
        }

        @Override
        public boolean equals(Object o) {
            // Compares all three fields, treating null strings as equal to null, consistent with
            // hashCode, so equal filters reach the same pool entry.
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            MailListFilter that = (MailListFilter) o;

            if (onlyUnread != that.onlyUnread) {
                return false;
            }
            if (email != null ? !email.equals(that.email) : that.email != null) {
                return false;
            }
            return folderId != null ? folderId.equals(that.folderId) : that.folderId == null;

        }

        @Override
        public int hashCode() {
            int result = email != null ? email.hashCode() : 0;
            result = 31 * result + (folderId != null ? folderId.hashCode() : 0);
            result = 31 * result + (onlyUnread ? 1 : 0);
            return result;
        }

        @Override
        public boolean matches(XMailMessageHead mailHead) {
            // Example: an empty email, folder INBOX and onlyUnread true match an unread INBOX head
            // of any account and reject a read one.
            return (TextUtils.isEmpty(email)|| email.equals(mailHead.getEmail())) &&
                    (TextUtils.isEmpty(folderId) ||folderId.equals(mailHead.getFolderId())) &&
                    (!onlyUnread || !mailHead.getIsRead());
        }

    }
}
