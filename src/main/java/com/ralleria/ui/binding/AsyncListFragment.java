/*
 * Base fragment that shows a list of BindingDelegate rows in a RecyclerView through a
 * HeaderFooterAdapter, with optional load-more on scroll and pull-to-refresh. onViewCreated builds
 * the items and adapter from createItems and createAdapter, and subclasses then attach a
 * ScrollLoadingBehavior and a SwipeRefreshBehavior, which both need the view and adapter in place.
 * Scroll-idle events, posted checks and adapter inserts or changes all test whether the visible
 * range is within the preload offset of the loading edge, then go through requestLoadMore.
 * Requests act only when the behavior's LoadingModel allows it, and are held until
 * markContentReady if content is not ready yet.
 */
package com.ralleria.ui.binding;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.ui.model.LoadingModel;
import com.ralleria.utils.UnbindableList;

import rx.Subscription;

public abstract class AsyncListFragment extends FragmentNode {

    @Bind(R.id.recycler_view)
    public RecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The adapter actually set on the RecyclerView: either the subclass adapter itself or a
     * wrapper around it.
     */
    protected HeaderFooterAdapter headerFooterAdapter;
    /**
     * Must also be an ObservableList, because getMail casts it before handing it to createAdapter.
     */
    protected UnbindableList<BindingDelegate> items;
    public BindingAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Null means scroll loading is off, and attachScrollLoading only fills it while it is null.
     */
    ScrollLoadingBehavior scrollLoading;

    private SwipeRefreshBehavior swipeRefresh;
    private Subscription scrollSubscription;
    /**
     * Set when a request arrives before content is ready, and consumed once by markContentReady.
     */
    private boolean pendingLoadMore, pendingRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.swipe_refresh_recycler_layout;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getMail has to run first because it assigns headerFooterAdapter; the layout manager
        // comes from the inflated view and must be a LinearLayoutManager for the cast.
        getMail();
        recyclerView.setAdapter(headerFooterAdapter);
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    /**
     * When createItems returns null, nothing is assigned, so headerFooterAdapter keeps its earlier
     * value, which is null on first creation.
     */
    private void getMail() {
        items = createItems();
        if (items != null) {
            addUnbindableList(items);
            adapter = createAdapter((ObservableList<BindingDelegate>) items);
            if (adapter instanceof HeaderFooterAdapter) {
                headerFooterAdapter = (HeaderFooterAdapter) adapter;
            } else {
                headerFooterAdapter = HeaderFooterAdapter.wrap(adapter);
            }
            // The observer goes on the inner adapter, which still gets list callbacks for its own
            // items even when wrapped, so inserts into the main list schedule a load check.
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the list callback stops the old adapter from receiving changes, and unbindAll
        // drops every bound row's subscriptions and unbind callbacks.
        if (headerFooterAdapter != null) {
            headerFooterAdapter.unregisterCallback();
            headerFooterAdapter.unbindAll();
        }
        // Releases the scroll subscription on the old RecyclerView; the recreated view attaches
        // scroll loading again.
        detachScrollLoading(false);
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();
        // Deferred requests run once each, the load before the refresh, and their flags are then
        // cleared.
        if (pendingLoadMore) {
            scrollLoading.loadNext();
            pendingLoadMore = false;
        }
        if (pendingRefresh) {
            swipeRefresh.refresh();
            pendingRefresh = false;
        }
    }

    //region scroll loading
    protected void attachScrollLoading(ScrollLoadingBehavior scrollLoading) {
        // Only the first behavior is taken; a later one is ignored until detachScrollLoading
        // clears the field.
        if (!hasScrollLoading()) {
            this.scrollLoading = scrollLoading;
            applyScrollLoading();
        }
    }

    private boolean hasScrollLoading() {
        return scrollLoading != null;
    }

    private void applyScrollLoading() {
        if (headerFooterAdapter != null) {
            // direction 1 puts the loading delegate below the list, -1 above it
            if (scrollLoading.getDirection() == 1 && !headerFooterAdapter.getFooterItems().contains(scrollLoading.createFooterDelegate())) {
                headerFooterAdapter.getFooterItems().add(scrollLoading.createFooterDelegate());
            } else if (scrollLoading.getDirection() == -1 && !headerFooterAdapter.getFooterItems().contains(scrollLoading.createFooterDelegate())) {
                // For direction -1 the loading delegate becomes the first header, and stacking
                // from the end keeps the list anchored at the bottom, so loading happens at the
                // top.
                headerFooterAdapter.getHeaderItems().add(0, scrollLoading.createFooterDelegate());
                layoutManager.setStackFromEnd(true);
            }
        }
        // One subscription serves each attach; when resetAdapter applies the behavior again, the
        // existing subscription is kept.
        if (scrollSubscription == null) {
            scrollSubscription = RxRecyclerView.scrollStateChanges(recyclerView)
                    .filter(this::shouldLoadMore)
                    .subscribe(this::onScrollIdle);
        }
        // Posted so the check runs after layout, when visible positions are known; this also
        // starts loading when the list already fits on screen and no scroll ever happens.
        recyclerView.post(this::loadMoreIfNeeded);
    }

    private Boolean shouldLoadMore(Integer scrollState) {
        return scrollState == RecyclerView.SCROLL_STATE_IDLE && isAdded() && recyclerView != null && refreshIfAlive();
    }

    private void onScrollIdle(Integer scrollState) {
        requestLoadMore(false);
    }

    private void loadMoreIfNeeded() {
        if (refreshIfAlive()) {
            tryLoadMore();
        }
    }

    /**
     * Returns true when the visible range is within the preload offset of the loading edge.
     * Example with direction 1 and offset 0: for 20 items with item 18 last visible, the distance
     * is 20 - 1 - 18 = 1, so the result is false; with offset 1 it is true. An empty list gives
     * position -1 and distance 0 - 1 + 1 = 0, so it loads.
     */
    public boolean refreshIfAlive() {
        if (scrollLoading == null) {
            return false;
        }

        if (scrollLoading.getDirection() > 0) {
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int distanceToLastItem = layoutManager.getItemCount() - 1 - lastVisibleItemPosition;
            if (distanceToLastItem <= scrollLoading.getPreloadOffset()) {
                return true;
            }
        } else {
            if (layoutManager.findFirstVisibleItemPosition() <= scrollLoading.getPreloadOffset()) {
                return true;
            }
        }
        return false;
    }

    /**
     * With removeFooter false the loading delegate stays in the adapter lists; either way the
     * scroll subscription is dropped and both fields are cleared, so attach can run again.
     */
    protected void detachScrollLoading(boolean removeFooter) {
        if (scrollLoading != null) {
            if (headerFooterAdapter != null && removeFooter) {
                if (scrollLoading.getDirection() > 0) {
                    headerFooterAdapter.getFooterItems().remove(scrollLoading.createFooterDelegate());
                } else {
                    headerFooterAdapter.getHeaderItems().remove(scrollLoading.createFooterDelegate());
                }
            }

            if (!scrollSubscription.isUnsubscribed()) {
                scrollSubscription.unsubscribe();
            }
            scrollLoading = null;
            scrollSubscription = null;
        }
    }

    /**
     * Subclasses supply the direction (1 loads at the bottom, -1 at the top), the LoadingModel
     * whose state gates requests, and loadNext, which starts the actual load.
     */
    public static abstract class ScrollLoadingBehavior {

        public abstract int getDirection();

        public abstract LoadingModel getLoadingModel();

        public abstract void loadNext();

        /**
         * Distance in items from the loading edge; 0 loads only once the last or first item is
         * visible.
         */
        public int getPreloadOffset() {
            return 0;
        }

        // footer delegate bound to the loading model; a click on the state text retries after an error
        public BindingDelegate createFooterDelegate() {
            return new BindingDelegate(R.layout.card_footer)
                    .putValue(51, getLoadingModel())
                    .putClickListener(R.id.state_text, this::onFooterClick);
        }

        /**
         * Retries only from ERROR, and calls loadNext directly, without requestLoadMore's
         * content-ready check.
         */
        private void onFooterClick(View v) {
            if (getLoadingModel().state.get() == LoadingState.ERROR) {
                loadNext();
            }
        }
    }
    //endregion

    //region swipe refresh
    protected void attachSwipeRefresh(SwipeRefreshBehavior swipeRefresh) {
        // Needs the optional refresh layout to be present and no behavior attached yet.
        if (hasSwipeRefresh() && this.swipeRefresh == null) {
            this.swipeRefresh = swipeRefresh;
            applySwipeRefresh();
        }
    }

    private void applySwipeRefresh() {
        // Without an adapter the gesture stays as it was; resetAdapter applies the behavior again
        // once an adapter exists.
        if (headerFooterAdapter != null) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(this::refreshFromSwipe);
            // Exposes the refresh LoadingModel to the fragment's own data-bound layout.
            binding.setVariable(51, swipeRefresh.getLoadingModel());
        }
    }

    private void refreshFromSwipe() {
        requestRefresh(false);
    }

    /**
     * Turns off the gesture and drops the listener; a new behavior can be attached afterwards.
     */
    protected void detachSwipeRefresh() {
        if (hasSwipeRefresh()) {
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setOnRefreshListener(null);
            this.swipeRefresh = null;
        }
    }

    private boolean hasSwipeRefresh() {
        return swipeRefreshLayout != null;
    }

    public static abstract class SwipeRefreshBehavior {
        public abstract LoadingModel getLoadingModel();

        public abstract void refresh();
    }
    //endregion

    //region requests
    public void requestLoadMore(boolean force) {
        if (scrollLoading != null && headerFooterAdapter != null) {
            LoadingState state = scrollLoading.getLoadingModel().state.get();
            if (state == LoadingState.IDLE || (state == LoadingState.ERROR && force)) {
                if (contentReady) {
                    scrollLoading.loadNext();
                } else {
                    pendingLoadMore = true;
                }
            }
        }
    }

    /**
     * Follows the same state and content-ready rules as requestLoadMore, for the refresh behavior.
     */
    protected void requestRefresh(boolean force) {
        if (swipeRefresh != null && headerFooterAdapter != null) {
            LoadingState state = swipeRefresh.getLoadingModel().state.get();
            if (state == LoadingState.IDLE || (state == LoadingState.ERROR && force)) {
                if (contentReady) {
                    swipeRefresh.refresh();
                } else {
                    pendingRefresh = true;
                }
            }
        }
    }
    //endregion

    protected void resetAdapter() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (items != null) {
            items.unbind();
        }
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        getMail();
        recyclerView.swapAdapter(headerFooterAdapter, false);
        if (hasScrollLoading()) {
            applyScrollLoading();
        }
        if (swipeRefresh != null) {
            applySwipeRefresh();
        }
        tryLoadMore();
    }

    /**
     * Unlike the posted checks, this asks for the next page without testing whether the edge is
     * near.
     */
    protected void tryLoadMore() {
        if (hasScrollLoading()) {
            requestLoadMore(false);
        }
    }

    /**
     * Only inserts and full changes schedule a check; removals, moves and range changes do not.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            scheduleLoadCheck();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            scheduleLoadCheck();
        }

        private void scheduleLoadCheck() {
            recyclerView.post(this::checkLoadMore);
        }

        final void checkLoadMore() {
            // The view may be gone by the time the posted check runs, and scroll loading may have
            // been detached.
            if (recyclerView != null && scrollLoading != null && refreshIfAlive()) {
                requestLoadMore(false);
            }
        }
    };

    /**
     * Subclasses may override this; returning a HeaderFooterAdapter makes getMail use it without a
     * wrapper.
     */
    protected BindingAdapter createAdapter(ObservableList<BindingDelegate> items) {
        return new BindingAdapter(items);
    }

    /**
     * May return null, which leaves the fragment without items or an adapter.
     */
    protected abstract UnbindableList<BindingDelegate> createItems();

}
