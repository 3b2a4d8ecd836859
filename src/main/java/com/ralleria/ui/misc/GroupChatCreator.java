/*
 * Creates a local group chat from a list of contacts, shows a progress dialog while it waits, and
 * calls back once the matching conversation appears. A start request adds the current user to the
 * participants if missing, splits the contacts with ChatHelper, builds the group, raises the
 * creating flag and asks the contact manager to create the group locally. The two streams from
 * subscribeConversations then act in order: the first chat id seen while creating becomes the
 * target, and a conversation event with that chat id fires the callback and resets. Without
 * subscribeConversations no callback fires, and cancel resets state and drops both subscriptions.
 */
package com.ralleria.ui.misc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ralleria.chat.ChatHelper;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XUserPreference;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class GroupChatCreator {
    private final ConversationStore conversationStore;
    private final IContactManager contactManager;
    private final ContactStore contactStore;
    private final PersonalPreferenceStore preferenceStore;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private Callback callback;
    private ProgressDialog progressDialog;
    /**
     * Null until a chat id event arrives during a creation, and cleared again by reset.
     */
    private String targetChatId;
    /**
     * True only from just before createLocalGroup until the first chat id event, so chat ids
     * emitted at other times are ignored.
     */
    private boolean creating;

    public GroupChatCreator(ConversationStore conversationStore,
                            IContactManager contactManager,
                            ContactStore contactStore,
                            PersonalPreferenceStore preferenceStore) {
        this.conversationStore = conversationStore;
        this.contactManager = contactManager;
        this.contactStore = contactStore;
        this.preferenceStore = preferenceStore;
    }

    /**
     * Each call adds two more subscriptions to the composite, and cancel clears them all.
     */
    public void subscribeConversations() {
        subscriptions.add(
                conversationStore.chatIdEvents().observe()
                        .filter(this::isCreating).subscribe(this::setTargetChatId)
        );

        subscriptions.add(
                conversationStore.conversationEvents().observe()
                        .filter(this::isTargetConversation).subscribe(this::notifyCreated)
        );
    }

    /**
     * The emitted id is not inspected; the filter passes every id only while a creation is
     * pending.
     */
    private Boolean isCreating(String s) {
        return creating;
    }

    /**
     * Lowering creating here means only the first chat id after a start is taken as the target.
     */
    private void setTargetChatId(String targetChatId) {
        this.targetChatId = targetChatId;
        this.creating = false;
    }

    private Boolean isTargetConversation(XRushConversation conv) {
        // TextUtils.equals accepts nulls, so this does not throw while targetChatId is still null.
        return TextUtils.equals(conv.getChatId(), targetChatId);
    }

    private void notifyCreated(XRushConversation conv) {
        // The callback must run before reset, because reset sets it to null.
        callback.onConversationCreated(conv);
        reset();
    }

    /**
     * After this, subscribeConversations has to be called again before any later creation can
     * complete.
     */
    public void cancel() {
        reset();
        subscriptions.clear();
    }

    public void startCreation(ArrayList<XRushContact> contactList, Context context, Callback callback) {
        startCreationWithHead(contactList, null, context, callback);
    }

    public void startCreationWithHead(ArrayList<XRushContact> contactList,
                                      XMailMessageHead mailHead,
                                      Context context,
                                      Callback callback) {
        // Dismisses any earlier dialog and drops an old target, so a late event from a previous
        // request cannot complete this one.
        reset();

        this.callback = callback;

        // Copied so that adding the current user never changes the caller's list.
        ArrayList<XRushContact> chatParticipants = new ArrayList<>(contactList);
        long myContactId = preferenceStore.getUserPreference().getValue().mRushId;
        if (!containsContact(chatParticipants, myContactId)) {
            // The current user goes first, before the group display name is built from the list.
            chatParticipants.add(0, contactStore.getContactByRushId(myContactId));
        }
        ArrayList<XRushContact> campusContacts = new ArrayList<>();
        ArrayList<XRushContact> socialContacts = new ArrayList<>();
        // 将联系人分开
        ChatHelper.splitContacts(chatParticipants, campusContacts, socialContacts);
        XRushGroup group = ChatHelper.createChatGroup(campusContacts, socialContacts, ContactUtil.getGroupDisplayName(chatParticipants),
                preferenceStore.getUserPreference().getValue().mRushId, mailHead);

        // Raised before the request so that a chat id emitted during createLocalGroup is already
        // accepted.
        this.creating = true;
        contactManager.createLocalGroup(group);

        progressDialog = new ProgressDialog(context);
        // Back-button cancel resets the creation, while touching outside the dialog does not
        // cancel it.
        progressDialog.setOnCancelListener(this::onDialogCancel);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void onDialogCancel(DialogInterface i) {
        reset();
    }

    public void startCreationFromActivity(ArrayList<XRushContact> contactList,
                                          Activity activity,
                                          boolean finishActivityAfterSuccess) {
        startCreationWithHeadFromActivity(contactList, null, activity, finishActivityAfterSuccess);
    }

    public void startCreationWithHeadFromActivity(ArrayList<XRushContact> contactList,
                                                  XMailMessageHead mailHead,
                                                  Activity activity,
                                                  boolean finishActivityAfterSuccess) {
        startCreationWithHead(contactList, mailHead, activity, (conv) -> {
            // If the activity is finishing by the time the group exists, the chat is not opened
            // and the activity is left alone.
            if (!activity.isFinishing()) {
                ChatActivity.startConversation(activity, conv);
                if (finishActivityAfterSuccess) {
                    activity.finish();
                }
            }
        });
    }

    private void reset() {
        targetChatId = null;
        creating = false;
        callback = null;

        // Dismisses only a showing dialog, but the reference is cleared either way.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Linear scan on mContactId; an empty list yields false.
     */
    private static boolean containsContact(List<XRushContact> contactList, long contactId) {
        for (XRushContact c : contactList) {
            if (c.mContactId == contactId) {
                return true;
            }
        }
        return false;
    }

    public interface Callback {
        void onConversationCreated(XRushConversation conversation);
    }
}
