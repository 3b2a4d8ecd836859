/*
 * Shows one conversation as a reversed list of message cards above an input bar, and sends menu,
 * reply, forward, audio and picker actions to the chat, contact and mail managers. onCreate
 * resolves the conversation (saved state first, then the host activity), the message page and a
 * group, single or email binder chosen by chat type. onViewCreated wires the send layout and the
 * recycler, and markContentReady then binds the binder and subscribes to loading, audio and
 * reminder updates. The binder and the fragment share the conversation field, which the binder
 * replaces whenever the conversation store holds a newer instance. onDestroyView saves the draft
 * and unbinds, and onDestroy stops all audio playback.
 */
package com.ralleria.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.api.audio.AudioPlayApi;
import com.ralleria.api.chat.LocalChatApi;
import com.ralleria.application.RalleRia;
import com.ralleria.audio.AudioPlayStore;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.calendar.CalendarHelper;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.chat.ChatHelper;
import com.ralleria.chat.ChatSendController;
import com.ralleria.chat.ConversationStore;
import com.ralleria.chat.MessageStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.download.DownloadStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.LogUtils;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.model.LoadingState;
import com.ralleria.monitor.page.AppPage;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.ConversationPickerActivity;
import com.ralleria.ui.activity.calendar.CalendarActivity;
import com.ralleria.ui.activity.chat.ChatSearchActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.misc.BlinkColorFilterController;
import com.ralleria.ui.misc.ChatLayoutManager;
import com.ralleria.ui.misc.ConversationHolder;
import com.ralleria.ui.misc.GroupChatCreator;
import com.ralleria.ui.misc.SmoothAudioController;
import com.ralleria.ui.widget.chat.AudioRecorderLayout;
import com.ralleria.ui.widget.chat.ChatMarginDecoration;
import com.ralleria.ui.widget.chat.ChatMenuAdapter;
import com.ralleria.ui.widget.chat.ChatReplyImageView;
import com.ralleria.ui.widget.chat.ChatReplyTextView;
import com.ralleria.ui.widget.chat.ChatSendLayout;
import com.ralleria.ui.widget.chat.ChatTopBarLayout;
import com.ralleria.ui.widget.chat.ChatUrlPreviewView;
import com.ralleria.ui.widget.timeheader.TimeBindingDelegate;
import com.ralleria.ui.widget.timeheader.TimeHeaderItemDecoration;
import com.ralleria.upload.UploadStore;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.SystemUtil;
import com.ralleria.utils.UnbindableList;
import com.ralleria.utils.ViewUtil;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushChatType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushFriendRequest;
import com.weldera.rush.core.XRushFriendRequestStatus;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XRushGroupNotifyType;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageProp;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushMessageStatus;
import com.weldera.rush.core.XRushMessageType;
import com.weldera.rush.core.XUserPreference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Fragment whose list items are the delegates that onConvertItem builds from messagePage's
 * messages. The unannotated manager and store fields must be set by inject first, because onCreate
 * and the later callbacks use them without null checks.
 */
public class ChatFragment extends AsyncListFragment {
    private static final String TAG = ChatFragment.class.getSimpleName();

    /**
     * A single send controller lasts for the fragment's lifetime. Its conversation is set in
     * onCreate and again in every updateHeader, so sends always target the conversation copy held
     * at that moment.
     */
    private final ChatSendController sendController = new ChatSendController();
    /**
     * These managers and stores are filled by inject and shared by the fragment, its binders and
     * the card delegates.
     */
    IContactManager contactManager;
    IChatManager chatManager;
    IMailManager mailManager;
    LocalChatApi localChatApi;
    ConversationStore conversationStore;
    PersonalPreferenceStore personalPreferenceStore;
    UploadStore uploadStore;
    DownloadStore downloadStore;
    ContactStore contactStore;
    MailStore mailStore;
    AudioPlayStore audioPlayStore;
    CalendarStore calendarStore;
    MessageStore messageStore;

    /**
     * Page of this chat's messages, obtained in onCreate. Its list backs the adapter, and the
     * newest message is at index 0, which the reversed layout draws at the bottom.
     */
    MessageStore.Page messagePage;
    private GroupChatCreator groupChatCreator;
    private SmoothAudioController smoothAudioController;
    /**
     * Comes from the arguments when the chat is opened from a search. A non-empty value makes
     * onCreate pass true as getPage's second argument, and text cards receive it together with
     * searchKeyword for highlighting.
     */
    String searchMessageId;

    /**
     * Date of the searched message, read from the arguments; it is 0 when the argument is absent.
     */
    long searchMessageDate;
    private String searchKeyword;

    /**
     * Chosen by chat type in onCreate. markContentReady binds it, and onDestroyView unbinds it
     * only if content became ready.
     */
    private ConversationBinder conversationBinder;
    private ChatMenuAdapter menuAdapter;
    /**
     * Shared by every text and photo card. scrollToReplied sets the message id to blink, and the
     * cards observe the controller's message and alpha.
     */
    private final BlinkColorFilterController blinkController = new BlinkColorFilterController();
    /**
     * The current conversation. ConversationBinder replaces it when the store returns a different
     * instance for the same chat id, and onSaveInstanceState saves it so a recreated fragment gets
     * it back.
     */
    XRushConversation conversation;

    /**
     * Cast from the ChatLayoutManager that onViewCreated installs; it is null before then.
     */
    LinearLayoutManager layoutManager;
    AudioPlayApi audioPlayApi;
    AppStatusMonitor appStatusMonitor;

    /**
     * Inflated from chatTopTipsStub by hasScrollLoading. It stays null until a mail header or a
     * calendar header first needs it.
     */
    private ChatTopBarLayout topBarLayout;
    final StoreField<String> chatTitleField = StoreField.create();

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.toolbar_title) TextView toolbarTitle;
    @Bind(R.id.toolbar_sub_title) TextView toolbarSubTitle;
    @Bind(R.id.calendar) View calendar;
    @Bind(R.id.menu_overflow) AppCompatSpinner menuSpinner;
    @Bind(R.id.send_layout) ChatSendLayout sendLayout;
    @Bind(R.id.recorder_view) AudioRecorderLayout recorderLayout;
    @Bind(R.id.reply_text_view) ChatReplyTextView replyTextView;
    @Bind(R.id.reply_image_view) ChatReplyImageView replyImageView;
    @Bind(R.id.url_preview_view) ChatUrlPreviewView urlPreviewView;
    @Bind(R.id.chat_top_tips_stub) ViewStub chatTopTipsStub;
    @Bind(R.id.view_to_latest) View toLatestView;
    @Bind(R.id.suspend_view) View suspendView;
    @Bind(R.id.fading_edge_view) View fadingEdgeView;
    @Bind(R.id.delete_conversation_stub) ViewStub deleteConversationStub;

    /**
     * Held between onBarFragmentForward and the picker result with request code 2, and cleared
     * only after a forward has been sent.
     */
    private XRushMessage pendingForwardMessage;

    /**
     * Handles the overflow items built by ChatMenuAdapter. The binders also pass it to their title
     * and subtitle click listeners.
     */
    private final ChatMenuAdapter.MenuClickListener menuClickListener = new ChatMenuAdapter.MenuClickListener() {
        @Override
        public void onProfileClick(View view) {
            // Delegates to the binder, so group, single and email chats each open their own
            // profile screen.
            conversationBinder.onHeaderClick(view);
            FlurryLogger.logEvent("chat_view_title");
        }

        @Override
        public void onMuteClick(View view) {
            // Mute and unmute act on the conversation as currently held, which the binder keeps up
            // to date.
            chatManager.muteConversation(conversation);
            FlurryLogger.logEvent("chat_view_more_mute");
        }

        @Override
        public void onUnmuteClick(View view) {
            chatManager.unmuteConversation(conversation);
            FlurryLogger.logEvent("chat_view_more_mute");
        }

        @Override
        public void onSearchClick(View view) {
            // Opens a message search limited to this chat's id, with no initial keyword.
            ChatSearchActivity.startMessageSearch(view.getContext(), conversation.mChatId, null);
        }

        @Override
        public void onAddMemberClick(View view) {
            // Opens the contact picker preloaded with the current members. Its result arrives in
            // onActivityResult with request code 1.
            refreshFromSwipe();
            FlurryLogger.logEvent("chat_view_more_addmember");
        }
    };

    /**
     * Keeps the scroll position, the to-latest button and the time header in step with the list.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new ChatFragment$4(this);

    /**
     * Given to text and photo cards so they can open a reply preview or jump to the message they
     * quote.
     */
    private final ReplyExecutor replyExecutor = new MessageReplyExecutor();

    /**
     * Carries out reply actions using this fragment's preview views, stores and recycler.
     */
    private class MessageReplyExecutor implements ReplyExecutor {
        @Override
        public void showReplyPreview(XRushMessage message) {
            // Only text, web page and photo messages get a preview; any other type matches no case
            // and nothing is shown. Each case hides the other preview view first, so at most one
            // preview is visible.
            switch (message.mMessageType) {
                case TEXT:
                case WEB_PAGE:
                    replyImageView.hide();
                    replyTextView.show(message);
                    sendLayout.showKeyboard();
                    break;
                case PHOTO:
                    replyTextView.hide();
                    replyImageView.show(message);
                    sendLayout.showKeyboard();
                    break;
            }
        }

        @Override
        public void scrollToReplied(XRushMessage message) {
            // mOriginalId is the remote id of the quoted message. The store's index is tried
            // first, and the page list is scanned by remote id only when the store returns -1.
            String originRemoteId = message.mOriginalId;
            int pos = messageStore.indexOfMessage(message.mChatId, originRemoteId);
            if (pos == -1) {
                pos = findPosition(messagePage.getMessages(), originRemoteId);
            }

            if (pos == -1) {
                LogUtils.error(TAG, "cannot find the position of replied message, id: " + originRemoteId);
            } else {
                // Turns a list index into an adapter position by skipping the header items. For
                // example, with the failed-send hint as the only header, message index 4 becomes
                // adapter position 5.
                int adapterPos = pos + headerFooterAdapter.getHeaderItems().size();
                ViewUtil.scrollToPosition(recyclerView, adapterPos, 30);
                // After scrolling, the quoted card blinks, matched by its remote id.
                blinkController.showMessage(originRemoteId);
            }
        }

        /**
         * Linear scan that compares mRMsgId using TextUtils.equals, so a null id matches only a
         * null id. It returns the first match, or -1 when nothing matches.
         */
        private int findPosition(ObservableList<XRushMessage> messages, String messageId) {
            for (int i = 0; i < messages.size(); i++) {
                XRushMessage message = messages.get(i);
                if (TextUtils.equals(message.mRMsgId, messageId)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Shared by the text, photo, audio and contact cards.
     */
    private final ForwardExecutor forwardExecutor = ChatFragment$$Lambda$1.create(this);

    /**
     * Given only to audio cards.
     */
    private final AudioSeekExecutor audioSeekExecutor = ChatFragment$$Lambda$2.create(this);

    /**
     * Fills the injected fields, then builds the two helpers that need them. Both helpers must
     * exist before onViewCreated subscribes them.
     */
    @Override
    public void inject(NodeGraph graph) {
        graph.injectChatFragment(this);
        smoothAudioController = new SmoothAudioController(audioPlayStore);
        groupChatCreator = new GroupChatCreator(conversationStore, contactManager, contactStore, personalPreferenceStore);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    /**
     * Resolves the conversation, the search arguments, the message page and the binder. All four
     * must be set before onViewCreated and markContentReady use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved conversation takes priority over the activity's, so a recreated fragment keeps
        // the copy it last held.
        if (savedInstanceState != null) {
            conversation = (XRushConversation) savedInstanceState.getSerializable("ralleria.intent.extra.EXTRA_CONVERSATION");
        }

        // Otherwise the host activity must implement ConversationHolder. The result must not be
        // null, because mChatId is read below without a check.
        if (conversation == null) {
            conversation = ((ConversationHolder) getActivity()).onSaveAndExit();
        }

        // Without arguments, the search fields stay at null and 0.
        if (getArguments() != null) {
            searchMessageId = getArguments().getString("ralleria.intent.extra.EXTRA_SEARCH_MSG_ID", null);
            searchMessageDate = getArguments().getLong("ralleria.intent.extra.EXTRA_SEARCH_MSG_DATE", 0);
            searchKeyword = getArguments().getString("ralleria.intent.extra.EXTRA_SEARCH_KEYWORD", null);
        }
        // The second argument is true only when a search message id was given.
        messagePage = messageStore.getPage(conversation.mChatId, !TextUtils.isEmpty(searchMessageId));
        sendController.setConversation(conversation);


        // Every chat type other than group or single, including email, gets an EmailBinder.
        switch (conversation.mChatType) {
            case GROUP_CHAT:
                conversationBinder = new GroupBinder();
                break;
            case SINGLE_CHAT:
                conversationBinder = new SingleBinder();
                break;
            default:
                conversationBinder = new EmailBinder();
                break;
        }
    }

    /**
     * Wires the menu, the toolbar, the send layout and the recycler. The send layout is set up
     * before its draft and saved state are restored into it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        menuAdapter = new ChatMenuAdapter(menuClickListener);
        menuSpinner.setAdapter(menuAdapter);

        toolbar.setNavigationIcon(R.drawable.ic_general_back);
        toolbar.setNavigationOnClickListener(ChatFragment$$Lambda$3.create(this));

        replyTextView.setSendController(sendController);
        replyImageView.setSendController(sendController);
        sendLayout.setup(sendController, this, this.view,
                recorderLayout, urlPreviewView, replyTextView, replyImageView);
        // Restores this chat's stored draft, which onDestroyView writes back through localChatApi.
        sendLayout.restoreDraft(conversationStore.observeDraft(conversation.mChatId).getValue());
        sendLayout.setSoftInputListener(ChatFragment$$Lambda$4.create(this));
        // Saved input state is applied after the draft, so whatever restoreState sets is what
        // remains.
        if (savedInstanceState != null) {
            sendLayout.restoreState(savedInstanceState);
        }

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new ChatLayoutManager(getContext()));
        recyclerView.addItemDecoration(new TimeHeaderItemDecoration());
        recyclerView.addItemDecoration(new ChatMarginDecoration());
        // Turns off change animations, so updated cards redraw at once.
        recyclerView.getItemAnimator().setChangeDuration(0);
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The reverse layout puts adapter position 0, the newest item, at the bottom; the
        // to-latest button logic depends on this.
        layoutManager.setReverseLayout(true);
        recyclerView.setOnTouchListener(ChatFragment$$Lambda$5.create(this));
        // Registered here and unregistered in onDestroyView, which keeps the observer balanced
        // when the view is recreated.
        adapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.addOnScrollListener(new ToLatestScrollListener());

        smoothAudioController.subscribeEvents();
        groupChatCreator.subscribeConversations();
        RxView.clicks(toLatestView).subscribe(ChatFragment$$Lambda$6.create(this));
        // Messages loaded before the view existed produce no change event here, so the observer is
        // run once directly to position the list for them.
        if (messagePage.getMessages().size() > 0) {
            adapterDataObserver.onChanged();
        }

        // Blocks touches while the input is disabled
        suspendView.setOnTouchListener(ChatFragment$$Lambda$7.create());
    }

    /**
     * Consumes every touch, which is how suspendView blocks the views beneath it while it is
     * visible.
     */
    static boolean onViewTouched(View view, MotionEvent event) {
        return true;
    }

    void onNewMessageClick(View v) {
        getActivity().onBackPressed();
    }

    /**
     * When the flag is true, scrolls toward the newest message or hides the to-latest button.
     */
    void onSoftInputChanged(boolean bottom) {
        if (bottom) {
            hideToLatestIfIdle();
        }
    }

    /**
     * On the first touch down, closes the keyboard and the more panel. Returning false lets the
     * touch carry on to the recorder's own handling.
     */
    boolean onRecorderTouched(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendLayout.hideKeyboard();
            sendLayout.collapseMorePanel();
        }
        return false;
    }

    /**
     * Reacts the same way as a soft input change: it scrolls toward the newest message or hides
     * the to-latest button.
     */
    void onPeopleCountChanged(Void aVoid) {
        hideToLatestIfIdle();
    }

    /**
     * Runs once content is ready. It binds the binder, then wires loading-more, the audio progress
     * watch and, outside assistant chats, calendar reminders.
     */
    @Override
    protected void markContentReady() {
        super.markContentReady();

        conversationBinder.bind();
        // The behavior is created once and given to every has-more update, so its footer delegate
        // is the one checked and added each time.
        final ScrollLoadingBehavior behavior = applySwipeRefresh();
        addSubscription(messagePage.observeHasMore().subscribe(ChatFragment$$Lambda$8.create(this, behavior)));
        addSubscription(messagePage.observeLoadingState().subscribe(ChatFragment$$Lambda$9.create(this)));
        // The predicate passes only progress of 1.0 or more, so only a finished clip reaches
        // updateRecorderAmplitude.
        addSubscription(audioPlayStore.getProgress().observe().filter(ChatFragment$$Lambda$10.create())
                .subscribe(ChatFragment$$Lambda$11.create(this)));
        applyScrollLoading();
    }

    /**
     * Toggles the suspend overlay, the calendar button and the menu by the enabled flag. Unless
     * the page reports NO_MORE, it then attaches or detaches scroll loading; once NO_MORE is
     * reported, it adds the behavior's footer if the footer is not already present.
     */
    void onLoadFinished(ScrollLoadingBehavior behavior, Boolean enabled) {
        suspendView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        calendar.setEnabled(enabled);
        menuSpinner.setEnabled(enabled);

        if (messagePage.observeLoadingState().getValue() != LoadingState.NO_MORE) {
            if (enabled) {
                attachScrollLoading(behavior);
            } else {
                detachScrollLoading(true);
            }
        } else {
            // contains relies on delegate equality: a fresh createFooterDelegate must equal the
            // one added earlier, or the footer is added again on each call.
            if (enabled && !headerFooterAdapter.getFooterItems().contains(behavior.createFooterDelegate())) {
                headerFooterAdapter.getFooterItems().add(behavior.createFooterDelegate());
            }
        }
    }

    /**
     * Only NO_MORE has an effect. Here detachScrollLoading receives false, whereas onLoadFinished
     * passes true when loading is disabled.
     */
    void onLoadingStateChanged(LoadingState loadingState) {
        switch (loadingState) {
            case NO_MORE:
                detachScrollLoading(false);
                break;
        }
    }

    static Boolean filterAmplitude(Float progress) {
        return progress >= 1.0F;
    }

    /**
     * Finds the clip that just played by its media id, then walks toward index 0 (newer messages)
     * to the first audio message. If that message is incoming and its content is unread, it is
     * played and marked read through a post. For example, with the played clip at index 5 and
     * audio at indices 3 and 1, only index 3 is checked. A start index of 0 or -1 does nothing.
     */
    void updateRecorderAmplitude(Float progress) {
        final int startPos = messageStore.indexOfMessage(conversation.mChatId, audioPlayStore.getMediaId().getValue());
        if (startPos > 0) {
            ObservableList<XRushMessage> messages = messagePage.getMessages();
            for (int i = startPos - 1; i >= 0; i--) {
                final XRushMessage message = messages.get(i);
                if (message.mMessageType != XRushMessageType.AUDIO) {
                    continue;
                }
                if (!message.mIsOutgoing && message.mMessageStatus != XRushMessageStatus.CONTENT_READ) {
                    SystemUtil.post(ChatFragment$$Lambda$14.create(this, message));
                }
                break;
            }
        }
    }

    /**
     * Starts playback, then reports the message content as read.
     */
    void markRead(XRushMessage message) {
        audioPlayApi.play(message);
        chatManager.readContentMessage(message);
    }

    /**
     * Helpers and the observer are released first. The draft is saved before clearInput runs,
     * since clearing first would lose it. The binder is unbound only if markContentReady has run.
     */
    @Override
    public void onDestroyView() {
        groupChatCreator.cancel();
        smoothAudioController.dispose();

        adapter.unregisterAdapterDataObserver(adapterDataObserver);
        // A null draft leaves the stored draft unchanged.
        if (sendLayout.getDraft() != null) {
            localChatApi.saveDraft(conversation.mChatId, sendLayout.getDraft());
        }
        sendLayout.setSoftInputListener(null);
        sendLayout.clearInput();
        super.onDestroyView();
        if (contentReady) {
            conversationBinder.unbind();
        }
    }

    /**
     * Maps the page's message list through onConvertItem, so each list change becomes a delegate
     * change for the adapter.
     */
    @Override
    protected UnbindableList<BindingDelegate> createItems() {
        return new ObservableListAdapter<XRushMessage, BindingDelegate>(messagePage.getMessages(), ChatFragment$$Lambda$13.create(this));
    }

    /**
     * Stops all playback when the fragment itself is destroyed, not just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        audioPlayApi.stopAll();
    }

    /**
     * Saves the conversation under the same key that onCreate reads, plus the send layout's input
     * state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ralleria.intent.extra.EXTRA_CONVERSATION", conversation);
        sendLayout.saveState(outState);
    }

    /**
     * Creates the top bar on first use, then shows the given message as its calendar header.
     */
    void onProtectingStateChanged(XRushMessage xRushMessage) {
        if (topBarLayout == null) {
            hasScrollLoading();
        }

        topBarLayout.setCalendarHeader(xRushMessage);
    }

    /**
     * A ViewStub can inflate only once, hence the null check. Every call then clears the to-latest
     * button's ALIGN_TOP rule (a value of 0 removes it) and places the button below the bar.
     */
    private void hasScrollLoading() {
        if (topBarLayout == null) {
            topBarLayout = (ChatTopBarLayout) chatTopTipsStub.inflate();
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toLatestView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_TOP, 0);
        lp.addRule(RelativeLayout.BELOW, topBarLayout.getId());
    }

    /**
     * Skipped when the peer contact is an assistant. Otherwise it listens for reminder changes,
     * with skip(1) dropping the value present at subscription, and asks the chat manager to load
     * the latest task message. getContactByRushId must return a contact here.
     */
    private void applyScrollLoading() {
        if (contactStore.getContactByRushId(conversation.getToId()).getContactStatus() != ContactStatus.CONTACT_STATUS_ASSISTANT) {
            addSubscription(calendarStore.getReminderObservable().observe().skip(1).subscribe(ChatFragment$$Lambda$12.create(this)));

            chatManager.loadLatestRushTaskMessage();
        }
    }

    private ScrollLoadingBehavior applySwipeRefresh() {
        return new ChatFragment$2(this);
    }

    // Turns each message into its card delegate. The numeric keys are the generated data-binding
    // variable ids of the card layouts.
    BindingDelegate onConvertItem(XRushMessage message) {
        // Every branch assigns a delegate, so each message gets a card. Unknown types get the
        // unsupported-version text.
        BindingDelegate delegate = null;
        boolean outgoing = message.getIsOutgoing();
        // Incoming cards get this group flag under key 44; outgoing cards never do.
        boolean group = conversation.mChatType == XRushChatType.GROUP_CHAT;
        int layoutId;

        switch (message.getMessageType()) {
            case TEXT:
            case WEB_PAGE:
                MessageNode textNode = new MessageNode(message)
                        .setReplyExecutor(replyExecutor)
                        .setForwardExecutor(forwardExecutor)
                        .setHighlight(searchMessageId, searchKeyword);
                // Two choices combined: the reply property picks the with-reply variant, and the
                // direction picks out or in. For example, an incoming reply uses
                // card_msg_text_in_with_reply.
                layoutId = message.mMessageProp == XRushMessageProp.REPLY ?
                        outgoing ? R.layout.card_msg_text_out_with_reply : R.layout.card_msg_text_in_with_reply :
                        outgoing ? R.layout.card_msg_text_out : R.layout.card_msg_text_in;
                delegate = new TimeBindingDelegate(layoutId, message.getDate())
                        .putValue(62, textNode);
                // Reply cards also load the quoted message. All text cards observe the blink
                // message and alpha.
                if (message.mMessageProp == XRushMessageProp.REPLY) {
                    delegate.putObservable(70, ChatHelper.loadReplyMessage(textNode))
                            .putObservable(5, blinkController.getMessage())
                            .putObservable(4, blinkController.getAlpha());
                } else {
                    delegate.putObservable(5, blinkController.getMessage())
                            .putObservable(4, blinkController.getAlpha());
                }
                if (!outgoing) {
                    delegate.putValue(44, group);
                }
                break;

            case PHOTO:
                // Photo cards support reply and forward but not highlighting. Outgoing ones
                // observe upload progress for their own message id.
                layoutId = outgoing ? R.layout.card_msg_image_out : R.layout.card_msg_image_in;
                delegate = new TimeBindingDelegate(layoutId, message.getDate())
                        .putValue(62, new MessageNode(message)
                                .setReplyExecutor(replyExecutor)
                                .setForwardExecutor(forwardExecutor))
                        .putObservable(5, blinkController.getMessage())
                        .putObservable(4, blinkController.getAlpha());
                if (outgoing) {
                    delegate.putObservable(69, uploadStore.getProgress(message.getMsgId()));
                } else {
                    delegate.putValue(44, group);
                }
                break;

            case AUDIO:
                // Audio cards share the fragment-wide volume, duration, state and media id
                // observables, so each card compares the playing media id with its own. Download
                // status is tracked per file id.
                layoutId = outgoing ? R.layout.card_msg_audio_out : R.layout.card_msg_audio_in;
                delegate = new TimeBindingDelegate(layoutId, message.getDate())
                        .putValue(62, new MessageNode(message)
                                .setForwardExecutor(forwardExecutor)
                                .setAudioSeekExecutor(audioSeekExecutor))
                        .putObservable(69, smoothAudioController.getVolume())
                        .putObservable(23, audioPlayStore.getDuration())
                        .putObservable(76, audioPlayStore.getState())
                        .putObservable(1, audioPlayStore.getMediaId())
                        .putObservable(21, downloadStore.getStatus(message.mMedia.mFileId));
                if (!outgoing) {
                    delegate.putValue(44, group);
                }
                break;

            case CONTACT:
                layoutId = outgoing ? R.layout.card_msg_contact_out : R.layout.card_msg_contact_in;
                delegate = new TimeBindingDelegate(layoutId, message.getDate())
                        .putValue(62, new MessageNode(message).setForwardExecutor(forwardExecutor));
                if (!outgoing) {
                    delegate.putValue(44, group);
                }
                break;

            case GROUP_ACTION:
                XUserPreference pref = personalPreferenceStore.getUserPreference().getValue();
                // The operator is looked up by id, and the current user's id and full name are
                // passed so the notice text can refer to them.
                String opName = ContactUtil.getDisplayName(contactStore.getContactByRushId(message.getGroupChatNotify().mOpUserId));
                String text = ChatHelper.getGroupNotifyText(
                        message.mGroupChatNotify, opName, pref.getRushId(), pref.getFullname());
                // Requires conversationBinder to be a GroupBinder. A CREATE notice gets a live
                // header field that GroupBinder later extends with CC text, while other notices
                // get a fixed string.
                if (message.mGroupChatNotify.mNotifyType == XRushGroupNotifyType.CREATE) {
                    delegate = new TimeBindingDelegate(R.layout.card_msg_action, message.getDate())
                            .putObservable(65, ((GroupBinder) conversationBinder).getHeaderField(message.mMsgId, text));
                } else {
                    delegate = new TimeBindingDelegate(R.layout.card_msg_action, message.getDate())
                            .putValue(65, text);
                }
                break;

            case CONTACT_ACTION:
                XRushFriendRequest request = message.mContactNotify;
                XUserPreference userPreference = personalPreferenceStore.getUserPreference().getValue();
                long rushId = userPreference.getRushId();
                // Requests sent by the current user with status ADD or ACCEPT become a fake
                // incoming text card that also carries the date and a node. Every other request
                // becomes a plain action line.
                if (request.mFromId != rushId || (request.mStatus != XRushFriendRequestStatus.ADD && request.mStatus != XRushFriendRequestStatus.ACCEPT)) {
                    String fromUser = ContactUtil.getDisplayName(contactStore.getContactByRushId(message.mContactNotify.mFromId));
                    text = ChatHelper.getFriendRequestText(message.mContactNotify, rushId, fromUser);
                    delegate = new TimeBindingDelegate(R.layout.card_msg_action, message.getDate())
                            .putValue(65, text);
                } else {
                    String fromUser = ContactUtil.getDisplayName(contactStore.getContactByRushId(message.mContactNotify.mFromId));
                    text = ChatHelper.getFriendRequestText(message.mContactNotify, rushId, fromUser);
                    delegate = new TimeBindingDelegate(R.layout.card_msg_fake_text_in, message.getDate())
                            .putValue(65, text)
                            .putValue(17, message.mDate)
                            .putValue(62, new MessageNode(message));
                }
                break;

            case CALENDAR:
                XUserPreference preference = personalPreferenceStore.getUserPreference().getValue();
                // The create card appears when the current user is a newly added participant of
                // the task; otherwise the operation card is used.
                if (CalendarHelper.isNewlyAddedParticipant(message.getRushTask(), preference.getRushId())) {
                    layoutId = R.layout.card_msg_calender_create;
                } else {
                    layoutId = R.layout.card_msg_calendar_operation;
                }
                delegate = new TimeBindingDelegate(layoutId, message.getDate())
                        .putValue(62, new MessageNode(message));
                break;

            default:
                // Unknown types fall back to an action line with the unsupported-version text.
                String unsupported = getString(R.string.chat_unsupported_in_current_version);
                delegate = new TimeBindingDelegate(R.layout.card_msg_action, message.getDate())
                        .putValue(65, unsupported);
                break;
        }

        return delegate;
    }

    /**
     * Gathers the current members as rush ids and emails and opens the multi-choice picker with
     * request code 1. Empty member lists leave the array null rather than empty. Email chats pass
     * only the peer's address, and single chats only the peer's id.
     */
    private void refreshFromSwipe() {
        long[] ids = null;
        String[] emails = null;
        switch (conversation.getChatType()) {
            case GROUP_CHAT:
                XRushGroup group = contactStore.getGroupById(conversation.getChatId());
                if (!CollectionUtils.isEmpty(group.getRushContacts())) {
                    ids = new long[group.getRushContacts().size()];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = group.getRushContacts().get(i).getContactId();
                    }
                }
                if (!CollectionUtils.isEmpty(group.getMailContacts())) {
                    emails = new String[group.getMailContacts().size()];
                    for (int i = 0; i < emails.length; i++) {
                        // Only the first address of each mail contact is passed.
                        emails[i] = group.getMailContacts().get(i).getEmails().get(0);
                    }
                }
                break;
            case SINGLE_CHAT:
                ids = new long[]{conversation.getToId()};
                break;
            case EMAIL_CHAT:
                emails = new String[]{conversation.getToEmail()};
                break;
        }

        ContactPickerActivity.startMultiChoice(this, 1, ids, emails);
    }

    /**
     * Returns the list index of the oldest unread message, counting from the newest end and
     * skipping group and contact action messages. For example, 3 unread with an action at index 1
     * returns 3. If the list runs out first it returns the last index, which is -1 for an empty
     * list; it also returns -1 when nothing is unread.
     */
    final int loadMoreIfNeeded() {
        if (conversation.mUnreadCount > 0) {
            int unread = conversation.mUnreadCount;
            int i;
            for (i = 0; i < messagePage.getMessages().size(); i++) {
                XRushMessage message = messagePage.getMessages().get(i);
                if (message.mMessageType != XRushMessageType.GROUP_ACTION && message.mMessageType != XRushMessageType.CONTACT_ACTION) {
                    if (--unread == 0) {
                        return i;
                    }
                }
            }
            return i - 1;
        } else {
            return -1;
        }
    }

    /**
     * Tries a smooth scroll to the start, and hides the button only when that call returns false
     * while the button is showing.
     */
    final void hideToLatestIfIdle() {
        if (!ViewUtil.smoothScrollToStart(recyclerView, 200) && toLatestView.getVisibility() == View.VISIBLE) {
            toLatestView.setVisibility(View.GONE);
        }
    }

    /**
     * Jumps without animation to position 0, the bottom of the reversed list, and hides the
     * button.
     */
    final void scrollToLatest() {
        recyclerView.scrollToPosition(0);
        if (toLatestView.getVisibility() == View.VISIBLE) {
            toLatestView.setVisibility(View.GONE);
        }
    }

    /**
     * Scroll distance left past the visible window: range minus offset minus extent. For example,
     * range 3000, offset 1800 and extent 1000 give 200. updateFailedHint compares this with half
     * the view's height.
     */
    final int getDistanceFromBottom() {
        int extent = recyclerView.computeVerticalScrollExtent();
        int range = recyclerView.computeVerticalScrollRange();
        int offset = recyclerView.computeVerticalScrollOffset();

        return range - offset - extent;
    }

    /**
     * Calls the chat manager only when the conversation has unread messages or was marked unread
     * by hand.
     */
    private void markConversationRead() {
        if (conversation.mUnreadCount > 0 || conversation.mIsUnreadManually) {
            chatManager.readConversation(conversation);
        }
    }

    /**
     * Remembers the message and opens the conversation picker with request code 2. The empty
     * string fills the format argument of the picker title.
     */
    void onBarFragmentForward(XRushMessage message) {
        pendingForwardMessage = message;
        ConversationPickerActivity.startForResult(
                this, 2, getString(R.string.chat_forward_to, ""));
    }

    /**
     * Passes the seek position to the smooth audio controller's setVolume; audio cards observe
     * that controller's getVolume.
     */
    void onAudioSeek(float position) {
        smoothAudioController.setVolume(position);
    }

    /**
     * Request 1 is the member picker, request 2 is the forward picker, and any other code goes to
     * the send layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                XRushContact contact;
                XRushContact contact2;
                // The picker returns ids, which contactStore resolves into contacts; an empty
                // result does nothing.
                ArrayList ids = (ArrayList) data.getSerializableExtra("picked_contacts");
                ArrayList<XRushContact> values = contactStore.resolveContactsById(ids);
                if (!CollectionUtils.isEmpty(values)) {
                    switch (conversation.getChatType()) {
                        // In a group, the picked people are added directly after being split into
                        // rush contacts and email contacts.
                        case GROUP_CHAT:
                            ArrayList<XRushContact> rushContacts = new ArrayList<>();
                            ArrayList<XRushContact> emailContacts = new ArrayList<>();
                            ChatHelper.splitContacts(values, rushContacts, emailContacts);
                            XRushGroup group = contactStore.getGroupById(conversation.getChatId());
                            contactManager.addGroupUsers(group, rushContacts, emailContacts);
                            break;
                        case SINGLE_CHAT:
                            // A one-to-one chat becomes a new group. The conversation's from and
                            // to contacts are inserted at positions 0 and 1, ahead of the picked
                            // contacts.
                            contact = contactStore.getContactByRushId(conversation.getFromId());
                            contact2 = contactStore.getContactByRushId(conversation.getToId());
                            values.add(0, contact);
                            values.add(1, contact2);
                            groupChatCreator.startCreationFromActivity(values, getActivity(), true);
                            break;
                        case EMAIL_CHAT:
                            // Same as a single chat, except the peer is looked up by email
                            // address.
                            contact = contactStore.getContactByRushId(conversation.getFromId());
                            contact2 = contactStore.getContactByEmail(conversation.getToEmail());
                            values.add(0, contact);
                            values.add(1, contact2);
                            groupChatCreator.startCreationFromActivity(values, getActivity(), true);
                            break;
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // This local shadows the field; the field still refers to the chat being left.
                XRushConversation conversation = (XRushConversation) data.getSerializableExtra("ralleria.intent.extra.EXTRA_PICKED_CONVERSATION");
                if (conversation != null && pendingForwardMessage != null) {
                    // Forwards the message, opens the chosen conversation and finishes this
                    // screen. The pending message is cleared only on this path, so a cancelled
                    // pick keeps it.
                    sendController.forwardMessage(conversation, pendingForwardMessage);
                    ChatActivity.startConversation(getContext(), conversation);
                    getActivity().finish();
                    pendingForwardMessage = null;
                }
            }
        } else {
            sendLayout.onActivityResult(resultCode, requestCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this chat page as current, keyed by the hashCode of the chat id, and clears unread
        // state each time the fragment resumes.
        appStatusMonitor.setCurrentPage(new AppPage(AppPage.Page.CHAT_DETAIL, conversation.getChatId().hashCode()));
        markConversationRead();
    }

    /**
     * Hides the to-latest button once a scroll with positive dy brings adapter position 0 into
     * view.
     */
    private class ToLatestScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && toLatestView.getVisibility() == View.VISIBLE) {
                if (layoutManager.findViewByPosition(0) != null) {
                    toLatestView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Callback given to text and photo cards for previewing a reply and jumping to the quoted
     * message.
     */
    public interface ReplyExecutor {
        void showReplyPreview(XRushMessage message);

        void scrollToReplied(XRushMessage message);
    }

    /**
     * Callback that cards use to start forwarding a message.
     */
    public interface ForwardExecutor {
        void forward(XRushMessage message);
    }

    /**
     * Callback through which audio cards report a seek position.
     */
    public interface AudioSeekExecutor {
        void seek(float position);
    }


    /**
     * Chat-type logic for the toolbar, the menu and header clicks. bind and unbind bracket the
     * time this chat is the chat manager's current chat, and subclasses extend bind and
     * updateHeader.
     */
    abstract class ConversationBinder {
        private ConversationBinder() {
        }

        /**
         * Marks this chat as current, draws the header, and listens for CHANGED events on the
         * conversation list to pick up newer copies.
         */
        void bind() {
            chatManager.setCurrentChatId(conversation.mChatId);
            updateHeader(conversation);

            addSubscription(conversationStore.getConversations().events()
                    .filter(ChatFragment$ConversationBinder$$Lambda$1.create())
                    .subscribe(ChatFragment$ConversationBinder$$Lambda$2.create(this)));
        }

        /**
         * Lets only CHANGED events through; other event types are ignored.
         */
        static Boolean filterEvent(ObservableList.EventType eventType) {
            return eventType == ObservableList.EventType.CHANGED;
        }

        static void onConversationChanged(ConversationBinder binder, ObservableList.EventType eventType) {
            binder.onConversationChanged(eventType);
        }

        /**
         * Replaces the field only when the store returns a non-null instance that differs by
         * identity from the held one, so a newly built equal object still counts as new.
         */
        private void onConversationChanged(ObservableList.EventType eventType) {
            XRushConversation newConversation = conversationStore.getConversationByChatId(conversation.mChatId);
            if (conversation != newConversation && newConversation != null) {
                conversation = newConversation;
                updateHeader(conversation);
            }
        }

        void unbind() {
            // Undoes the setCurrentChatId call made in bind.
            chatManager.setCurrentChatId("");
        }

        /**
         * Refreshes the title, the send target and the menu from the given conversation. The
         * conversation is marked read only while the fragment is resumed, so updates in the
         * background leave unread counts alone.
         */
        void updateHeader(XRushConversation conversation) {
            toolbarTitle.setText(getTitle(conversation));
            sendController.setConversation(conversation);

            menuAdapter.updateMenu(conversation, getContact(conversation));

            if (isResumed()) {
                markConversationRead();
            }
        }

        /**
         * May return null, as GroupBinder's does.
         */
        protected abstract XRushContact getContact(XRushConversation conversation);

        protected abstract String getTitle(XRushConversation conversation);

        protected abstract void onHeaderClick(View v);
    }

    /**
     * Group chat behaviour: it follows group deletion, the member count, quit-group state, the
     * linked mail head and the calendar button, and keeps live texts for group creation notices.
     */
    class GroupBinder extends ConversationBinder {
        /**
         * For each message id, the live text field and its base text. refreshHeaderText rebuilds
         * each field from its base text plus the CC text.
         */
        private final Map<String, StoreField<CharSequence>> headerFields = new ArrayMap<>();
        private final Map<String, String> headerValues = new ArrayMap<>();
        private View headerView;
        private XRushGroup group;
        private XMailMessageHead mailHead;

        private GroupBinder() {
            super();
        }

        /**
         * Calls the base bind first, so the header is drawn before group state is applied.
         */
        @Override
        void bind() {
            super.bind();
            // skip(1) drops the value present at subscription, so only later quit-group state
            // changes cause a reaction.
            addSubscription(contactStore.getQuitGroupLoadingState().observe().skip(1)
                    .subscribe(ChatFragment$GroupBinder$$Lambda$1.create(this)));
            // Applies group state once now; events on the group list apply it again.
            bindGroup(contactStore.getGroupById(conversation.mChatId));
            addSubscription(contactStore.getGroups().events().subscribe(ChatFragment$GroupBinder$$Lambda$2.create(this)));

            final XRushGroup currentGroup = contactStore.getGroupById(conversation.mChatId);
            // Only groups with a mail uid fetch their mail head. takeFirst keeps only the first
            // later head that matches this group's uid, then completes.
            if (currentGroup != null && !TextUtils.isEmpty(currentGroup.mMailUid)) {
                addSubscription(mailStore.observeCurrentHead().observe().skip(1)
                        .takeFirst(ChatFragment$GroupBinder$$Lambda$3.create(currentGroup))
                        .subscribe(ChatFragment$GroupBinder$$Lambda$4.create(this)));
                // The load is requested after subscribing, so the matching head reaches an active
                // subscriber.
                mailManager.loadMailMessageHeadByUid(currentGroup.mMailUid);
            }

            RxView.clicks(calendar).subscribe(ChatFragment$GroupBinder$$Lambda$6.create(this));
        }

        static void onLoadingChanged(GroupBinder binder, LoadingState loadingState) {
            binder.onLoadingChanged(loadingState);
        }

        static void onConversationChanged(GroupBinder binder, ObservableList.EventType eventType) {
            binder.onConversationChanged(eventType);
        }

        /**
         * Passes only non-null heads with the group's mail uid.
         */
        static Boolean mapMailHeadToGroup(XRushGroup group, XMailMessageHead head) {
            return head != null && TextUtils.equals(head.mMailUid, group.mMailUid);
        }

        static void onMailHeadChanged(GroupBinder binder, XMailMessageHead head) {
            binder.onMailHeadChanged(head);
        }

        static void onDeleteClicked(GroupBinder binder, Void aVoid) {
            binder.onDeleteClicked(aVoid);
        }

        static void onCalendarClicked(GroupBinder binder, Void aVoid) {
            binder.onCalendarClicked(aVoid);
        }

        private void onLoadingChanged(LoadingState loadingState) {
            // An IDLE quit-group state finishes the activity.
            if (loadingState == LoadingState.IDLE) {
                getActivity().finish();
            }
        }

        private void onConversationChanged(ObservableList.EventType eventType) {
            // Reapplies group state from the store on each group list event, since the stored
            // group object may have been replaced.
            bindGroup(contactStore.getGroupById(conversation.mChatId));
        }

        private void onCalendarClicked(Void aVoid) {
            XRushGroup group = contactStore.getGroupById(conversation.mChatId);
            // Opens the calendar by group id and chat id; the group must be present in the store.
            CalendarActivity.startForGroup(getContext(), group.getGroupId(), conversation.mChatId);
            FlurryLogger.logEvent("chat_view_calendar");
        }

        @Override
        void updateHeader(XRushConversation conversation) {
            // The base class sets the title first. bindGroup then sets it again from the group
            // when one exists, together with the member count.
            super.updateHeader(conversation);
            bindGroup(contactStore.getGroupById(conversation.mChatId));
        }

        @Override
        protected XRushContact getContact(XRushConversation conversation) {
            return null;
        }

        @Override
        protected String getTitle(XRushConversation conversation) {
            return contactStore.getGroupById(conversation.getChatId()).getTitle();
        }

        @Override
        protected void onHeaderClick(View v) {
            ContactNavigateActivity.launchGroupProfile(v.getContext(), conversation.getChatId());
        }

        /**
         * A missing or deleted group turns off title taps, hides the calendar, the menu and the
         * input, and shows the delete bar; otherwise these are restored and the delete bar is
         * hidden. The fading edge is anchored above whichever bar is showing.
         */
        private void bindGroup(XRushGroup group) {
            if (group == null || group.mIsDeleted) {
                toolbarTitle.setOnClickListener(null);
                toolbarSubTitle.setOnClickListener(null);
                calendar.setVisibility(View.GONE);
                menuSpinner.setVisibility(View.GONE);
                // The delete stub is inflated once, and its button click is subscribed once.
                if (headerView == null) {
                    headerView = deleteConversationStub.inflate();
                    RxView.clicks(headerView.findViewById(R.id.btn_delete)).subscribe(ChatFragment$GroupBinder$$Lambda$5.create(this));
                }
                headerView.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) fadingEdgeView.getLayoutParams()).addRule(RelativeLayout.ABOVE, headerView.getId());
                sendLayout.setVisibility(View.GONE);
            } else {
                toolbarTitle.setOnClickListener(ChatFragment$GroupBinder$$Lambda$7.create(menuClickListener));
                toolbarSubTitle.setOnClickListener(ChatFragment$GroupBinder$$Lambda$8.create(menuClickListener));
                calendar.setVisibility(View.VISIBLE);
                menuSpinner.setVisibility(View.VISIBLE);
                sendLayout.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) fadingEdgeView.getLayoutParams()).addRule(RelativeLayout.ABOVE, sendLayout.getId());
                if (headerView != null) {
                    headerView.setVisibility(View.GONE);
                }
            }

            if (group == null) {
                toolbarSubTitle.setText(null);
            } else {
                // The title follows a renamed group, as the count follows its members.
                toolbarTitle.setText(group.getTitle());
                // The count is mail contacts plus rush contacts; for example, 2 mail and 5 rush
                // members show as (7).
                toolbarSubTitle.setText(String.format(Locale.getDefault(), "(%d)", group.mMailContacts.size() + group.mRushContacts.size()));
            }

            // Stored so that refreshHeaderText can rebuild the notice texts on later updates.
            this.group = group;
            refreshHeaderText();
        }

        private void onDeleteClicked(Void aVoid) {
            // Deletes the conversation with true as the second argument, then closes the screen.
            chatManager.deleteConversation(conversation, true);
            getActivity().finish();
        }

        /**
         * Shows the mail header in the top bar unless the stored preference set lists this chat id
         * as closed. The head is stored in either case, so the CC text still updates.
         */
        private void onMailHeadChanged(XMailMessageHead head) {
            Set<String> groupsWithMailHeaderClosed = RalleRia.getRuntime().getInstrumentation().getPreference()
                    .getStringSet("chat_ids_with_mail_header_closed", new HashSet<String>());
            if (!groupsWithMailHeaderClosed.contains(conversation.mChatId)) {
                if (topBarLayout == null) {
                    hasScrollLoading();
                }
                topBarLayout.showMailHeader(head, conversation.getChatId());
            }

            mailHead = head;
            refreshHeaderText();
        }

        /**
         * Creates the field once per message id, using the given text as its base. Later calls for
         * the same id keep the first base text and return the same field's observable.
         */
        private ObservableValue<CharSequence> getHeaderField(String msgId, String defaultValue) {
            StoreField<CharSequence> field = headerFields.get(msgId);
            if (field == null) {
                field = StoreField.of(defaultValue);
                headerFields.put(msgId, field);
                headerValues.put(msgId, defaultValue);
            }
            refreshHeaderText();
            return field.observable();
        }

        private void refreshHeaderText() {
            // Does nothing until the group has a mail uid and a mail head has arrived.
            if (group == null || TextUtils.isEmpty(group.mMailUid) || mailHead == null) {
                return;
            }

            CharSequence cc;
            for (String msgId : headerFields.keySet()) {
                cc = ChatHelper.buildCcText(ChatFragment.this, group, mailHead, contactManager, 1);
                // An empty CC text restores the plain base text. Otherwise the field becomes the
                // base text, a space and the CC text.
                if (TextUtils.isEmpty(cc)) {
                    headerFields.get(msgId).setValue(headerValues.get(msgId));
                } else {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(headerValues.get(msgId)).append(' ').append(cc);
                    headerFields.get(msgId).setValue(ssb);
                }
            }
        }
    }

    /**
     * One-to-one chat: it follows the peer's contact updates and friendship, and shows a header
     * hint when the newest message is an outgoing message to a non-friend that failed to send.
     */
    class SingleBinder extends ConversationBinder {
        /**
         * Created once and reused, so contains and remove find the same header item.
         */
        private BindingDelegate failedHintDelegate;

        private SingleBinder() {
            super();
        }

        @Override
        void bind() {
            super.bind();
            toolbarTitle.setOnClickListener(ChatFragment$SingleBinder$$Lambda$1.create(menuClickListener));
            toolbarSubTitle.setOnClickListener(ChatFragment$SingleBinder$$Lambda$2.create(menuClickListener));
            toolbarSubTitle.setText(null);
            // Waits for the first updated contact after the current value whose id equals the
            // peer's id, then redraws. fetchFriendInfoById is called after this subscription
            // exists.
            addSubscription(contactStore.getUpdatedContact().observe().skip(1)
                    .takeFirst(ChatFragment$SingleBinder$$Lambda$3.create(this))
                    .subscribe(ChatFragment$SingleBinder$$Lambda$4.create(this)));
            contactManager.fetchFriendInfoById(conversation.getToId());

            addSubscription(contactStore.getSortedFriends().events().subscribe(ChatFragment$SingleBinder$$Lambda$5.create(this)));
            addSubscription(messagePage.getMessages().events().subscribe(ChatFragment$SingleBinder$$Lambda$6.create(this)));

            // Checks the hint once for messages that are already loaded.
            updateFailedHint();
        }

        static Boolean isSameContact(SingleBinder binder, XRushContact contact) {
            return binder.isSameContact(contact);
        }

        static void onContactChanged(SingleBinder binder, XRushContact contact) {
            binder.onContactChanged(contact);
        }

        static void onMessageListChanged(SingleBinder binder, ObservableList.EventType eventType) {
            binder.onMessageListChanged(eventType);
        }

        static void onConversationChanged(SingleBinder binder, ObservableList.EventType eventType) {
            binder.onConversationChanged(eventType);
        }

        static void refreshRelation(ChatFragment fragment) {
            fragment.hideToLatestIfIdle();
        }

        private Boolean isSameContact(XRushContact contact) {
            // Compares the contact id with the conversation's to id.
            return contact.getContactId() == conversation.getToId();
        }

        private void onContactChanged(XRushContact contact) {
            // Redraws every card and then the header after the peer contact changes.
            headerFooterAdapter.notifyDataSetChanged();
            updateHeader(conversation);
        }

        private void onMessageListChanged(ObservableList.EventType eventType) {
            updateFailedHint();
        }

        private void onConversationChanged(ObservableList.EventType eventType) {
            updateFailedHint();
        }

        @Override
        protected XRushContact getContact(XRushConversation conversation) {
            return contactStore.getContactByRushId(conversation.getToId());
        }

        @Override
        protected String getTitle(XRushConversation conversation) {
            return ContactUtil.getDisplayName(contactStore.getContactByRushId(conversation.getToId()));
        }

        @Override
        protected void onHeaderClick(View v) {
            // Friends open the friend profile and anyone else opens the general user profile, both
            // by the peer id.
            if (isFriend()){
                ContactNavigateActivity.launchWithContactId(v.getContext(), "friend_profile", conversation.getToId());
            }else {
                ContactNavigateActivity.launchWithContactId(v.getContext(), "rush_user_profile", conversation.getToId());
            }
        }

        private boolean isFriend() {
            return contactStore.getFriendByRushId(conversation.mToId) != null;
        }

        // Shows a hint when the latest outgoing message to a non-friend failed to send
        private void updateFailedHint() {
            // Reads index 0, the newest message, so an empty list never shows the hint.
            boolean failedHintShouldDisplayed = !isFriend() && messagePage.getMessages().size() > 0
                    && messagePage.getMessages().get(0).mIsOutgoing
                    && messagePage.getMessages().get(0).mMessageSendStatus == XRushMessageSendStatus.FAILED;
            if (failedHintShouldDisplayed) {
                if (failedHintDelegate == null) {
                    failedHintDelegate = new BindingDelegate(R.layout.card_msg_action)
                            .putValue(65, getString(R.string.chat_refuse_to_receive_your_message_prompts));
                }
                // The hint is added only once. If position 0 is visible, the list jumps to the
                // latest item; if the remaining scroll is at most half the view's height, work is
                // posted to the recycler so it runs after layout; otherwise the scroll position is
                // left alone.
                if (!headerFooterAdapter.getHeaderItems().contains(failedHintDelegate)) {
                    headerFooterAdapter.getHeaderItems().add(failedHintDelegate);
                    if (layoutManager.findViewByPosition(0) != null) {
                        scrollToLatest();
                    } else if (getDistanceFromBottom() <= view.getHeight() / 2.0f) {
                        recyclerView.post(ChatFragment$SingleBinder$$Lambda$7.create(ChatFragment.this));
                    }
                }
            } else {
                // Removed only when present, once the condition no longer holds.
                if (headerFooterAdapter.getHeaderItems().contains(failedHintDelegate)) {
                    headerFooterAdapter.getHeaderItems().remove(failedHintDelegate);
                }
            }
        }
    }


    /**
     * Email chat: the title, the menu contact and the profile all come from the peer's address,
     * and there is no subtitle.
     */
    private class EmailBinder extends ConversationBinder {
        private EmailBinder() {
            super();
        }

        @Override
        void bind() {
            super.bind();
            toolbarTitle.setOnClickListener(ChatFragment$EmailBinder$$Lambda$1.create(menuClickListener));
            toolbarSubTitle.setOnClickListener(ChatFragment$EmailBinder$$Lambda$2.create(menuClickListener));
            toolbarSubTitle.setText(null);
        }

        @Override
        protected XRushContact getContact(XRushConversation conversation) {
            return contactStore.getContactByEmail(conversation.getToEmail());
        }

        @Override
        protected String getTitle(XRushConversation conversation) {
            return ContactUtil.getDisplayName(contactStore.getContactByEmail(conversation.getToEmail()));
        }

        @Override
        protected void onHeaderClick(View v) {
            ContactNavigateActivity.launchWithEmail(v.getContext(), "mail_contact_profile", conversation.getToEmail());
        }
    }
}
