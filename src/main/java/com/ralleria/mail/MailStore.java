package com.ralleria.mail;

import android.text.TextUtils;

import com.ralleria.api.core.IAppApi;
import com.ralleria.cache.ObservableRefsPool;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.injections.user.store.StoreGraph;
import com.ralleria.mail.model.MailAllInfoItem;
import com.ralleria.mail.model.MailBodyResponse;
import com.ralleria.model.LoadingState;
import com.ralleria.notification.NotificationCenter;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.MailAlertType;
import com.weldera.rush.core.XLoadMailMessageBodyStatus;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailMessageHead;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Holds the state of single mails for the screens: each mail's head, full body and preview body,
 * keyed by account and message id. It also follows the current account, the head last loaded by
 * uid, and the newest mail that the alert setting lets through. Every value comes from the actions
 * that MailApiExecutor posts.
 */
public class MailStore extends AbstractMailStore {
    NotificationCenter notificationCenter;
    IPreferenceManager preferenceManager;
    IMailManager mailManager;
    IAppApi appApi;

    private final ObservableRefsPool<MailKey, MailInfo> mails = new ObservableRefsPool<>();
    /**
     * Empty until the store starts, then the manager's current account; "" means all inboxes.
     */
    private final StoreField<String> currentAccount = StoreField.create();
    /**
     * Starts with null, so observers that skip the replayed value see only the next loaded head.
     */
    private final StoreField<XMailMessageHead> currentHead = StoreField.of(null);
    private final StoreField<XMailMessageHead> alertHead = StoreField.create();
    /**
     * Delete and trash actions of every state, for screens that close when their mail goes away.
     */
    private final PublishSubject<Action> removeActions = PublishSubject.create();

    public MailStore() {
        registerPool(mails);
    }

    @Override
    protected void onStoreStart() {
        super.onStoreStart();
        currentAccount.setValue(mailManager.currentMailAccount());
    }

    @Override
    public void inject(StoreGraph graph) {
        graph.injectMailStore(this);
    }

    @Override
    public void onAction(Action action) {
        // The base store applies read, star, folder and contact changes to the held heads first.
        super.onAction(action);
        switch (action.type) {
            case "mail_set_current_mail_account":
                currentAccount.setValue(action.getData("email"));
                break;
            case "mail_add_mail_account":
            case "mail_delete_mail_account":
                // The manager may pick another current account when the account list changes.
                if (action.getState() == 1) {
                    currentAccount.setValue(mailManager.currentMailAccount());
                }
                break;
            case "mail_load_by_uid":
                if (action.getState() == 1) {
                    currentHead.setValue(action.getData("data"));
                }
                break;
            case "mail_load_mail_message_head":
                onHeadLoaded(action);
                break;
            case "mail_load_mail_message_body":
                onBodyLoaded(action);
                break;
            case "mail_delete_mail":
            case "mail_delete_thread":
            case "mail_trash_mail":
            case "mail_trash_thread":
                removeActions.onNext(action);
                break;
            case "mail_on_mail_update_complete":
                onMailUpdate(action);
                break;
            default:
                break;
        }
    }

    private void onHeadLoaded(Action action) {
        if (action.getState() == 1 && action.<Boolean>getData("is_success")) {
            // Only a mail that a screen asked for is held, so other results are dropped.
            MailInfo info = mails.get(new MailKey(action.getData("email"), action.getData("msg_id")));
            if (info != null) {
                info.head.setValue(action.getData("data"));
            }
        }
    }

    /**
     * A full body that loaded completely is marked NO_MORE, so screens can use it without loading
     * again. Preview loads go to their own field and never replace a full body.
     */
    private void onBodyLoaded(Action action) {
        MailInfo info = mails.get(new MailKey(action.getData("email"), action.getData("msg_id")));
        if (info == null) {
            return;
        }
        StoreField<MailBodyResponse> field = action.<Boolean>getData("only_preview") ? info.preview : info.body;
        switch (action.getState()) {
            case 1: {
                XMailBody body = action.getData("msg_body");
                XLoadMailMessageBodyStatus status = action.getData("msg_status");
                field.setValue(new MailBodyResponse(body, status,
                        status == XLoadMailMessageBodyStatus.SUCCEED && field == info.body
                                ? LoadingState.NO_MORE : LoadingState.IDLE));
                break;
            }
            case 2:
                field.setValue(new MailBodyResponse(field.getValue().getBody(),
                        field.getValue().getStatus(), LoadingState.ERROR));
                break;
            default:
                break;
        }
    }

    private void onMailUpdate(Action action) {
        ArrayList<XMailMessageHead> added = action.getData("data_list");
        ArrayList<XMailMessageHead> updated = action.getData("update_data_list");
        for (XMailMessageHead head : updated) {
            MailInfo info = mails.get(new MailKey(head.getEmail(), head.getMsgId()));
            if (info != null) {
                info.head.setValue(head);
            }
        }
        for (XMailMessageHead head : added) {
            if (shouldAlert(head)) {
                alertHead.setValue(head);
            }
        }
    }

    /**
     * Read mail never alerts. NONE alerts for nothing, INBOX only for the inbox folder, VIP only
     * for VIP senders, and any other setting for every unread mail.
     */
    private boolean shouldAlert(XMailMessageHead head) {
        MailAlertType alert = preferenceManager.getUserSettings().getMailAlert();
        if (head.getIsRead() || alert == MailAlertType.NONE) {
            return false;
        }
        if (alert == MailAlertType.INBOX) {
            return TextUtils.equals(head.getFolderId(), "INBOX");
        }
        if (alert == MailAlertType.VIP) {
            return head.getFrom().getIsVip();
        }
        return true;
    }

    private MailInfo obtain(String email, String msgId) {
        MailKey key = new MailKey(email, msgId);
        MailInfo info = mails.get(key);
        if (info == null) {
            info = new MailInfo();
            mails.put(key, info);
        }
        return info;
    }

    /**
     * Holds the given head for its mail and hands out the mail's head and full body.
     */
    public MailAllInfoItem getMailInfo(XMailMessageHead head) {
        MailInfo info = obtain(head.getEmail(), head.getMsgId());
        info.head.setValue(head);
        return info;
    }

    /**
     * Returns null unless the head of this mail is held.
     */
    public MailAllInfoItem getMailInfo(String email, String msgId) {
        MailInfo info = mails.get(new MailKey(email, msgId));
        return info == null || info.head.getValue() == null ? null : info;
    }

    /**
     * The head stays null until loadMailMessageHead answers for this mail.
     */
    public ObservableValue<XMailMessageHead> observeMailHead(String email, String msgId) {
        return obtain(email, msgId).head.observable();
    }

    /**
     * onlyPreview picks the preview body, which loadMailMessageBody fills when called with true.
     */
    public ObservableValue<MailBodyResponse> observeMailBody(String email, String msgId, boolean onlyPreview) {
        MailInfo info = obtain(email, msgId);
        return (onlyPreview ? info.preview : info.body).observable();
    }

    public ObservableValue<String> observeCurrentAccount() {
        return currentAccount.observable();
    }

    public ObservableValue<XMailMessageHead> observeCurrentHead() {
        return currentHead.observable();
    }

    public ObservableValue<XMailMessageHead> observeAlertHead() {
        return alertHead.observable();
    }

    /**
     * Delete actions that name this mail, or its thread for a conversation-wide delete.
     */
    public Observable<Action> observeDeleteAction(XMailMessageHead head) {
        return removeActions.filter(action -> concerns(action, head, "mail_delete_mail", "mail_delete_thread"));
    }

    public Observable<Action> observeTrashAction(XMailMessageHead head) {
        return removeActions.filter(action -> concerns(action, head, "mail_trash_mail", "mail_trash_thread"));
    }

    private static boolean concerns(Action action, XMailMessageHead head, String mailType, String threadType) {
        if (!TextUtils.equals(action.<String>getData("email"), head.getEmail())) {
            return false;
        }
        if (TextUtils.equals(action.type, mailType)) {
            return action.<ArrayList<String>>getData("msg_id").contains(head.getMsgId());
        }
        return TextUtils.equals(action.type, threadType)
                && action.<ArrayList<String>>getData("thread_id").contains(head.getThreadId());
    }

    @Override
    protected List<StoreField<XMailMessageHead>> queryFields(Filter filter) {
        List<StoreField<XMailMessageHead>> fields = new ArrayList<>();
        for (Map.Entry<MailKey, MailInfo> entry : mails.entries()) {
            XMailMessageHead head = entry.getValue().head.getValue();
            if (head != null && filter.matches(head)) {
                fields.add(entry.getValue().head);
            }
        }
        return fields;
    }

    private static class MailInfo extends MailAllInfoItem {
        final StoreField<XMailMessageHead> head = StoreField.of(null);
        final StoreField<MailBodyResponse> body = StoreField.of(MailBodyResponse.empty());
        final StoreField<MailBodyResponse> preview = StoreField.of(MailBodyResponse.empty());

        @Override
        public ObservableValue<XMailMessageHead> getHeadValue() {
            return head.observable();
        }

        @Override
        public ObservableValue<MailBodyResponse> getBodyValue() {
            return body.observable();
        }

        @Override
        public boolean isValid() {
            return head.isValid() || body.isValid() || preview.isValid();
        }
    }

    private static class MailKey {
        final String email;
        final String msgId;

        MailKey(String email, String msgId) {
            this.email = email;
            this.msgId = msgId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MailKey that = (MailKey) o;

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
}
