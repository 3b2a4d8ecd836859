/*
 * Shows the user's friend requests as a scroll-loaded list backed by ContactStore's paged request
 * list. An adapter wraps each stored request in a FriendRequestNode card, and every list change
 * switches between the list and an empty placeholder. When scrolling reaches the end,
 * IContactManager is asked for the next page, with the current list size as the offset. The
 * store's delete-loading state drives a blocking progress dialog. createItems and onViewCreated
 * both read the injected contactManager and contactStore, so injection has to happen before either
 * runs.
 */
package com.ralleria.ui.fragment.contact;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.bindingadapter.node.FriendRequestNode;
import com.ralleria.ui.model.LoadingModel;
import com.ralleria.ui.widget.ContactsDividerDecoration;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushFriendRequest;

import rx.functions.Action1;

public class FriendRequestListFragment extends AsyncListFragment {

    /**
     * Set by FriendRequestListFragment_MembersInjector and used here only to request further
     * pages.
     */
    IContactManager contactManager;
    ContactStore contactStore;

    /**
     * Filled in by the view binder and shown in place of recyclerView while items is empty.
     */
    @Bind(R.id.empty_view)
    View emptyView;

    /**
     * Keeps the dialog opened on LOADING so that a later non-LOADING state can dismiss it; stays
     * null until the first LOADING arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds a single scroll-loading model for the fragment, created on the first call to
     * getLoadingModel.
     */
    private LoadingModel loadingModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addItemDecoration(new ContactsDividerDecoration(getContext()));

        // skip(1) drops the first value this observable emits, so only later state changes reach
        // updateLoadingState.
        addSubscription(contactStore.getDeleteFriendRequestLoadingState().observe()
                        .skip(1)
                        .subscribe(new Action1<LoadingState>() {
                            @Override
                            public void call(LoadingState loadingState) {
                                updateLoadingState(loadingState);
                            }
                        })
        );

        // Each change to items re-runs the empty-view check; the event type passed along is not
        // used for the decision.
        addSubscription(items.subscribe(new Action1<ObservableList.EventType>() {
            @Override
            public void call(ObservableList.EventType eventType) {
                updateEmptyView(eventType);
            }
        }));

        attachScrollLoading(
                new ScrollLoadingBehavior() {
                    @Override
                    public int getDirection() {
                        return 1;
                    }

                    @Override
                    public LoadingModel getLoadingModel() {
                        // Created lazily on first use
                        if (loadingModel == null) {
                            loadingModel = new LoadingModel(contactStore.getFriendRequestLoadingState());
                            // The null check means this subscription is registered only once and
                            // is then handled with the fragment's other subscriptions.
                            addSubscription(loadingModel.subscription);
                        }
                        return loadingModel;
                    }

                    @Override
                    public void loadNext() {
                        // The offset is the number of requests already held; with 20 cached
                        // requests, the next load starts at offset 20.
                        contactManager.loadAddFriendRequestByOffset(contactStore.getPagedFriendRequests().size());
                    }
                }
        );
    }

    private void updateEmptyView(ObservableList.EventType event) {
        // Reads items.size() rather than the event, so adds, removes and resets all lead to the
        // same check; at size 0 only the placeholder is visible.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void inject(NodeGraph graph) {
        // Lets the graph fill in contactManager and contactStore.
        graph.injectFriendRequestListFragment(FriendRequestListFragment.this);
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_request_list;
    }

    @Override
    protected UnbindableList<BindingDelegate> createItems() {
        // Adapts the store's paged requests into BindingDelegates. Each element is cast to
        // XRushFriendRequest, so an element of any other type makes convert throw
        // ClassCastException.
        return new ObservableListAdapter<>(
                contactStore.getPagedFriendRequests(),
                new ObservableListAdapter.Converter() {
                    @Override
                    public Object convert(Object object) {
                        final XRushFriendRequest friendRequest = (XRushFriendRequest)object;
                        return new BindingDelegate(R.layout.card_friend_request)
                                .putValue(30, new FriendRequestNode(friendRequest));
                    }
                });
    }

    private void updateLoadingState(LoadingState loadingState) {
        // LOADING opens a dialog that cannot be cancelled, which keeps the user waiting until the
        // delete state changes. Any other state dismisses the last dialog, if one exists.
        if (loadingState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(
                    getActivity(),
                    getString(R.string.hint_please_waiting),
                    getString(R.string.hint_deleting));
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
