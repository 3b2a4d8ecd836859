/*
 * Shows the chat tab: a conversation list mirrored from the conversation store, a toolbar for
 * search and new chats, and an offline hint. inject fills the stores and builds the single and
 * group chat creators. onViewCreated sets up the list, the toolbar and an adapter observer that
 * keeps the view at the top when rows arrive there. markContentReady loads conversations and
 * subscribes to contact, connection and sync updates, and the toolbar title doubles as a status
 * line. Contacts picked in the contact picker return through onActivityResult and become a single
 * or group chat.
 */
package com.ralleria.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.BindDimen;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.chat.ChatSearchActivity;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.bindingadapter.node.ConversationNode;
import com.ralleria.ui.fragment.bottomSheet.ConversationDeleteDialogFragment;
import com.ralleria.ui.misc.DelayedNetworkChangedReceiver;
import com.ralleria.ui.misc.GroupChatCreator;
import com.ralleria.ui.misc.NetworkErrorHintHelper;
import com.ralleria.ui.misc.SingleChatCreator;
import com.ralleria.ui.widget.chat.ConversationDividerDecoration;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.UnbindableList;
import com.ralleria.utils.ViewUtil;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XTcpConnectionStatus;

import java.util.ArrayList;

public final class ChatTabFragment extends AsyncListFragment implements HomeActivity.ReselectTabListener, DelayedNetworkChangedReceiver.OnNetworkChangedCallback {

    @Bind(R.id.fragment_container) CoordinatorLayout containerView;

    ConversationStore conversationStore;
    IChatManager chatManager;

    @Bind(R.id.empty_view)
    View emptyView;

    IContactManager contactManager;
    PersonalPreferenceStore preferenceStore;
    ContactStore contactStore;
    MonitorStore monitorStore;

    private GroupChatCreator groupChatCreator;
    private SingleChatCreator singleChatCreator;
    private NetworkErrorHintHelper networkErrorHintHelper;

    /**
     * Field injection must come first, because both creators are built from the injected stores
     * and managers and would otherwise receive null references. onViewCreated and onDestroyView
     * use the creators without a null check, so this has to run before the view is created.
     */
    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectChatTabFragment(this);
        groupChatCreator = new GroupChatCreator(conversationStore, contactManager, contactStore, preferenceStore);
        singleChatCreator = new SingleChatCreator(contactManager, chatManager, contactStore);
    }

    /**
     * Pixel threshold for onItemRangeMoved: a row moving to the top only pulls the list up while
     * the scroll offset is below this value.
     */
    @BindDimen(R.dimen.dp_70)
    int maxAutoScrollTopOffset;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_tab;
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle(R.string.general_chat);
        toolbar.inflateMenu(R.menu.menu_chat_tab);
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);

        recyclerView.addItemDecoration(new ConversationDividerDecoration(getContext()));
        // Adds the bottom bar height to the existing bottom padding; with clipToPadding off, rows
        // still draw in that area, yet the last row can scroll clear of the bar.
        recyclerView.setPadding(recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(),
                recyclerView.getPaddingBottom() + getResources().getDimensionPixelSize(R.dimen.bottom_bar_height));
        recyclerView.setClipToPadding(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        groupChatCreator.subscribeConversations();
        singleChatCreator.subscribeEvents();

        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Inserts only scroll when the first row is already fully visible, so a user reading
        // further down is not moved.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    layoutManager.scrollToPosition(0);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Example: a conversation moves to position 0 while the list is scrolled 40 px and
                // the threshold is larger, so the list jumps to the top; at an offset past the
                // threshold it stays put. Moving the first row away also scrolls to position 0, so
                // the new first row shows.
                if (toPosition == 0 && recyclerView.computeVerticalScrollOffset() < maxAutoScrollTopOffset) {
                    recyclerView.scrollToPosition(0);
                } else if (fromPosition == 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });

        // The helper exists only from here on, which is why onNetworkChanged and onDestroyView
        // check it for null.
        networkErrorHintHelper = new NetworkErrorHintHelper(noNetworkHintContainer);

        // Only SET, REMOVED and INSERTED events refresh the empty state; the call below sets it
        // once for the current list before any event arrives.
        addSubscription(conversationStore.getConversations().events()
                .filter(type -> type == ObservableList.EventType.SET || type == ObservableList.EventType.REMOVED || type == ObservableList.EventType.INSERTED)
                .subscribe(list -> onListChanged((ObservableList.EventType) list)));
        hasScrollLoading();
    }

    @Bind(R.id.no_network_hint_container) FrameLayout noNetworkHintContainer;

    @Bind(R.id.toolbar) Toolbar toolbar;

    /**
     * Returns true for every item, including ids not handled here, so the toolbar treats every
     * click as consumed.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                ChatSearchActivity.startChatSearch(getContext(), null);
                break;
            case R.id.menu_add_conversation:
                ContactPickerActivity.startMultiChoice(this, REQ_CODE_SELECT_CONTACT_FOR_NEW_CONV, null, null);
                FlurryLogger.logEvent("chat_list_start_chat");
                break;
        }
        return true;
    }

    private void onListChanged(ObservableList.EventType eventType) {
        hasScrollLoading();
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();
        chatManager.loadConversationList();

        // Every updated contact triggers a full rebind of every row.
        addSubscription(contactStore.getUpdatedContact().observe()
                .subscribe(poiListItemEvent -> onContactChanged(poiListItemEvent)));

        addSubscription(monitorStore.getChatConnection()
                .subscribe((connectionState) -> updateTitleForStatus(connectionState)));
        addSubscription(monitorStore.getConversationSyncing()
                .subscribe((isSyncing) -> onStatusChanged(isSyncing)));
    }

    private void onContactChanged(XRushContact rushContactItemEvent) {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private static final int REQ_CODE_SELECT_CONTACT_FOR_NEW_CONV = 0x01;

    /**
     * While syncing, the title shows a loading text; once syncing ends it is rebuilt from the
     * connection stream's latest value.
     */
    private void onStatusChanged(Boolean isSyncing) {
        if (isSyncing) {
            toolbar.setTitle(getString(R.string.general_status_loading) + "...");
        } else {
            updateTitleForStatus(monitorStore.getChatConnection().getValue());
        }
    }

    /**
     * CONNECTING and DISCONNECTED get their own titles; every other status restores the plain chat
     * title.
     */
    private void updateTitleForStatus(XTcpConnectionStatus value) {
        switch (value) {
            case CONNECTING:
                toolbar.setTitle(getString(R.string.general_status_connecting) + "...");
                break;
            case DISCONNECTED:
                toolbar.setTitle(R.string.general_status_disconnected);
                break;
            default:
                toolbar.setTitle(R.string.general_chat);
                break;
        }
    }

    @Override
    public void onNetworkChanged(boolean isNetworkConnected) {
        // Guarded because this callback can arrive before onViewCreated has created the helper.
        if(networkErrorHintHelper != null) {
            networkErrorHintHelper.onNetworkStateChanged(isNetworkConnected);
        }
    }

    /**
     * Releases the pending hint and both creators, which were subscribed in onViewCreated, before
     * the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        if(networkErrorHintHelper != null) {
            networkErrorHintHelper.cancelPending();
        }
        groupChatCreator.cancel();
        singleChatCreator.dispose();
        super.onDestroyView();
    }

    /**
     * Wraps the store's conversation list, mapping each conversation to its row delegate through
     * createConversationDelegate.
     */
    @Override
    protected UnbindableList<BindingDelegate> createItems() {
        return new ObservableListAdapter<>(conversationStore.getConversations(),
                (conv) -> createConversationDelegate((XRushConversation) conv));
    }

    /**
     * Each row gets a ConversationNode whose delete action goes through the shared deleteExecutor,
     * plus the draft stream for that chat id.
     */
    private BindingDelegate createConversationDelegate(XRushConversation conv) {
        // 15 and 22 are the data-binding variable ids of the card layout
        return new BindingDelegate(R.layout.card_conversation)
                .putValue(15, new ConversationNode(conv).setDeleteExecutor(deleteExecutor))
                .putObservable(22, conversationStore.observeDraft(conv.mChatId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked ids are resolved to contacts; an empty result does nothing, exactly one contact
        // starts a single chat, and two or more start a group chat. The size of the resolved list,
        // not of the raw id list, chooses the path.
        if (requestCode == REQ_CODE_SELECT_CONTACT_FOR_NEW_CONV && resultCode == Activity.RESULT_OK) {
            ArrayList selectedRushIds = (ArrayList) data.getSerializableExtra("picked_contacts");
            final ArrayList<XRushContact> selectedContacts = contactStore.resolveContactsById(selectedRushIds);
            if (!CollectionUtils.isEmpty(selectedContacts)) {
                if (selectedContacts.size() == 1) {
                    final XRushContact contact = selectedContacts.get(0);
                    singleChatCreator.startCreation(getActivity(), contact);
                } else {

                    groupChatCreator.startCreationFromActivity(selectedContacts, getActivity(), false);
                }
            }
        }
    }

    /**
     * Shared by every row's node; a delete request opens ConversationDeleteDialogFragment rather
     * than removing the conversation here.
     */
    private final ConversationNode.DeleteExecutor deleteExecutor = new ConversationNode.DeleteExecutor() {
        @Override
        public void delete(XRushConversation conversation) {
            showDeleteDialog(conversation);
        }
    };

    /**
     * Runs when the tab is reselected and scrolls the list back to the top; it is skipped if the
     * list view does not exist.
     */
    @Override
    public void getMail() {
        if (recyclerView != null) {
            ViewUtil.scrollToTop(recyclerView, 500L);
        }
    }

    /**
     * Shows the empty view and hides the list when the store holds no conversations, or the
     * reverse otherwise. Does nothing until both views are bound.
     */
    private void hasScrollLoading() {
        if (emptyView != null && recyclerView != null) {
            boolean isEmpty = conversationStore.getConversations().size() == 0;
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    private void showDeleteDialog(XRushConversation conversation) {
        ConversationDeleteDialogFragment.show(getFragmentManager(), conversation);
    }
}
