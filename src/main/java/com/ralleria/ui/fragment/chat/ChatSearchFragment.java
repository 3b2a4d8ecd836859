/*
 * Shows chat search results for a keyword as a sticky-header list that stays in step with a page
 * held by ChatSearchStore. The keyword comes from the fragment arguments, and onCreate picks the
 * matching page. Once the view exists, getMail subscribes to that page's loading state and item
 * events and pushes them into the data binding. The first server search is sent from
 * markContentReady. A later search call swaps the page, resubscribes, resets the adapter and, if
 * content is ready, sends a new search.
 */
package com.ralleria.ui.fragment.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.chat.ChatSearchStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.bindingadapter.node.ChatSearchItemNode;
import com.ralleria.ui.fragment.StickyHeaderListFragment;
import com.ralleria.ui.widget.chat.SearchDividerDecoration;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.IChatManager;

import rx.subscriptions.CompositeSubscription;

public class ChatSearchFragment extends StickyHeaderListFragment implements SearchResultFragment {

    /**
     * Current query; stays null when no arguments are given.
     */
    private String keywords;
    /**
     * Holds only the subscriptions for the current searchPage, so getMail can drop them all when
     * the page changes.
     */
    private final CompositeSubscription subscriptions2 = new CompositeSubscription();
    /**
     * Page returned by searchStore for keywords; replaced together with keywords in
     * updateSearchPage.
     */
    private ChatSearchStore.ChatSearchPage searchPage;

    ChatSearchStore searchStore;
    IChatManager chatManager;

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectChatSearchFragment(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_search;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            keywords = getArguments().getString("keywords");
        }

        // Runs here, before any view exists, so that searchPage is set by the time the list items
        // are built.
        updateSearchPage(keywords);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addItemDecoration(new SearchDividerDecoration(getContext()));

        // Runs after super.onViewCreated because getMail writes to binding.
        getMail();
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();

        // The first search request is sent from here; search only sends one itself when
        // contentReady is already true.
        chatManager.searchChats(keywords);
    }

    @Override
    protected UnbindableList<StickyHeaderBindingDelegate> applyScrollLoading() {
        // Wraps the page's observable items so each item is turned into a row delegate through
        // createItemDelegate.
        return new ObservableListAdapter<>(searchPage.getItems(), this::createItemDelegate);
    }

    private StickyHeaderBindingDelegate createItemDelegate(ChatSearchStore.ChatSearchItem item) {
        StickyHeaderBindingDelegate delegate = new StickyHeaderBindingDelegate(
                R.layout.card_chat_search_result,
                new StickyHeaderBindingDelegate.HeaderItemBindingDelegate(33, getString(item.matchType.group)));
        delegate.putValue(67, new ChatSearchItemNode(item, keywords));
        return delegate;
    }

    @Override
    protected int hasScrollLoading() {
        return R.layout.sticky_header_group;
    }

    @Override
    public void search(String keyword) {
        // TextUtils.equals treats two nulls as equal, so repeating the same query, or a null
        // query, does nothing.
        if (!TextUtils.equals(keyword, keywords)) {
            updateSearchPage(keyword);
            getMail();
            // searchPage has already been swapped at this point, so anything resetAdapter rebuilds
            // reads the new page.
            resetAdapter();
            // Before content is ready, the request is left to markContentReady, which reads the
            // keywords field just updated.
            if (contentReady) {
                chatManager.searchChats(keyword);
            }
        }
    }

    private void updateSearchPage(String keyword) {
        keywords = keyword;
        searchPage = searchStore.getChatPage(keywords);
    }

    private void getMail() {
        // Clearing first stops the previous page's loading and list events from updating the
        // binding after a search switches pages.
        subscriptions2.clear();

        subscriptions2.add(searchPage.getLoadingState()
                .subscribe(this::updateLoadingState));
        subscriptions2.add(searchPage.getItems()
                .events()
                .subscribe(this::onListChanged));
        // Item events only arrive on changes, so the current size is written once here; for
        // example, a cached page of 4 items shows 4 at once.
        binding.setVariable(16, searchPage.getItems().size());
        addSubscription(subscriptions2);
    }

    private void updateLoadingState(LoadingState loadingState) {
        binding.setVariable(51, loadingState);
    }

    private void onListChanged(ObservableList.EventType eventType) {
        binding.setVariable(16, searchPage.getItems().size());
    }
}
