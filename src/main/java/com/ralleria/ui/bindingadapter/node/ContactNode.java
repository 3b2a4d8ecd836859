/*
 * Wraps one XRushContact as a bindable node whose View-taking methods act on that contact: they
 * open mail history, compose, profile or avatar screens, delete, invite or befriend the contact,
 * and toggle its VIP flag. Deleting, inviting and befriending first show a confirmation or input
 * dialog, and its positive button calls a package-visible callback that reaches IContactManager.
 * The manager and preference store are assigned from outside after construction, so any method
 * that touches them needs that done first.
 */
package com.ralleria.ui.bindingadapter.node;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ralleria.R;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.MailComposeActivity;
import com.ralleria.ui.activity.MailHistoryActivity;
import com.ralleria.ui.activity.PicturePreviewActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.bindingadapter.DataNode;
import com.ralleria.ui.widget.RushAlertDialog;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;
import java.util.List;

public class ContactNode extends DataNode<XRushContact> {

    /**
     * Package-private so ContactNode_MembersInjector in the same package can assign it; read only
     * to put the user's full name into the invite and friend request texts.
     */
    PersonalPreferenceStore preferenceStore;

    /**
     * Assigned the same way; every delete, invite, friend request and VIP change goes through it.
     */
    IContactManager contactManager;

    public ContactNode(XRushContact data) {
        super(data);
    }

    public XRushContact getContact() {
        return data;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectContactNode(this);
    }

    public void viewMailHistory(View view) {
        MailHistoryActivity.launch(view.getContext(), data);
    }

    public void composeMail(View view) {
        // The mail is addressed to the contact's primary email.
        MailComposeActivity.openComposeToContact(view.getContext(), data, data.getPrimaryEmail());
    }

    public void navigateToProfile(View view) {
        navigateToContact(view.getContext());
    }

    /**
     * Behaves exactly like the profile action.
     */
    public void onNameClick(View view) {
        navigateToProfile(view);
    }

    public void navigateToContact(Context context) {
        // Passes the whole node, not just the contact, so the launched screen receives this node.
        ContactNavigateActivity.launchForNode(context, this);
    }

    /**
     * Picks the confirmation by contact type: RUSH asks to remove a friend and MAIL asks to delete
     * an email contact. Any other type shows nothing and deletes nothing.
     */
    public void deleteContact(Context context) {
        switch (data.getContactType()) {
            case RUSH:
                confirmDeleteFriend(context);
                break;

            case MAIL:
                confirmDeleteMailContact(context);
                break;
        }
    }

    public void deleteContact(View view) {
        deleteContact(view.getContext());
    }

    /**
     * Unlike deleteContact, this deletes the email contact at once with no confirmation dialog.
     */
    public void deleteEmailContact(View view) {
        contactManager.deleteEmailContact(data);
    }

    /**
     * The message names the contact via ContactUtil.getDisplayName. Only OK reaches
     * onConfirmDeleteEmail; Cancel just dismisses.
     */
    private void confirmDeleteMailContact(Context context) {
        new RushAlertDialog.Builder(context)
                .setMessage(context.getString(R.string.contacts_will_delete_your_email_contact,
                        ContactUtil.getDisplayName(data)))
                .setPositiveButton(R.string.general_ok, this::onConfirmDeleteEmail)
                .setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Dialog callback; the dialog and which arguments are ignored.
     */
    void onConfirmDeleteEmail(DialogInterface dialog, int which) {
        contactManager.deleteEmailContact(data);
    }

    private void confirmDeleteFriend(Context context) {
        new RushAlertDialog.Builder(context)
                .setMessage(context.getString(R.string.contacts_will_be_deleted_from_your_contacts,
                        ContactUtil.getDisplayName(data)))
                .setPositiveButton(R.string.general_ok, this::onConfirmDeleteFriend)
                .setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Deletes by contact id rather than passing the contact object, as the email path does.
     */
    void onConfirmDeleteFriend(DialogInterface dialog, int which) {
        contactManager.deleteFriendById(data.getContactId());
    }

    /**
     * MAIL contacts get an invitation to join; every other type, RUSH included, gets a friend
     * request.
     */
    public void inviteContact(View view) {
        Context context = view.getContext();
        if (data.getContactType() == ContactType.MAIL) {
            showInviteDialog(context);
        } else {
            showFriendRequestDialog(context);
        }
    }

    private void showInviteDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because setView below hands the view to the dialog.
        View parent = inflater.inflate(R.layout.dialog_inputlayout, null);
        final EditText editText = (EditText) parent.findViewById(R.id.dialog_edittext);
        // Multi-line input lets the user edit a longer message.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Prefills the message with the signed-in user's full name, read from preferenceStore's
        // current value, which must be non-null here.
        editText.setText(context.getString(R.string.contacts_i_want_to_invite_you_to_join_rush,
                preferenceStore.getUserPreference().getValue().getFullname()));
        // Puts the cursor after the prefilled text so typing appends to it.
        editText.setSelection(editText.getText().length());

        // The EditText is captured by the lambda, so the positive button sends whatever the user
        // edited, not the original prefill.
        new RushAlertDialog.Builder(context)
                .setTitle(R.string.contacts_invite_friend)
                .setPositiveButton(R.string.contacts_invite, (dialog, which) -> onConfirmInvite(editText, dialog, which))
                .setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.dismiss())
                .setView(parent)
                .show();
    }

    /**
     * Sends the edited text as the invitation message.
     */
    void onConfirmInvite(EditText editText, DialogInterface dialog, int which) {
        contactManager.inviteContact(data, editText.getText().toString());
    }

    private void showFriendRequestDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parent = inflater.inflate(R.layout.dialog_inputlayout, null);
        final EditText editText = (EditText) parent.findViewById(R.id.dialog_edittext);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Same dialog layout as showInviteDialog, but prefilled from a different string and ending
        // in a friend request.
        editText.setText(context.getString(R.string.contacts_i_am,
                preferenceStore.getUserPreference().getValue().getFullname()));
        editText.setSelection(editText.getText().length());

        new RushAlertDialog.Builder(context)
                .setTitle(R.string.chat_send_friend_request)
                .setPositiveButton(R.string.general_send, (dialog, which) -> onConfirmFriendRequest(editText, dialog, which))
                .setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.dismiss())
                .setView(parent)
                .show();
    }

    void onConfirmFriendRequest(EditText editText, DialogInterface dialog, int which) {
        // Passes the first of the contact's emails as the third argument, so the contact needs at
        // least one; an empty list throws IndexOutOfBoundsException.
        contactManager.sendAddFriendRequest(data, editText.getText().toString(), data.getEmails().get(0));
    }

    public void toggleVip() {
        // The flag is flipped on the result of ContactUtil.copyContact, not on data. The change reaches
        // the store only through updateContact.
        XRushContact data2 = ContactUtil.copyContact(data);
        data2.mIsVip = !data2.getIsVip();
        contactManager.updateContact(data2);
    }

    /**
     * Opens a one-picture preview only when the avatar URL is non-empty; a null or empty URL makes
     * the tap do nothing.
     */
    public void showAvatar(View view) {
        String avatarUrl = data.getAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            ArrayList<PicturePreviewActivity.UriInfo> urlList = new ArrayList<>();
            // The thumbnail URL is sent alongside the full URL; the third value is null.
            urlList.add(new PicturePreviewActivity.UriInfo(avatarUrl, data.mAvatarThumbnailUrl, null));
            // Index 0 selects the single entry, and the anchor is taken from the tapped view.
            PicturePreviewActivity.start(view.getContext(),
                    urlList,
                    0,
                    PicturePreviewActivity.AnchorInfo.fromView(view));
        }
    }
    
    /**
     * Delegates to ContactUtil for the full address list.
     */
    public List<String> getAllEmails() {
        return ContactUtil.getAllEmails(data);
    }
}
