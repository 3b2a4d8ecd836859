/*
 * Shows one mail folder as a list with a search-bar header, an optional failed-send card and a
 * loading footer, or a fetch-progress or fetch-failed page when the folder can't be listed yet.
 * showFolder is the entry point: it builds a filter, gets that filter's mapping from the store and
 * subscribes to its mail list, loading state and changed flag, replacing the previous folder's
 * subscriptions. onViewCreated must run first, since it creates listHelper and attaches the
 * scroll-loading and swipe-refresh behaviours, whose lazily made LoadingModels read the current
 * mapping. Loading older mails, loading newer mails and a full refresh all go through mailManager
 * with the filter's email, folder id and unread flag.
 */
package com.ralleria.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jakewharton.rxbinding.support.v7.widget.RecyclerViewScrollEvent;
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.ralleria.mail.model.MailFailBundleResponse;
import com.ralleria.mail.model.MailFolderBehaviors;
import com.ralleria.mail.service.SendingMailService;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.MailFailBundleListActivity;
import com.ralleria.ui.activity.MailSearchActivity;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.bindingadapter.ChatBindingAdapter;
import com.ralleria.ui.misc.MailListHelper;
import com.ralleria.ui.misc.SearchBarVisibilityListener;
import com.ralleria.ui.model.LoadingModel;
import com.ralleria.ui.model.MailSelectionState;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;
import com.ralleria.ui.widget.topsnackbar.TSnackbar;
import com.ralleria.utils.DateUtil;
import com.ralleria.utils.MailSnackbarUtil;
import com.ralleria.utils.UnbindableList;
import com.ralleria.utils.ViewUtil;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailFailBundle;
import com.weldera.rush.core.XMailFolder;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Subscription;

public final class MailListFragment extends MailStickyHeaderListFragment {
    @Inject
    MailMainListStore mailMainListStore;

    @Inject
    IMailManager mailManager;

    @Inject
    MailStore mailStore;

    @Bind(R.id.view_flipper)
    ViewFlipper viewFlipper;

    @Bind(R.id.empty_view_container)
    View emptyView;

    @Bind(R.id.mail_empty_view_for_folder)
    ViewStub emptyViewForFolder;

    private TextView emptyHintTitle;
    private TextView emptyHintDescription;
    /**
     * Feeds the footer card; true only while the empty-folder hint is shown, and reset to false
     * each time a folder is shown.
     */
    StoreField<Boolean> emptyHintVisible = StoreField.of(false);

    @Bind(R.id.first_fetch_container)
    View fetchingLoadingView;

    @Bind(R.id.fetching_failed_view_container)
    SwipeRefreshLayout fetchingFailedView;

    @Bind(R.id.fetching_failed_view_reload)
    View fetchingFailedReloadButton;

    @Bind(R.id.first_fetch_image_view)
    SimpleDraweeView firstFetchImageView;

    private MailListHelper listHelper;

    @Inject
    MailSendStore mailSendStore;

    /**
     * Rebuilt by every showFolder call; onReloadClicked, onRefreshed and the loaders read
     * filter.email and the other parts, so they need showFolder to have run once.
     */
    MailMainListStore.MailListFilter filter;
    MailMainListStore.Mapping mapping;

    LoadingModel loadingModel;
    /**
     * Both models are created lazily by the behaviours in onViewCreated and set to null on every
     * folder switch, so the next request builds them against the new mapping.
     */
    LoadingModel swipeLoadingModel;

    Subscription loadingSubscription;
    Subscription swipeSubscription;
    private Subscription listSubscription;
    private Subscription mappingSubscription;
    private Subscription storeSubscription;

    private BindingDelegate searchBarDelegate;
    private BindingDelegate failedBundleDelegate;

    /**
     * The three store fields below are observed by header cards: the count and sender text by the
     * failed-bundle card, unreadOnly by the search bar toggle.
     */
    private StoreField<String> totalCountText = StoreField.of("0");
    private StoreField<String> senderText = StoreField.of("");
    private StoreField<Boolean> unreadOnly = StoreField.of(false);

    private XMailFolder currentFolder;
    private MailFolderBehaviors.Behavior folderBehavior;

    /**
     * 0 until the first pause; onResume treats 0 as never paused.
     */
    private long lastPauseTime;

    @Override
    public void inject(NodeGraph graph) {
        graph.injectMailListFragment(this);
    }

    public void showFolder(String email,
                           XMailFolder mailFolder,
                           boolean onlyUnread) {
        // The behavior is pushed into listHelper before the list is rebuilt below, so the new list
        // uses this folder's behavior.
        currentFolder = mailFolder;
        folderBehavior = MailFolderBehaviors.getBehavior(currentFolder);
        listHelper.setBehavior(folderBehavior);

        unreadOnly.setValue(onlyUnread);

        setSearchBarVisible(true);

        // The store receives the filter still held from the previous call, which is null on the
        // first call, because the new filter is built only further down.
        mailMainListStore.onMailFilterChanged(filter);

        loadingModel = null;
        swipeLoadingModel = null;

        // The old loading, swipe and mapping subscriptions point at the previous mapping, so they
        // are dropped before the new mapping is fetched.
        if (loadingSubscription != null) {
            loadingSubscription.unsubscribe();
        }
        if (swipeSubscription != null) {
            swipeSubscription.unsubscribe();
        }
        if (mappingSubscription != null) {
            mappingSubscription.unsubscribe();
        }

        // The fail-bundle subscription does not depend on the folder, so it is made once per
        // fragment and kept across folder switches.
        if (storeSubscription == null) {
            storeSubscription = mailMainListStore.observeFailBundle()
                    .subscribe(bundle -> onFailBundleChanged((XMailFailBundle) bundle));
            addSubscription(storeSubscription);
        }

        mailManager.loadMailFailBundle();
        mailManager.loadAllMailFailBundle();

        hasSwipeRefresh();

        filter = new MailMainListStore.MailListFilter(
                email,
                currentFolder == null ? "" : currentFolder.getFolderId(),
                onlyUnread);
        mapping = mailMainListStore.getMapping(filter);

        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }

        // The hint flag is cleared before subscribing, since the list subscription may call
        // onListEvent and set it again if the new list is empty.
        emptyHintVisible.setValue(false);
        listSubscription = mapping.observableMails.subscribe(eventType -> onListEvent((ObservableList.EventType) eventType));
        addSubscription(listSubscription);

        // The adapter is rebuilt before flipping to child 0, the list page; the search bar goes in
        // at header index 0, and the failed card is removed and then rebuilt at index 1 so it
        // follows the search bar.
        resetAdapter();
        viewFlipper.setDisplayedChild(0);

        addSearchBar();
        removeFailedBundleCard();
        updateFailedBundleCard();

        mappingSubscription = mapping.changed.observable()
                                .subscribe(value -> onNeedRefreshChanged((Boolean)value));


        // A mapping already flagged as changed loads new mails at once; the subscription above
        // handles later changes.
        if(mapping.changed.getValue()) {
            loadNewMails();
        }

        addSubscription(mappingSubscription);
    }

    private void onFailBundleChanged(XMailFailBundle it){
        updateFailedBundleCard();
    }

    private void onListEvent(ObservableList.EventType value){
        // Only an empty list matters here: the empty hint is shown if no scroll loading has
        // started yet, or if it has reached NO_MORE, and the swipe spinner is stopped either way.
        if (mapping.observableMails.size() == 0) {
            if (loadingModel == null || loadingModel.state.get() == LoadingState.NO_MORE) {
                applySwipeRefresh();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void onNeedRefreshChanged(Boolean value) {
        // Change signals that arrive after the activity is gone or finishing are ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (value) {
            loadNewMails();
        }
    }

    /**
     * Asks for mails newer than the ones already listed: it sends every listed message id plus the
     * smallest timestamp among them. For timestamps 500, 300 and 400 the loop keeps 500, then
     * min(500, 300) = 300, then min(300, 400) = 300, so 300 is sent; an empty list sends no ids
     * and time 0.
     */
    private void loadNewMails() {
        ArrayList<String> mailIds = new ArrayList<>();

        if (mapping.observableMails.size() > 0) {
            long minTime = 0;

            for (int i = 0; i < mapping.observableMails.size(); i++) {
                XMailMessageHead head = mapping.observableMails.get(i).getValue();
                mailIds.add(head.getMsgId());

                if (minTime == 0) {
                    minTime = head.getTime();
                } else {
                    minTime = Math.min(minTime, head.getTime());
                }
            }

            mailManager.loadNewMailsInFolder(filter.email,
                    filter.folderId,
                    mailIds,
                    minTime,
                    0, filter.onlyUnread);
        } else {
            mailManager.loadNewMailsInFolder(filter.email,
                    filter.folderId,
                    mailIds,
                    0, 0, filter.onlyUnread);
        }

    }

    /**
     * Replaces the list page with the fetch page (child 1) and drops every subscription to the
     * current mapping, including the list subscription, so list events can't switch the view back.
     */
    public void showFetchState(String folderId, Integer fetchState) {
        setSearchBarVisible(true);

        loadingModel = null;
        swipeLoadingModel = null;

        if (loadingSubscription != null) {
            loadingSubscription.unsubscribe();
        }
        if (swipeSubscription != null) {
            swipeSubscription.unsubscribe();
        }
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        if (mappingSubscription != null) {
            mappingSubscription.unsubscribe();
        }

        hasSwipeRefresh();

        resetAdapter();
        viewFlipper.setDisplayedChild(1);

        // 4 shows the first-fetch animation, 2 and 3 show the fetch-failed view
        if (fetchState == 4) {
            fetchingLoadingView.setVisibility(View.VISIBLE);
            fetchingFailedView.setVisibility(View.INVISIBLE);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.anim_first_fetch).build();
            // The first-fetch animation is loaded from a drawable resource by turning the resource
            // id into an image-pipeline source URI.
            ChatBindingAdapter.bindImageUri(firstFetchImageView, imageRequest.getSourceUri());
        } else if (fetchState == 2 || fetchState == 3) {
            showFetchFailed(folderId);
        } else {
            fetchingLoadingView.setVisibility(View.GONE);
            fetchingFailedView.setVisibility(View.GONE);
        }
    }

    /**
     * The reload button and a pull on the failed view both call fetchMails for the same folder id,
     * after stopping the pull spinner.
     */
    public void showFetchFailed(String folderId) {
        fetchingLoadingView.setVisibility(View.GONE);
        fetchingFailedView.setVisibility(View.VISIBLE);
        fetchingFailedView.setRefreshing(false);

        fetchingFailedReloadButton.setOnClickListener(view -> onReloadWithView(folderId, view));

        fetchingFailedView.setOnRefreshListener(()-> onRefreshFetch(folderId));
    }

    private void onReloadWithView(String folderId, View view) {
        fetchingFailedView.setRefreshing(false);
        mailManager.fetchMails(folderId);
    }

    private void onRefreshFetch(String folderId) {
        fetchingFailedView.setRefreshing(false);
        mailManager.fetchMails(folderId);
    }

    /**
     * Shows the same failed page as showFetchFailed, but here a retry reruns showFolder with the
     * current filter instead of fetching the folder again.
     */
    public void getMail() {
        hasSwipeRefresh();

        resetAdapter();
        viewFlipper.setDisplayedChild(1);

        fetchingLoadingView.setVisibility(View.GONE);
        fetchingFailedView.setRefreshing(false);
        fetchingFailedView.setVisibility(View.VISIBLE);

        fetchingFailedReloadButton.setOnClickListener(view -> onReloadClicked(view));

        fetchingFailedView.setOnRefreshListener(this::onRefreshed);
    }

    /**
     * filter must be non-null, so this only works after showFolder has run.
     */
    final void onReloadClicked(View view) {
        fetchingFailedView.setRefreshing(false);
        showFolder(filter.email,
                currentFolder,
                unreadOnly.getValue());
    }

    final void onRefreshed() {
        fetchingFailedView.setRefreshing(false);
        showFolder(filter.email,
                currentFolder,
                unreadOnly.getValue());
    }

    /**
     * Shows the empty-folder hint only for folders whose behavior allows them to be empty; other
     * folders leave the empty view hidden.
     */
    public void applySwipeRefresh() {
        if (folderBehavior != null
                && folderBehavior.allowsEmptyFolder()) {
            // The ViewStub can be inflated only once, so a null emptyHintTitle marks that it
            // hasn't been inflated yet; later calls reuse the stored text views.
            if (emptyHintTitle == null) {
                View view = emptyViewForFolder.inflate();
                emptyHintTitle = (TextView) view.findViewById(R.id.empty_hint_title);
                emptyHintDescription = (TextView) view.findViewById(R.id.empty_hint_description);
            }
            emptyHintTitle.setText(folderBehavior.getEmptyTitleRes());

            // A description id of -1 means the folder has no description, so the text is cleared
            // instead of being looked up.
            if (folderBehavior.getEmptyDescRes() == -1) {
                emptyHintDescription.setText("");
            } else {
                emptyHintDescription.setText(folderBehavior.getEmptyDescRes());
            }

            emptyView.setVisibility(View.VISIBLE);
            emptyHintVisible.setValue(true);
        }
    }

    /**
     * Hides the empty-folder view; called whenever a folder or fetch page is shown, and when the
     * swipe loader finds mails.
     */
    public void hasSwipeRefresh() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_list;
    }

    @Override
    public void onPause() {
        super.onPause();
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the last pause fell on a day other than today, the sticky headers are invalidated and
        // every row is rebound, because date-based text may now be out of date.
        if (headerFooterAdapter != null
                && lastPauseTime != 0
                && DateUtil.daysFromToday(lastPauseTime) != 0) {
            headersDecoration.invalidateHeaders();
            headerFooterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment that never showed a folder has a null filter and tells the store nothing.
        if (filter != null) {
            mailMainListStore.onMailFilterChanged(filter);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // applyScrollLoading dereferences listHelper, so the helper is created before
        // super.onViewCreated.
        listHelper = new MailListHelper(this, binding, mailManager, mailStore, 0);
        super.onViewCreated(view, savedInstanceState);

        // The bottom padding is increased by the bottom bar height and clipping to padding is
        // turned off, so the last rows can scroll clear of the bar while rows still draw behind
        // it.
        recyclerView.setPadding(
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(),
                recyclerView.getPaddingBottom() + getResources().getDimensionPixelSize(R.dimen.bottom_bar_height)
        );
        recyclerView.setClipToPadding(false);

        final int SCROLL_STATE_DRAGGING = 1;

        listHelper.getSelectionState().subscribe(value -> onSelectionChanged((MailSelectionState) value));

        // skip(1) drops the first emission, so only later updates reload both fail bundles.
        addSubscription(mailMainListStore.observeFailBundleUpdated().observe().skip(1).subscribe(value -> onStatusChanged((Boolean) value)));



        // Dragging the list dismisses any snackbar that is shown at the top.
        RxRecyclerView.scrollStateChanges(recyclerView).subscribe((recyclerViewScrollState) -> {
            if((Integer)recyclerViewScrollState == SCROLL_STATE_DRAGGING) {
                TSnackbar.dismissCurrent();
            }
        });

        attachScrollLoading(new AsyncListFragment.ScrollLoadingBehavior() {
            @Override
            public int getDirection() {
                return 1;
            }

            @Override
            public LoadingModel getLoadingModel() {
                // The model and its subscription are made once per mapping; showFolder sets
                // loadingModel to null so the next call binds to the new mapping.
                if (loadingModel == null) {
                    loadingModel = new LoadingModel(mapping.loadingState.observable());
                    loadingSubscription = mapping.loadingState.observable()
                            .subscribe(value -> onLoadingStateChanged((LoadingState) value));

                    addSubscription(loadingSubscription);
                }
                return loadingModel;
            }

            private void onLoadingStateChanged(LoadingState state) {
                if (getView() != null) {
                    // The state is handled later through the view's message queue, on the main
                    // thread; nothing is queued once the view is gone.
                    getView().post(() -> handleLoadingState(state));
                }
            }

            final void handleLoadingState(LoadingState state) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Empty list: NO_MORE shows the empty hint and ERROR shows the failed page.
                // Non-empty list: IDLE requests more mails, but only when refreshIfAlive returns
                // true.
                if (mapping.observableMails.size() == 0) {
                    if (state == LoadingState.NO_MORE) {
                        applySwipeRefresh();
                    }

                    if (state == LoadingState.ERROR) {
                        getMail();
                    }
                } else if (state == LoadingState.IDLE && recyclerView != null) {
                    if (refreshIfAlive()) {
                        requestLoadMore(false);
                    }
                }
            }

            @Override
            public void loadNext() {
                ArrayList<String> mailIds = new ArrayList<>();

                // Collect the oldest mails that share the same timestamp
                long minTime = 0;
                if (mapping.observableMails.size() > 0) {
                    // Walks back from the last row and collects ids as long as the timestamp
                    // equals that of the last row. For times 900, 700, 500, 500 it collects the
                    // last two ids with minTime 500 and stops at 700; up to 20 mails are then
                    // requested.
                    for (int i = mapping.observableMails.size() - 1; i >= 0; --i) {
                        XMailMessageHead head = mapping.observableMails.get(i).getValue();
                        if (minTime == 0 || head.getTime() == minTime) {
                            minTime = head.getTime();
                            mailIds.add(head.getMsgId());
                        } else {
                            break;
                        }
                    }
                }

                mailManager.loadMailsInFolder(
                        filter.email,
                        filter.folderId,
                        mailIds,
                        minTime,
                        20,
                        filter.onlyUnread);
            }

            @Override
            public BindingDelegate createFooterDelegate() {
                // The footer gets the scroll loading model and the hint flag, both as a current
                // value and as an observable, so it follows later changes.
                return new BindingDelegate(R.layout.card_mail_footer)
                        .putValue(51, getLoadingModel())
                        .putValue(48, emptyHintVisible.getValue())
                        .putObservable(48, emptyHintVisible.observable())
                        .putClickListener(R.id.state_text, view -> onFooterClick(view));
            }

            private void onFooterClick(View view) {
                LoadingModel loadingModel = getLoadingModel();
                // Tapping the footer retries loadNext only after a load error; in any other state
                // the tap does nothing.
                if (loadingModel.state.get() == LoadingState.ERROR) {
                    loadNext();
                }
            }
        });

        attachSwipeRefresh(new AsyncListFragment.SwipeRefreshBehavior() {
            private StoreField<LoadingState> stateField;

            @Override
            public LoadingModel getLoadingModel() {
                if (swipeLoadingModel == null) {
                    stateField = StoreField.of(LoadingState.IDLE);
                    swipeLoadingModel = new LoadingModel(stateField.observable());
                }

                // Each call adds another subscription to the mapping's loading state; the model
                // itself is reused until showFolder sets it to null.
                swipeSubscription = mapping.loadingState.observable()
                        .subscribe(state -> onSwipeStateChanged((LoadingState)state));
                addSubscription(swipeSubscription);
                return swipeLoadingModel;
            }

            final void onSwipeStateChanged(LoadingState state){
                // The empty view is hidden only once loading has settled with mails present; the
                // spinner stops for every state except LOADING.
                if ((state == LoadingState.IDLE || state == LoadingState.NO_MORE)
                        && mapping.observableMails.size() != 0) {
                    hasSwipeRefresh();
                }
                if (state != LoadingState.LOADING) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void refresh() {
                // With no mails the spinner is stopped at once, but the request below is still
                // sent: no ids and time 0 ask for the newest 20 mails.
                if (mapping != null) {
                    if (mapping.observableMails.size() == 0) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                mailManager.loadMailsInFolder(
                        filter.email,
                        filter.folderId,
                        new ArrayList<>(),
                        0,
                        20,
                        filter.onlyUnread);
            }
        });

        listHelper.attachRecyclerView(recyclerView);

        addSubscription(RxRecyclerView.scrollEvents(recyclerView)
                .filter(event -> ((RecyclerViewScrollEvent) event).dy() != 0)
                .subscribe(event -> onRecyclerScrolled((RecyclerViewScrollEvent) event)));
    }


    /**
     * Entering select mode removes the search bar and the failed card. Leaving it adds them back
     * and, after layout, scrolls to the top if the list is already near it.
     */
    private void onSelectionChanged(MailSelectionState state) {
        if (headerFooterAdapter != null) {
            if (state.getSelectMode()) {
                removeSearchBar();
                removeFailedBundleCard();
            } else {
                addSearchBar();
                updateFailedBundleCard();
                recyclerView.post(this::scrollToTopAfterLayout);
            }
        }
    }

    /**
     * Runs after the pending layout so the restored headers are counted; a smooth scroll happens
     * only when position 2 or less is the first visible item, so a user scrolled far down keeps
     * their place.
     */
    final void scrollToTopAfterLayout() {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && (((LinearLayoutManager) recyclerView.getLayoutManager())
                .findFirstVisibleItemPosition() <= 2)) {
            recyclerView.post(this::smoothScrollToTop);
        }
    }

    final void smoothScrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    private void onStatusChanged(Boolean online) {
        mailManager.loadMailFailBundle();
        mailManager.loadAllMailFailBundle();
    }

    private void onRecyclerScrolled(RecyclerViewScrollEvent value) {
        // Events with a dy of 0 are filtered out before this, so the search bar is reported
        // visible only when position 0 is the first visible row.
        boolean isFirstElementVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0;
        setSearchBarVisible(isFirstElementVisible);
    }

    @Override
    protected void tryLoadMore() {
        // An empty or missing mapping falls back to the base class loading. Otherwise new mails
        // load only if the mapping is flagged changed, and the flag is cleared first so the same
        // change isn't loaded twice.
        if (mapping == null
                || mapping.observableMails.size() == 0) {
            super.tryLoadMore();
        } else {
            if (mapping.changed.getValue()) {
                mapping.changed.setValue(false);
                loadNewMails();
            }
        }
    }

    /**
     * A new delegate is made each time and put at header index 0; removeSearchBar removes that
     * same instance, so each add must be paired with a remove.
     */
    private void addSearchBar() {
        searchBarDelegate = new BindingDelegate(R.layout.card_mail_search_bar)
                .putObservable(49, unreadOnly.observable())
                .putClickListener(R.id.is_unread_only, this::onUnreadFilterClicked)
                .putClickListener(R.id.search_bar, this::onSearchClicked);

        headerFooterAdapter.getHeaderItems().add(0, searchBarDelegate);
    }

    private void onUnreadFilterClicked(View view) {
        // Toggling the filter reruns showFolder with the opposite unread flag, which rebuilds the
        // whole list.
        showFolder(filter.email, currentFolder, !unreadOnly.getValue());

        FlurryLogger.logEvent("mail_list_filter");
    }

    private void onSearchClicked(View view) {
        MailSearchActivity.start(getContext());

        FlurryLogger.logEvent("mail_list_field_search");
    }

    private void removeSearchBar() {
        headerFooterAdapter.getHeaderItems().remove(searchBarDelegate);
    }

    /**
     * Nothing is shown without an adapter, in select mode, when there is no bundle or its total is
     * 0, or while the account is sending; in those last cases any existing card is removed.
     */
    private void updateFailedBundleCard() {
        if (headerFooterAdapter == null) {
            return;
        }

        MailSelectionState selectionState = listHelper.getSelectionState().getValue();
        if (selectionState.getSelectMode()) {
            return;
        }

        if (mailMainListStore.observeFailBundle().getValue() == null
                || mailMainListStore.observeFailBundle().getValue().getTotal() == 0
                || SendingMailService.isSending(filter.email)) {
            removeFailedBundleCard();
        } else {
            int total = mailMainListStore.observeFailBundle().getValue().getTotal();
            // Counts above 25 are capped: 7 gives "7", 30 gives "25+".
            String totalText = total > 25 ? "25+" : String.valueOf(total);

            int length = mailMainListStore.observeFailBundle().getValue().getTo().size();
            String sender = "";
            // Recipient names are joined with ", " and no trailing separator, so three contacts A,
            // B and C give "A, B, C".
            for (int i = 0; i < length; i++) {
                XRushContact to = mailMainListStore.observeFailBundle().getValue().getTo().get(i);
                sender += ContactUtil.getDisplayName(to);
                if (length != i + 1) {
                    sender += ", ";
                }
            }

            totalCountText.setValue(totalText);
            senderText.setValue(sender);

            // The card is inserted only once, at header index 1; later calls just update the two
            // store fields, which the card observes.
            if (failedBundleDelegate == null) {
                failedBundleDelegate = new BindingDelegate(R.layout.card_mail_failed_bundle);
                failedBundleDelegate
                        .putObservable(16, totalCountText.observable())
                        .putObservable(86, senderText.observable())
                        .putClickListener(R.id.resend_icon, view -> onResendClicked(view))
                        .putClickListener(R.id.mail_container, view -> onFailBundleClicked(view));

                headerFooterAdapter.getHeaderItems().add(1, failedBundleDelegate);
            }
        }
    }

    /**
     * The card is removed at once. The response subscription is made before the request so the
     * reply is not missed, and only a non-null response is resent. The field still holds an earlier
     * tap's response, which is skipped; only the first response after it is taken, so each tap
     * resends its own mails once.
     */
    private void onResendClicked(View view) {
        removeFailedBundleCard();

        ObservableValue<MailFailBundleResponse> responses = mailMainListStore.observeFailBundleResponse(filter.email);
        addSubscription(responses.observe().skip(responses.getValue() == null ? 0 : 1).first()
                .subscribe(response -> onResendResponse((MailFailBundleResponse) response)));
        mailManager.loadAllSendFailedMessages(filter.email);
    }

    private void onResendResponse(MailFailBundleResponse response) {
        if (response != null) {
            SendingMailService.resendFailedMails(getActivity(), mailManager, response);
        }
    }

    private void onFailBundleClicked(View view) {
        MailFailBundleListActivity.launch(getContext());
    }

    /**
     * Removing a null delegate is allowed here; the field is set back to null so the next update
     * inserts a fresh card.
     */
    private void removeFailedBundleCard() {
        headerFooterAdapter.getHeaderItems().remove(failedBundleDelegate);
        failedBundleDelegate = null;
    }

    /**
     * A parent fragment that doesn't implement SearchBarVisibilityListener gets no notice; the
     * search bar here is only reported, not drawn.
     */
    protected void setSearchBarVisible(boolean visible) {
        if (getParentFragment() != null && getParentFragment() instanceof SearchBarVisibilityListener) {
            ((SearchBarVisibilityListener) getParentFragment()).onSearchBarVisibilityChanged(visible);
        }
    }

    @Override
    protected int hasScrollLoading() {
        return R.layout.card_mail_section_header;
    }

    @Override
    protected UnbindableList<StickyHeaderBindingDelegate> applyScrollLoading() {
        // Returns null until showFolder has set a mapping; after that the rows come from
        // listHelper bound to the mapping's mail list.
        return mapping == null ? null : listHelper.createBoundList(mapping.observableMails);
    }

    public boolean refreshFromSwipe() {
        return unreadOnly.getValue();
    }

    public void loadMoreIfNeeded() {
        int visibleLength = 500;

        // Only acts while the list page (child 0) is shown and an adapter is set; the fetch page
        // is left alone.
        if (viewFlipper.getDisplayedChild() == 0 && recyclerView.getAdapter() != null) {
            ViewUtil.scrollToTop(recyclerView, visibleLength);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With request code 1000 a non-OK result is consumed without calling super; a missing
        // count extra reads as 0, and no snackbar is shown for 0.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                int deleteNumber = data.getIntExtra("EXTRA_DELETED_ITEMS_COUNT", 0);
                if (deleteNumber > 0) {
                    MailSnackbarUtil.showSnackbar(getView(),
                            formatMailCount(deleteNumber) + getResources().getString(R.string.mail_moved),
                            false,
                            5000);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns a prefix with a trailing space for the moved-mail message: 1 gives "1 " plus the
     * singular word, 3 gives "3 " plus the plural word.
     */
    private String formatMailCount(int count) {
        return count == 1 ? "1 " + getResources().getString(R.string.mail_mail_lower_case) + " "
                : count + " " + getResources().getString(R.string.mail_mails_lower_case) + " ";
    }
}
