/*
 * Lists past search rows of one search type, with a footer that clears them. The rows come
 * straight from the observable history list in ChatSearchStore. After content is ready, list
 * events keep the clear-history footer present exactly while the list is non-empty. Tapping a row
 * puts its text into the host ChatSearchActivity's query. Tapping the footer asks IChatManager to
 * delete the history for that type.
 */
package com.ralleria.ui.fragment.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.chat.ChatSearchStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.activity.chat.ChatSearchActivity;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.widget.chat.SearchDividerDecoration;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushSearchRow;
import com.weldera.rush.core.XRushSearchType;

public class SearchHistoryFragment extends AsyncListFragment {

    /**
     * Defaults to CHAT when the argument is missing, so it is never null after onCreate.
     */
    private XRushSearchType searchType;
    /**
     * Created lazily on the first non-empty list and reused, so remove can find the same instance
     * that was added.
     */
    private BindingDelegate footerDelegate;

    ChatSearchStore searchStore;
    IChatManager chatManager;

    /**
     * Stored in fields so every row and footer shares one listener instance instead of getting a
     * new lambda each time.
     */
    private final View.OnClickListener itemClickListener = v -> onHistoryItemClicked(v);
    private final View.OnClickListener footerClickListener = v -> onClearHistoryClicked(v);

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectSearchHistoryFragment(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_linear_recycler_view;
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            searchType = (XRushSearchType)getArguments().getSerializable("search_type");
        }

        if (searchType == null) {
            searchType = XRushSearchType.CHAT;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addItemDecoration(new SearchDividerDecoration(getContext(),
                R.layout.card_chat_search_history));
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();

        // Events only report changes, so the footer is also set once directly for the list's
        // current size.
        addSubscription(searchStore.getHistory(searchType)
            .events()
            .subscribe(this::onListChanged));
        updateFooter(searchStore.getHistory(searchType).size() > 0);
    }

    private void onListChanged(ObservableList.EventType eventType) {
        updateFooter(searchStore.getHistory(searchType).size() > 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected UnbindableList<BindingDelegate> createItems() {
        // Rows are bound to the store's list itself, so inserts and removals there show up without
        // rebuilding the adapter.
        return new ObservableListAdapter<>(searchStore.getHistory(searchType), this::createRowDelegate);
    }

    private BindingDelegate createRowDelegate(XRushSearchRow row) {
        return  new BindingDelegate(R.layout.card_chat_search_history)
                .putValue(71, row)
                .putClickListener(R.id.list_item, itemClickListener);
    }

    private void updateFooter(boolean hasItems) {
        // Footer already shown or already hidden
        if ((hasItems && headerFooterAdapter.getFooterItems().size() > 0)
                || (!hasItems && headerFooterAdapter.getFooterItems().size() == 0)) {
            return;
        }

        if (hasItems) {
            if (footerDelegate == null) {
                footerDelegate = new BindingDelegate(R.layout.card_chat_search_history_footer)
                        .putClickListener(R.id.list_item, footerClickListener);
            }
            headerFooterAdapter.getFooterItems().add(footerDelegate);
        } else {
            headerFooterAdapter.getFooterItems().remove(footerDelegate);
        }
    }

    private void onHistoryItemClicked(View view) {
        ((ChatSearchActivity)getActivity()).setQuery(((TextView)view).getText().toString());
    }

    private void onClearHistoryClicked(View view) {
        // Only sends the delete; the footer goes away once the history list reports a change that
        // leaves it empty.
        chatManager.deleteRushSearchHistory(searchType);
    }
}
