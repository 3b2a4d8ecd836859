/*
 * Shows the user's conversations as cards and returns the one the user chooses to the hosting
 * activity as its result, then finishes that activity. A tap on a card finishes at once, or first
 * asks in a dialog when the arguments carry a confirmation title. The header card opens a
 * multi-choice contact picker; on its reply one contact goes to the single-chat creator and
 * several to the group-chat creator, each given finishWithConversation as its callback. The
 * toolbar's navigation button finishes with a cancelled result. Both creators are built in inject,
 * subscribed in onViewCreated and released in onDestroyView.
 */
package com.ralleria.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.chat.ChatHelper;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.bindingadapter.node.ConversationNode;
import com.ralleria.ui.misc.GroupChatCreator;
import com.ralleria.ui.misc.SingleChatCreator;
import com.ralleria.ui.widget.RushAlertDialog;
import com.ralleria.ui.widget.chat.ConversationDividerDecoration;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;

import java.util.ArrayList;

import javax.inject.Inject;

public class ConversationPickerFragment extends AsyncListFragment {
    /**
     * Passed to the contact picker and matched again in onActivityResult to recognise its reply.
     */
    private static final int REQUEST_PICK_CONTACT = 1;

    @Bind(R.id.toolbar) Toolbar toolbar;

    @Inject ConversationStore conversationStore;
    @Inject IChatManager chatManager;
    @Inject IContactManager contactManager;
    @Inject PersonalPreferenceStore preferenceStore;
    @Inject ContactStore contactStore;

    /**
     * Built in inject rather than here because their constructors need the injected stores and
     * managers.
     */
    private GroupChatCreator groupChatCreator;
    private SingleChatCreator singleChatCreator;

    /**
     * Title of the confirmation dialog, taken from the arguments; null or empty means a tap picks
     * the conversation without asking.
     */
    private String confirmTips;

    @Override
    public void inject(NodeGraph graph) {
        // Must run before the creators are built, since they take the injected fields, which would
        // still be null before this call.
        graph.injectConversationPickerFragment(this);

        groupChatCreator = new GroupChatCreator(conversationStore, contactManager, contactStore,
                preferenceStore);
        singleChatCreator = new SingleChatCreator(contactManager, chatManager, contactStore);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation_picker;
    }

    @Override
    protected boolean usesDataBinding() {
        // Returning false makes FragmentNode inflate the layout plainly, so no ViewDataBinding is
        // created for this fragment.
        return false;
    }

    @Override
    protected UnbindableList<BindingDelegate> createItems() {
        // Each element of the store's conversation list is mapped to a card by
        // createConversationItem; the cast requires every element to be an XRushConversation.
        return new ObservableListAdapter<>(conversationStore.getConversations(),
                conversation -> createConversationItem((XRushConversation) conversation));
    }

    /**
     * The click lambda captures this card's own conversation, so a tap resolves to it directly and
     * needs no position lookup.
     */
    private BindingDelegate createConversationItem(XRushConversation conversation) {
        // 15 is the binding variable id of the conversation node
        return new BindingDelegate(R.layout.card_conversation_picker)
                .putValue(15, new ConversationNode(conversation))
                .putClickListener(R.id.card_view,
                        v -> onConversationClicked(conversation, v));
    }

    private void onConversationClicked(XRushConversation conversation, View v) {
        // Example: with no confirm-tips argument confirmTips stays null, isEmpty is true and the
        // tap finishes straight away.
        if (TextUtils.isEmpty(confirmTips)) {
            finishWithConversation(conversation);
        } else {
            // The dialog has only a positive button, so closing it any other way leaves the picker
            // open with no result set.
            new RushAlertDialog.Builder(getActivity())
                    .setTitle(confirmTips)
                    .setMessage(ChatHelper.getConversationTitle(contactStore, conversation))
                    .setPositiveButton(R.string.general_ok,
                            (dialog, which) -> onConfirmDialogClicked(conversation, dialog, which))
                    .create().show();
        }
    }

    private void onConfirmDialogClicked(XRushConversation conversation, DialogInterface dialog,
                                        int which) {
        // The dialog and button arguments are ignored; pressing OK picks the conversation the
        // dialog was opened for.
        finishWithConversation(conversation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments may be created without arguments; confirmTips then stays null and no
        // confirmation is shown.
        if (getArguments() != null) {
            confirmTips = getArguments().getString("ralleria.intent.extra.EXTRA_CONFIRM_TIPS");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setNavigationIcon(R.drawable.ic_viewlargeimage_close);
        // Finishing with null makes finishWithConversation set RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(this::onNewChatClicked);

        // The header card sits above the conversation cards; its new_chat_view opens the contact
        // picker.
        headerFooterAdapter.getHeaderItems().add(new BindingDelegate(R.layout.card_conversation_picker_header)
                .putClickListener(R.id.new_chat_view, this::onAddContactClicked));

        recyclerView.addItemDecoration(new ConversationDividerDecoration(getContext(),
                        R.layout.card_conversation_picker));

        // Started here and stopped in onDestroyView, so each created view subscribes the creators
        // once more.
        groupChatCreator.subscribeConversations();
        singleChatCreator.subscribeEvents();
    }

    private void onNewChatClicked(View v) {
        finishWithConversation(null);
    }

    private void onAddContactClicked(View v) {
        ContactPickerActivity.startMultiChoice(this, REQUEST_PICK_CONTACT,
                null, null);
    }

    @Override
    public void onDestroyView() {
        // Releases the creators before the parent tears down the view and its subscriptions.
        groupChatCreator.cancel();
        singleChatCreator.dispose();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a pick that did not return RESULT_OK, is left to the
        // superclass alone.
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            // Create a conversation.
            ArrayList ids = (ArrayList) data.getSerializableExtra("picked_contacts");

            ArrayList<XRushContact> contacts = contactStore.resolveContactsById(ids);
            // If no picked id resolves to a contact, the picker stays open and no result is set.
            if (CollectionUtils.isEmpty(contacts)) {
                return;
            }

            // Example: picking one contact asks the single-chat creator to start a chat; picking
            // three asks the group-chat creator to build a group.
            if (contacts.size() == 1) {
                XRushContact contact = contacts.get(0);
                singleChatCreator.tryStartChat(getActivity(), contact,
                        this::finishWithConversation);
            } else {
                groupChatCreator.startCreation(contacts, getActivity(),
                        this::finishWithConversation);
            }
        }
    }

    private void finishWithConversation(XRushConversation conversation) {
        // The intent is set in both branches, so even a cancelled result carries an empty Intent.
        Intent intent = new Intent();

        if (conversation != null) {
            intent.putExtra("ralleria.intent.extra.EXTRA_PICKED_CONVERSATION", conversation);
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED, intent);
        }

        // Finishing delivers the result set above to whatever started this activity.
        getActivity().finish();
    }
}
