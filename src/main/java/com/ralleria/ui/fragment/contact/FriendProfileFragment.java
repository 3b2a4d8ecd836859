/*
 * Shows one friend's profile, chosen by a contact id passed in the arguments, and wires its chat,
 * email, share, VIP, edit and delete actions. Once content is ready, the contact is read from
 * ContactStore, wrapped in a ContactNode and bound to the layout. Later store updates for the same
 * contact replace that node and re-run the menu and field-visibility logic. The menu can be
 * created before or after the node exists, so refreshIfAlive records a pending refresh that
 * markContentReady applies. Store loading states drive a shared progress dialog, and a picked
 * conversation receives the contact as a message.
 */
package com.ralleria.ui.fragment.contact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.chat.ChatSendController;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.utils.MailAccountUtils;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.ConversationPickerActivity;
import com.ralleria.ui.activity.MailComposeActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.ui.navigation.Navigator;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushChatType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;

import java.util.List;

public class FriendProfileFragment extends FragmentNode {

    /**
     * Request code that onActivityResult matches to recognise the conversation picker's result.
     */
    private static int pickConversationRequestCode = 1;

    /**
     * Assigned by the members injector rather than by this class.
     */
    IContactManager contactManager;
    ContactStore contactStore;
    ConversationStore conversationStore;
    IChatManager chatManager;
    /**
     * Bundle key under which newInstance stores the contact id and markContentReady reads it back.
     */
    private static String contactIdArgKey = "contact_id";
    /**
     * Package-private so the generated view binder in the same package can assign them.
     */
    @Bind(R.id.chat_btn) View chatBtn;
    @Bind(R.id.email_btn) RelativeLayout emailContainer;
    @Bind(R.id.notes_container) View notesContainer;
    @Bind(R.id.fullname) View fullNameView;

    /**
     * Null until markContentReady runs; toggleVip and deleteContact return early while it is null.
     */
    private ContactNode contactNode;
    private MenuItem vipMenuItem;
    private MenuItem shareMenuItem;
    private MenuItem overflowMenuItem;
    /**
     * Set when refreshIfAlive runs before contactNode exists, so markContentReady can apply the
     * menu state once the node is built.
     */
    private boolean needsRefresh = false;
    /**
     * Shared by the delete and update loading-state handlers; each LOADING event replaces it with
     * a new dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Enables the options menu so that onCreateOptionsMenu is called for this fragment.
     */
    public FriendProfileFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * The id travels in the arguments bundle so it is restored when the framework recreates the
     * fragment.
     */
    public static FriendProfileFragment newInstance(long contactId) {
        Bundle arg = new Bundle();
        arg.putLong(contactIdArgKey, contactId);
        FriendProfileFragment ret = new FriendProfileFragment();
        ret.setArguments(arg);
        return ret;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_friend;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == getArguments())
            return;
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();

        // Bundle.getLong returns 0 when the key is absent, so a fragment not built through
        // newInstance looks up id 0.
        long contactId = getArguments().getLong(contactIdArgKey);
        XRushContact contact = contactStore.getContactByRushId(
                contactId);

        contactNode = new ContactNode(contact);
        contactManager.fetchFriendInfoById(contactId);

        binding.setVariable(13, contactNode);
        // Flushes the binding now so the bound views reflect the node before updateFieldVisibility
        // adjusts their visibility.
        binding.executePendingBindings();
        updateFieldVisibility();

        // Applies a menu refresh that onCreateOptionsMenu requested before the node existed.
        if (needsRefresh) {
            needsRefresh = false;
            refreshIfAlive();
        }
        // skip(1) drops the observable's first emission, and the filter passes only contacts whose
        // id matches the one shown.
        addSubscription(contactStore.getUpdatedContact().observe().skip(1)
                .filter(this::isSameContact)
                .subscribe(this::updateContact));

        // Chat clicks are ignored unless the fragment is still attached and the contact's type is
        // RUSH.
        RxView.clicks(chatBtn)
                .filter(this::isRushUser)
                .subscribe(this::openChat);

        emailContainer.setOnClickListener(this::onEmailClick);
    }

    /**
     * Compares by contact id only, so an edited copy of the same contact still matches.
     */
    private Boolean isSameContact(XRushContact contact) {
        return contact.getContactId() == contactNode.getContact().getContactId();
    }

    /**
     * Builds a fresh node instead of changing the old one, rebinds it and reapplies the menu
     * state.
     */
    private void updateContact(XRushContact contact) {
        contactNode = new ContactNode(contact);
        binding.setVariable(13, contactNode);

        refreshIfAlive();

        // update the views of notes & full name visibility
        updateFieldVisibility();
    }

    final Boolean isRushUser(Void v) {
        return isAdded() && contactNode.getContact().getContactType() == ContactType.RUSH;
    }

    /**
     * Scans the store's list in order and reuses the first single chat whose recipient id equals
     * this contact's id; a new conversation is created only when none matches. For example, a
     * group chat with the same mToId is skipped because its type is not SINGLE_CHAT.
     */
    final void openChat(Void v) {
        XRushConversation conversation = null;
        for (int i = 0; i < conversationStore.getConversations().size(); i++) {
            XRushConversation temp = (XRushConversation) conversationStore.getConversations().get(i);
            if (temp.getChatType() == XRushChatType.SINGLE_CHAT &&
                    temp.mToId == contactNode.getContact().mContactId) {
                conversation = temp;
                break;
            }
        }
        if (null == conversation) {
            conversation = chatManager.createNewConversation(
                    contactNode.getContact());
        }
        ChatActivity.startConversation(getContext(), conversation);
    }

    private void onEmailClick(View v){
        showEmailPopup(contactNode.getAllEmails());
    }

    /**
     * Notes show for assistant contacts or for any contact whose note is non-blank after trimming,
     * so a note of only spaces hides them. The full name shows only when the alias is non-blank.
     * trim is called on both fields, so neither may be null.
     */
    private void updateFieldVisibility(){
        // update the views of notes & full name visibility
        if (contactNode.getContact().mContactStatus ==
                ContactStatus.CONTACT_STATUS_ASSISTANT ||
                !contactNode.getContact().mNote.trim().isEmpty()) {
            notesContainer.setVisibility(View.VISIBLE);
        } else {
            notesContainer.setVisibility(View.GONE);
        }

        if (!contactNode.getContact().mAlias.trim().isEmpty()){
            fullNameView.setVisibility(View.VISIBLE);
        } else fullNameView.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // skip(1) ignores the first emitted state, so only later transitions show or dismiss the
        // dialog.
        addSubscription(contactStore.getDeleteFriendLoadingState().observe().skip(1)
            .subscribe(this::onDeleteState));

        addSubscription(contactStore.getUpdateContactLoadingState().observe().skip(1)
                .subscribe(this::onUpdateState));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_friend_profile, menu);

        // References are kept so refreshIfAlive can change these items later; calling it here
        // applies the state now or marks it pending if the contact is not loaded yet.
        shareMenuItem = menu.findItem(R.id.menu_share);
        overflowMenuItem = menu.findItem(R.id.menu_overflow);
        vipMenuItem = menu.findItem(R.id.action_vip);
        refreshIfAlive();

        RxMenuItem.clicks(vipMenuItem)
                .subscribe(this::toggleVip);

        RxMenuItem.clicks(menu.findItem(R.id.action_delete))
                .subscribe(this::deleteContact);

        RxMenuItem.clicks(menu.findItem(R.id.action_edit))
                .subscribe(this::openContactEditor);

        RxMenuItem.clicks(menu.findItem(R.id.menu_share))
                .subscribe(this::openConversationPicker);

    }

    /**
     * Does nothing if the menu is used before the contact is loaded; otherwise the node makes the
     * change.
     */
    final void toggleVip(Void v) {
        if (null == contactNode) {
            return;
        }
        contactNode.toggleVip();
    }

    final void deleteContact(Void v) {
        if (null == contactNode) {
            return;
        }
        contactNode.deleteContact(getContext());
    }

    private void openContactEditor(Void v){
        ContactNavigateActivity.launchFriendEdit(
                getContext(),
                contactNode.getContact().getContactId()
        );
    }

    /**
     * Opens the picker for a result; the empty string fills the title's format argument.
     */
    private void openConversationPicker(Void v){
        ConversationPickerActivity.startForResult(this,
                pickConversationRequestCode,
                getString(R.string.chat_title_send_to, ""));
    }

    // Applies menu state for the contact; defers until the contact is loaded.
    private void refreshIfAlive() {
        // There are three exclusive cases: with no node yet, the refresh is deferred. An assistant
        // contact with a created menu has overflow and share hidden, and its VIP item is left
        // untouched. Otherwise the VIP item's title and icon follow mIsVip, so a non-VIP friend
        // gets the add-VIP title and icon. If the menu is not created yet, nothing changes, and
        // onCreateOptionsMenu calls this again later.
        if (null == contactNode) {
            needsRefresh = true;
        } else if (null != overflowMenuItem && contactNode.getContact().getContactStatus() ==
                ContactStatus.CONTACT_STATUS_ASSISTANT) {
            overflowMenuItem.setVisible(false);
            shareMenuItem.setVisible(false);
        } else if (null != vipMenuItem) {
            if (contactNode.getContact().mIsVip) {
                vipMenuItem.setTitle(R.string.contacts_remove_vip);
                vipMenuItem.setIcon(R.drawable.ic_profile_moremenu_removevip);
            } else {
                vipMenuItem.setTitle(R.string.contacts_vip_contact);
                vipMenuItem.setIcon(R.drawable.ic_profile_moremenu_addvip);
            }
        }
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectFriendProfileFragment(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker request is handled; if no conversation was
        // picked, nothing happens.
        if (Activity.RESULT_OK == resultCode && requestCode == pickConversationRequestCode) {
            XRushConversation selectedConversation =
                    (XRushConversation) data.getSerializableExtra(
                            "ralleria.intent.extra.EXTRA_PICKED_CONVERSATION");
            if (null != selectedConversation) {
                // Sends this contact as a message into the picked conversation, then opens that
                // chat through a navigator URI built from its chat id and closes the host
                // activity.
                ChatSendController sendController = new ChatSendController();
                sendController.setConversation(selectedConversation);
                sendController.sendContact(contactNode.getContact());
                Intent intent = new Intent();
                intent.setData(Navigator.buildUri(
                        1,
                        String.valueOf(selectedConversation.mChatId)));
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Any state other than LOADING dismisses the dialog; only IDLE also closes the host activity.
     */
    private void onDeleteState(LoadingState state) {
        if (state == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getContext(),
                    getString(R.string.hint_please_waiting),
                    getString(R.string.hint_deleting));
            progressDialog.setCancelable(false);
        } else {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            if (state == LoadingState.IDLE) {
                getActivity().finish();
            }
        }
    }

    /**
     * Uses the same dialog handling as onDeleteState but never finishes the activity.
     */
    private void onUpdateState(LoadingState state) {
        if (state == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getContext(),
                    getString(R.string.hint_please_waiting),
                    getString(R.string.hint_updating));
            progressDialog.setCancelable(false);
        } else {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Builds one fixed-height row per address inside a focusable wrap-content popup anchored over
     * the email container.
     */
    private void showEmailPopup(List<String> emails){
        // frame
        LinearLayout frame = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.popup_email_list_container, null);

        // popup
        PopupWindow popupWindow = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Each row captures its own address, so tapping it composes to that address.
        for (int i = 0; i < emails.size(); i++) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.popup_email_item, null);
            final String email = emails.get(i);

            // item
            TextView tvProvider = (TextView) item.findViewById(R.id.email);
            ImageView provider = (ImageView) item.findViewById(R.id.icon);
            provider.setImageResource(MailAccountUtils.getEmailIconRes(email));
            tvProvider.setText(email);
            item.setOnClickListener(v -> onEmailSelected(email, popupWindow, v));
            frame.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.dp_49)));
        }

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions, PopupWindow only dismisses on an outside touch when it has a
        // background drawable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The y position places the popup's bottom just above the container's bottom edge, so it
        // grows upward. With made-up values of 2 emails, row 147, padding 24, inset 12 and a
        // container at y 1000 with height 150: 1000 + 150 - 12 - (294 + 48) = 796.
        int[] location = new int[2];
        emailContainer.getLocationOnScreen(location);
        popupWindow.showAtLocation(emailContainer, Gravity.NO_GRAVITY,
                getResources().getDimensionPixelSize(R.dimen.dp_8),
                location[1] + emailContainer.getHeight() -
                        getResources().getDimensionPixelSize(R.dimen.dp_4) -
                        (emails.size() *
                                getResources().getDimensionPixelOffset(R.dimen.dp_49) +
                                getResources().getDimensionPixelOffset(R.dimen.dp_8) * 2));
    }

    /**
     * Opens a compose screen addressed to the chosen email for this contact, then closes the
     * popup.
     */
    final void onEmailSelected(String email, PopupWindow popupWindow, View view){
        MailComposeActivity.openComposeToContact(getContext(),  contactNode.getContact(), email);
        popupWindow.dismiss();
    }
}
