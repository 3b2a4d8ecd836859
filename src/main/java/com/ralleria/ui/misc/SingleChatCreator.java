/*
 * Opens a one-to-one chat for a contact and hands the resulting conversation to a callback. A
 * friend with a nonzero contact id gets a conversation at once. Any other contact needs an email:
 * the contact manager is asked to auto-add that email, a progress dialog is shown, and the code
 * waits for the contact store's auto-make-friend result for the same email. pendingEmail, callback
 * and progressDialog together hold the one request in flight, and reset clears all three. Results
 * only arrive after subscribeEvents has been called, and dispose drops that subscription.
 */
package com.ralleria.ui.misc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.ralleria.contact.ContactStore;
import com.ralleria.ui.navigation.Navigator;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;

import rx.subscriptions.CompositeSubscription;

public class SingleChatCreator {

    public interface Callback {
        void onConversationReady(XRushConversation conversation);
    }

    private final IContactManager contactManager;
    private final IChatManager chatManager;
    private final ContactStore contactStore;

    /**
     * Holds the store subscription made by subscribeEvents; dispose clears it, so no later results
     * reach this object.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ProgressDialog progressDialog;
    /**
     * Email of the auto-add request in flight, or null when there is none; it is the only key used
     * to match incoming results.
     */
    private String pendingEmail;
    private Callback callback;

    public SingleChatCreator(IContactManager contactManager,
                             IChatManager chatManager,
                             ContactStore contactStore) {
        this.contactManager = contactManager;
        this.chatManager = chatManager;
        this.contactStore = contactStore;
    }

    /**
     * Without this subscription, results never reach onContactResolved, and the dialog stays up
     * until it is cancelled or dispose is called.
     */
    public void subscribeEvents() {
        subscriptions.add(contactStore.getAutoMakeFriendResult().observe()
                .filter(result -> {
                    return matchesPendingEmail(result);
                })
                .subscribe(result -> {
                    onContactResolved(result);
                })
        );

    }

    /**
     * Results for an email requested earlier, or requested elsewhere, are filtered out, and so is
     * every result after reset has set pendingEmail to null.
     */
    Boolean matchesPendingEmail(Pair<String, XRushContact> result) {
        return pendingEmail != null && pendingEmail.equals(result.first);
    }

    private void onContactResolved(Pair<String, XRushContact> result) {
        XRushConversation conversation;
        // A null contact in the result means the email could not be resolved to a contact.
        if (result.second == null) {
            //No contact resolved, fall back to an email conversation.
            conversation = chatManager.createNewEmailConversation(pendingEmail);
        } else {
            conversation = chatManager.createNewConversation(result.second);
        }

        // The callback runs before reset because reset nulls both callback and pendingEmail, and
        // the email branch above reads pendingEmail.
        callback.onConversationReady(conversation);
        reset();
    }

    public void dispose() {
        reset();
        subscriptions.clear();
    }

    /**
     * @return true if a new chat can be created.
     */
    public boolean tryStartChat(Context context,
                                XRushContact contact,
                                Callback callback) {
        // A friend flag with contact id 0 still counts as not yet added and takes the auto-add
        // path.
        if (contact.mIsFriend && contact.mContactId != 0) {
            //If the contact is an added friend, open chat directly
            XRushConversation conversation = chatManager.createNewConversation(contact);
            callback.onConversationReady(conversation);
            return true;
        } else {
            //If not, trigger auto-add friend
            String bestEmail = ContactUtil.getBestEmail(contact);
            // False is returned only when the contact has no usable email.
            if (bestEmail == null) {
                return false;
            }

            // A repeat call for the email already pending does not restart the request or open a
            // second dialog. It still returns true, and the earlier callback is kept.
            if (!TextUtils.equals(pendingEmail, bestEmail)) {
                // Dismisses the dialog of any other pending request; once pendingEmail is
                // replaced, that request's late result is filtered out.
                reset();

                progressDialog = new ProgressDialog(context);
                // Cancelling the dialog resets the state, so the eventual result is ignored;
                // touching outside the dialog cannot cancel it.
                progressDialog.setOnCancelListener(this::onDialogCancelled);

                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                this.callback = callback;
                pendingEmail = bestEmail;
                // The answer comes back asynchronously through the subscription made in
                // subscribeEvents.
                contactManager.autoMakeFriendByEmail(bestEmail);
            }

            return true;
        }
    }

    private void onDialogCancelled(DialogInterface di) {
        reset();
    }

    public boolean startCreation(Activity activity, XRushContact contact) {
        // Navigation is skipped when the activity is already finishing; otherwise the chat is
        // opened by a URI built from the conversation's chat id, and this activity is closed.
        return tryStartChat(activity, contact, conversation -> {
            if (!activity.isFinishing()) {
                Intent intent = new Intent();
                intent.setData(Navigator.buildUri(1, conversation.mChatId));
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    /**
     * Safe to call with nothing pending, because each field is only cleared and the dialog is
     * dismissed only if it is showing.
     */
    private void reset() {
        pendingEmail = null;
        callback = null;

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = null;
    }
}
