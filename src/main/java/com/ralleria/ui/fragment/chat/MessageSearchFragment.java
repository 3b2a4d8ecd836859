/*
 * Shows messages in one chat that match a keyword, with paged loading and a footer row. The
 * keyword and chat id come from arguments. updateSearchPage picks a MessageSearchPage from
 * ChatSearchStore and builds a LoadingModel for it. getMail then mirrors the page's loading state
 * and message count into the binding and into the fields behind the footer. Scroll loading is
 * attached in markContentReady; it fetches further messages from the current page's offset. A new
 * search swaps the page, resubscribes and resets the adapter, but sends no request of its own.
 */
package com.ralleria.ui.fragment.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.cache.object.StoreField;
import com.ralleria.chat.ChatSearchStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.model.LoadingModel;
import com.ralleria.ui.widget.chat.SearchDividerDecoration;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushMessage;

import rx.subscriptions.CompositeSubscription;

public class MessageSearchFragment extends AsyncListFragment implements SearchResultFragment {

    /**
     * Argument keys read in onCreate.
     */
    public static String KEY_KEYWORD = "keyword";
    public static String KEY_CHAT_ID = "chat_id";

    private String keyword;
    private String chatId;
    /**
     * Rebuilt for each page; the previous one is unsubscribed in updateSearchPage.
     */
    private LoadingModel loadingModel;
    private final CompositeSubscription subscriptions3 = new CompositeSubscription();
    private ChatSearchStore.MessageSearchPage searchPage;
    /**
     * Feeds the footer's bound observables, so the one shared footerDelegate follows whichever
     * page is current without being rebuilt; countField starts at 0.
     */
    private final StoreField<LoadingModel> loadingField = StoreField.create();
    private final StoreField<Integer> countField = StoreField.of(0);
    private final BindingDelegate footerDelegate = new BindingDelegate(R.layout.card_msg_search_footer)
            .putObservable(51, loadingField.observable())
            .putObservable(16, countField.observable());

    IChatManager chatManager;
    ChatSearchStore searchStore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_search;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectMessageSearchFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            keyword = getArguments().getString(KEY_KEYWORD);
            // chatId must be read before updateSearchPage, because the store page is looked up by
            // chat id and keyword.
            chatId = getArguments().getString(KEY_CHAT_ID);
        }

        updateSearchPage(keyword);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addItemDecoration(new SearchDividerDecoration(getContext(), R.layout.card_msg_search_result));

        getMail();
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();

        attachScrollLoading(new ScrollLoadingBehavior() {
            @Override
            public int getDirection() {
                return 1;
            }

            @Override
            public LoadingModel getLoadingModel() {
                // Reads the field when called, so after a search it returns the new page's model.
                return loadingModel;
            }

            @Override
            public void loadNext() {
                // Asks for up to 100 more messages starting at the current page's offset; the
                // keyword and page are read at call time, so this follows the latest search.
                chatManager.searchMessages(chatId, keyword, searchPage.getOffset(), 100);
            }

            @Override
            public BindingDelegate createFooterDelegate() {
                return footerDelegate;
            }
        });
    }

    @Override
    protected UnbindableList<BindingDelegate> createItems() {
        return new ObservableListAdapter<>(searchPage.getMessages(), this::createMessageDelegate);
    }

    private BindingDelegate createMessageDelegate(XRushMessage message) {
        return new BindingDelegate(R.layout.card_msg_search_result)
                .putValue(67, new MessageNode(message).setSearchText(keyword));
    }

    @Override
    public void search(String keyword) {
        if (!TextUtils.equals(keyword, this.keyword)) {
            updateSearchPage(keyword);
            getMail();
            // No request is sent here; fetching for the new page is left to the scroll behavior's
            // loadNext.
            resetAdapter();
        }
    }

    private void updateSearchPage(String keyword) {
        this.keyword = keyword;
        searchPage = searchStore.getMessagePage(chatId, this.keyword, true);
        // Stops the old model's subscription so the previous page's loading state no longer
        // reaches the footer.
        if (loadingModel != null && !loadingModel.subscription.isUnsubscribed()) {
            loadingModel.subscription.unsubscribe();
        }

        loadingModel = new LoadingModel(searchPage.getLoadingState());
        // Registered with the fragment as well, so it is also released with the fragment's own
        // subscriptions.
        addSubscription(loadingModel.subscription);
        loadingField.setValue(loadingModel);
    }

    private void getMail() {
        // Drops the subscriptions for the previous page before subscribing to the current one.
        subscriptions3.clear();

        subscriptions3.add(searchPage.getLoadingState()
                .subscribe(this::updateLoadingState));
        subscriptions3.add(searchPage.getMessages()
                .events()
                .subscribe(this::onListChanged));
        binding.setVariable(16, searchPage.getMessages().size());
        // The count goes to both the binding and the footer field, so the screen and the footer
        // show the same size.
        countField.setValue(searchPage.getMessages().size());
        addSubscription(subscriptions3);
    }

    private void updateLoadingState(LoadingState loadingState) {
        binding.setVariable(51, loadingState);
    }

    private void onListChanged(ObservableList.EventType eventType) {
        binding.setVariable(16, searchPage.getMessages().size());
        countField.setValue(searchPage.getMessages().size());
    }
}
