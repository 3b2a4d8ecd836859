/*
 * Shows one contact's mail history as a sticky-header list that loads further pages as the user
 * scrolls. setContact replaces the MailHistoryFilter, takes a HistoryMapping for it from the
 * search store and rebuilds the adapter. The scroll-loading behavior lazily builds a LoadingModel
 * from that mapping's loading state, and it shows the empty state when loading reaches NO_MORE
 * with no items. loadNext asks the mail manager for the next page by email addresses or by id,
 * depending on the contact type. onViewCreated must run before setContact, which must run before
 * any loading, because each step dereferences what the previous one sets up.
 */
package com.ralleria.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XRushContact;

import javax.inject.Inject;

import rx.Subscription;

public final class MailHistoryFragment extends MailStickyHeaderListFragment {
    @Inject
    MailSearchStore searchStore;

    @Inject
    MailStore mailStore;

    @Bind(R.id.empty_view_container)
    View emptyView;

    @Bind(R.id.mail_empty_view_for_search)
    ViewStub emptyViewForSearch;

    @Inject
    IMailManager mailManager;

    private TextView noResultHint;

    MailSearchStore.MailHistoryFilter historyFilter;
    MailSearchStore.HistoryMapping historyMapping;
    LoadingModel loadingModel;
    /**
     * Starts false, is reset to false on each new contact and becomes true in showEmptyState; the
     * footer delegate receives both its current value and its observable.
     */
    StoreField<Boolean> emptyState = StoreField.of(false);
    private MailListHelper listHelper;
    private long lastPauseTime;
    /**
     * Holds the loading-state subscription made in getLoadingModel, so setContact can cancel it
     * before switching contacts.
     */
    Subscription subscription;

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectMailHistoryFragment(this);
    }

    /**
     * Needs listHelper, so it only works after onViewCreated. It cancels the old subscription,
     * removes the old filter's mapping and clears loadingModel before building the new filter and
     * mapping, so nothing keeps observing the previous contact.
     */
    public void setContact(XRushContact contact) {
        listHelper.setBehavior(MailFolderBehaviors.hiddenBehavior);

        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        clearHistoryFilter();

        // Clearing the model makes getLoadingModel build a new model and a new subscription
        // against the new historyMapping.
        loadingModel = null;

        historyFilter = new MailSearchStore.MailHistoryFilter(contact);

        hideEmptyView();

        emptyState.setValue(false);

        // historyMapping is read by applyScrollLoading, getLoadingModel, the footer delegate and
        // onLoadingFinished.
        historyMapping = searchStore.getHistoryMapping(historyFilter);

        resetAdapter();
    }

    /**
     * Does nothing when no contact was set, and it nulls the filter, so a second call, such as
     * from onDestroy after setContact, does nothing.
     */
    private void clearHistoryFilter() {
        if (historyFilter != null) {
            searchStore.removeHistoryMapping(historyFilter);
            historyFilter = null;
        }
    }

    public void showEmptyState() {
        // A ViewStub can be inflated only once, so a non-null noResultHint marks that inflation
        // has already happened and later calls only show the container.
        if (noResultHint == null) {
            View v = emptyViewForSearch.inflate();
            v.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            noResultHint = (TextView) v.findViewById(R.id.no_result_hint);
            noResultHint.setText(R.string.contacts_no_email_history);
        }

        emptyView.setVisibility(View.VISIBLE);
        emptyState.setValue(true);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // onResume compares this time with today; zero means the fragment has not paused yet, and
        // the header refresh is then skipped.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The day may have changed while paused, so the date section headers are rebuilt
        if (headerFooterAdapter != null && lastPauseTime != 0) {
            long days = DateUtil.daysFromToday(lastPauseTime);
            if (days != 0) {
                headersDecoration.invalidateHeaders();
                headerFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        clearHistoryFilter();
    }

    /**
     * Called from onViewCreated and from resetAdapter, so each adapter setup gets the header at
     * position 0; it does nothing while the adapter is null.
     */
    private void addInvisibleHeader() {
        if (headerFooterAdapter != null) {
            headerFooterAdapter.getHeaderItems().add(0, new BindingDelegate(R.layout.card_invisible_header));
        }
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();

        addInvisibleHeader();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setContact and applyScrollLoading dereference listHelper, so neither may run before this
        // line.
        listHelper = new MailListHelper(this, binding, mailManager, mailStore, 1);

        super.onViewCreated(view, savedInstanceState);

        addInvisibleHeader();

        attachScrollLoading(new AsyncListFragment.ScrollLoadingBehavior() {
            @Override
            public int getDirection() {
                return 1;
            }

            @Override
            public LoadingModel getLoadingModel() {
                // Built once per contact: setContact clears loadingModel, so the next call
                // subscribes to the new mapping. The subscription goes both to addSubscription and
                // to the field that setContact cancels.
                if (loadingModel == null) {
                    loadingModel = new LoadingModel(historyMapping.loadingState.observable());

                    subscription = historyMapping.loadingState.observable().subscribe(state -> onLoadingStateChanged(state));
                    addSubscription(subscription);
                }
                return loadingModel;
            }

            private void onLoadingStateChanged(LoadingState state) {
                if (getView() != null) {
                    // The result is posted to the view's queue on the UI thread, and it is dropped
                    // when the fragment has no view.
                    getView().post(() -> onLoadingFinished(state));
                }
            }

            final void onLoadingFinished(LoadingState state) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Only NO_MORE with zero items shows the empty state, for example a contact
                    // with no messages at all. Other states, or NO_MORE with items, leave the
                    // views unchanged, and a finishing activity is ignored.
                    if (state == LoadingState.NO_MORE) {
                        if (historyMapping.observableItems.size() == 0) {
                            showEmptyState();
                        }
                    }
                }
            }

            @Override
            public BindingDelegate createFooterDelegate() {
                // The footer gets its own LoadingModel over the same loading state, and the
                // current emptyState value together with its observable under the same key, so
                // later changes reach the footer. A tap on state_text requests the next page.
                return new BindingDelegate(R.layout.card_mail_footer).putValue(51, new LoadingModel(historyMapping.loadingState.observable()))
                        .putValue(48, (Object) emptyState.getValue())
                        .putObservable(48, emptyState.observable())
                        .putClickListener(R.id.state_text, view -> onFooterClick(view));
            }

            private void onFooterClick(View view) {
                loadNext();
            }

            @Override
            public void loadNext() {
                // historyFilter must be set by setContact first. MAIL contacts are searched by
                // their email list and RUSH contacts by getRushId; any other type requests
                // nothing.
                switch (historyFilter.getContactType()) {
                    case MAIL: {
                        mailManager.searchMailHistoryByEmails(historyFilter.getEmails());
                    }
                    break;
                    case RUSH: {
                        mailManager.searchMailHistoryByRushId(historyFilter.getRushId());
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        detachSwipeRefresh();

        listHelper.attachRecyclerView(recyclerView);

        // Hide the soft keyboard once the user starts dragging the list
        RxRecyclerView.scrollStateChanges(recyclerView).filter(integer -> integer == RecyclerView.SCROLL_STATE_DRAGGING).subscribe(integer -> onScrollIdle(integer));
    }

    /**
     * Despite its name, it runs when a drag starts, as filtered in onViewCreated, and hides the
     * soft keyboard.
     */
    private void onScrollIdle(Integer integer) {
        InputMethodUtil.hideSoftInput(getActivity());
    }

    @Override
    protected int hasScrollLoading() {
        return R.layout.card_mail_section_header;
    }

    @Override
    protected UnbindableList<StickyHeaderBindingDelegate> applyScrollLoading() {
        // Returns null until setContact has produced a mapping; after that, listHelper wraps the
        // mapping's observable items as a bound list of sticky-header delegates.
        return historyMapping == null ? null : listHelper.createBoundList(historyMapping.observableItems);
    }
}
