/*
 * Shows mail search results in a sticky-header list and drives their paging. applySearchModel
 * needs onViewCreated to have run first. It drops the previous search's subscriptions and store
 * mapping, builds a new filter and mapping, and rebuilds the adapter. Reaching the end of the list
 * calls loadNext, which searches local mail first and the server once the mapping reports local
 * results loaded. When loading ends with NO_MORE and no items, getMail reveals the empty view and
 * sets emptyState, which the footer observes.
 */
package com.ralleria.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.ralleria.R;
import com.ralleria.cache.object.StoreField;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.MailSearchStore;
import com.ralleria.mail.MailStore;
import com.ralleria.mail.model.MailFolderBehaviors;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.misc.MailListHelper;
import com.ralleria.ui.model.LoadingModel;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;
import com.ralleria.utils.DateUtil;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.UnbindableList;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailSearchModel;
import com.weldera.rush.core.XMailSearchType;

import rx.Subscription;

public final class MailSearchFragment extends MailStickyHeaderListFragment {
    MailSearchStore searchStore;
    MailStore mailStore;
    IMailManager mailManager;
    @Bind(R.id.empty_view_container)
    View emptyView;
    @Bind(R.id.mail_empty_view_for_search)
    ViewStub emptyViewForSearch;
    private TextView noResultHintView;

    private MailListHelper listHelper;
    /**
     * Keys this fragment's mapping in searchStore; the mapping is removed from the store before
     * the filter is replaced and again in onDestroy.
     */
    MailSearchStore.MailSearchFilter searchFilter;
    private XMailSearchModel searchModel;
    private Subscription searchSubscription;
    Subscription loadingSubscription;
    MailSearchStore.SearchMapping searchMapping;
    /**
     * Built lazily by getLoadingModel and set back to null on each new search, so the next call
     * binds to the new mapping's loading state.
     */
    LoadingModel loadingModel;
    /**
     * Starts false; true means the search finished with no results. The footer observes it through
     * its observable.
     */
    StoreField<Boolean> emptyState = StoreField.of(false);

    @SuppressWarnings("FieldCanBeLocal")
    private long lastPauseTime;

    private boolean searchHintEnabled = true;

    @Override
    public void inject(NodeGraph graph) {
        graph.injectMailSearchFragment(this);
    }

    /**
     * Apply search data into store and search
     */
    public void applySearchModel(XMailSearchModel searchModel) {
        this.searchModel = searchModel;
        // Example: a keyword search whose key is empty fails this test and only drops the current
        // mapping. A contact search passes even with an empty key.
        if (searchModel != null
                && (searchModel.getType() == XMailSearchType.SEARCH_CONTACT
                || !TextUtils.isEmpty(searchModel.getKey()))) {
            listHelper.setBehavior(MailFolderBehaviors.hiddenBehavior);
            if (searchHintEnabled) {
                if (searchModel.getType() == XMailSearchType.SEARCH_CONTACT) {
                    // The list helper's hint is the contact's display name for contact searches
                    // and the typed key otherwise.
                    listHelper.setFolderId(ContactUtil.getDisplayName(searchModel.getContact()));
                } else {
                    listHelper.setFolderId(searchModel.getKey());
                }
            }

            // Old subscriptions are cancelled before the filter changes, so the previous search's
            // loading updates stop reaching this fragment.
            if (searchSubscription != null) {
                searchSubscription.unsubscribe();
                searchSubscription = null;
            }
            if (loadingSubscription != null) {
                loadingSubscription.unsubscribe();
                loadingSubscription = null;
            }

            // The old mapping is removed while searchFilter still refers to it; once the field is
            // reassigned, that mapping can no longer be named here.
            searchStore.removeSearchMapping(searchFilter);
            loadingModel = null;
            searchFilter = new MailSearchStore.MailSearchFilter(searchModel);
            applySwipeRefresh();

            emptyState.setValue(false);
            searchMapping = searchStore.getSearchMapping(searchFilter);
            // resetAdapter re-adds the invisible header at position 0, and through the parent it
            // re-applies the divider decoration.
            resetAdapter();

        } else {
            searchStore.removeSearchMapping(searchFilter);
        }
    }

    /**
     * Reached from onLoadingFinished. The empty view is shown only once local search has
     * completed; otherwise emptyState is just cleared.
     */
    public void getMail() {
        if (searchMapping.localLoaded) {
            // A ViewStub can be inflated only once, so a non-null hint view marks that inflation
            // has already happened, and later calls just show the container.
            if (noResultHintView == null) {
                View root = emptyViewForSearch.inflate();
                View emptyView = root.findViewById(R.id.empty_view);
                emptyView.setVisibility(View.VISIBLE);

                noResultHintView = (TextView) root.findViewById(R.id.no_result_hint);
                noResultHintView.setText(R.string.mail_no_mail_result);
            }

            emptyView.setVisibility(View.VISIBLE);
            emptyState.setValue(true);
        } else {
            emptyState.setValue(false);
        }
    }

    public void applySwipeRefresh() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();

        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A lastPauseTime of 0 means the fragment has not been paused yet. Headers are redrawn
        // when DateUtil reports a nonzero day count since the pause, for example when the list is
        // paused late one evening and resumed the next morning.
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

        if (searchFilter != null) {
            searchStore.removeSearchMapping(searchFilter);
        }
    }

    /**
     * Inserts an invisible header card at index 0 of the adapter's header list; this is skipped
     * while there is no adapter.
     */
    private void hasSwipeRefresh() {
        if (headerFooterAdapter != null) {
            headerFooterAdapter.getHeaderItems().add(0, new BindingDelegate(R.layout.card_invisible_header));
        }
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();

        hasSwipeRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created before super.onViewCreated because applyScrollLoading dereferences listHelper
        // and must find it set if base-class setup calls it.
        listHelper = new MailListHelper(this, binding, mailManager, mailStore, 1);

        super.onViewCreated(view, savedInstanceState);

        hasSwipeRefresh();

        attachScrollLoading(new AsyncListFragment.ScrollLoadingBehavior() {
            @Override
            public int getDirection() {
                return 1;
            }

            @Override
            public LoadingModel getLoadingModel() {
                // The subscription is kept in loadingSubscription, so applySearchModel can cancel
                // it, and is also registered through addSubscription.
                if (loadingModel == null) {
                    loadingModel = new LoadingModel(searchMapping.loadingState.observable());

                    loadingSubscription = searchMapping.loadingState.observable()
                            .subscribe(this::onLoadingStateChanged);

                    addSubscription(loadingSubscription);
                }

                return loadingModel;
            }

            private void onLoadingStateChanged(final LoadingState state) {
                if (getView() != null) {
                    // post runs the handling on the UI thread. Updates that arrive after the view
                    // is gone are dropped.
                    getView().post(() -> onLoadingFinished(state));
                }
            }

            final void onLoadingFinished(LoadingState state) {
                // The empty state appears only when the activity is alive, paging reports NO_MORE
                // and the mapping holds zero items.
                if (getActivity() != null && !getActivity().isFinishing()
                        && state == LoadingState.NO_MORE
                        && searchMapping.observableItems.size() == 0) {
                    getMail();
                }
            }

            @Override
            public BindingDelegate createFooterDelegate() {
                // 51 and 48 are the footer layout's binding variable ids
                return new BindingDelegate(R.layout.card_mail_footer)
                        .putValue(51, new LoadingModel(searchMapping.loadingState.observable()))
                        .putValue(48, emptyState.getValue())
                        .putObservable(48, emptyState.observable())
                        .putClickListener(R.id.state_text, this::onFooterClick);
            }

            private void onFooterClick(final View view) {
                loadNext();
            }

            @Override
            public void loadNext() {
                // Example: the first page request runs the local search. Once the store marks
                // localLoaded, later requests and footer taps go to the server. This relies on
                // applySearchModel having set searchMapping.
                if (!searchMapping.localLoaded) {
                    searchLocal();
                } else {
                    searchServer();
                }
            }

            public void searchLocal() {
                mailManager.searchMailOnLocal(searchFilter.searchModel);
            }

            public void searchServer() {
                mailManager.searchMailOnServer(searchFilter.searchModel);
            }
        });

        detachSwipeRefresh();

        listHelper.attachRecyclerView(recyclerView);

        // hide the keyboard once the user starts dragging the list
        RxRecyclerView.scrollStateChanges(recyclerView)
                .filter((state) -> state == 1)
                .subscribe(this::onScrollIdle);
    }

    /**
     * Runs on every drag start that passes the filter; the state value itself is unused.
     */
    private void onScrollIdle(Integer state) {
        InputMethodUtil.hideSoftInput(getActivity());
    }

    @Override
    protected int hasScrollLoading() {
        return R.layout.card_mail_section_header;
    }

    @Override
    protected UnbindableList<StickyHeaderBindingDelegate> applyScrollLoading() {
        // Returns null until applySearchModel has created a mapping; after that, the list helper
        // wraps the mapping's observable items.
        return searchMapping == null ? null : listHelper.<StickyHeaderBindingDelegate>createBoundList(searchMapping.observableItems);
    }
}
