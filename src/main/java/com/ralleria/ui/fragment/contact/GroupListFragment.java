/*
 * Lists the user's groups from ContactStore as cards, with the footer counting handled by
 * NumberFooterListFragment, and opens a group's profile when its card is tapped. Each group
 * becomes a BindingDelegate with its own click listener. The empty-placeholder check runs once
 * when the view is created and again on every change to the list.
 */
package com.ralleria.ui.fragment.contact;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.widget.ContactsDividerDecoration;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushGroup;

import rx.functions.Action1;

public class GroupListFragment extends NumberFooterListFragment {

    /**
     * Set by GroupListFragment_MembersInjector; its getGroups list feeds createItems.
     */
    ContactStore contactStore;
    IContactManager contactManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps the placeholder in step with later list changes; the event type itself is ignored.
        addSubscription(items.subscribe(new Action1<ObservableList.EventType>() {
            @Override
            public void call(ObservableList.EventType eventType) {
                onListChanged(eventType);
            }
        }));

        recyclerView.addItemDecoration(new ContactsDividerDecoration(getContext()));

        // Runs the check once for the items already present when the view is created.
        applyScrollLoading();
    }

    @Bind(R.id.empty_view)
    View emptyView;

    private void onListChanged(ObservableList.EventType eventType) {
        applyScrollLoading();
    }

    // Shows the empty view instead of the list when there are no groups
    private void applyScrollLoading() {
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
        graph.injectGroupListFragment(GroupListFragment.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_list;
    }

    // Footer text for several groups
    @Override
    protected int getMail() {
        return R.string.contacts_n_groups;
    }

    // Footer text for a single group
    @Override
    protected int hasScrollLoading() {
        return R.string.contacts_one_group;
    }

    @Override
    protected UnbindableList<BindingDelegate> createItems() {
        // Each element is cast to XRushGroup, so an element of any other type makes convert throw
        // ClassCastException.
        return new ObservableListAdapter<>(
                contactStore.getGroups(),
                new ObservableListAdapter.Converter() {
                    @Override
                    public Object convert(Object object) {
                        return createGroupItem((XRushGroup) object);
                    }
                }
        );
    }

    private BindingDelegate createGroupItem(final XRushGroup group) {
        // The listener is attached to the R.id.group_item view of each card and captures that
        // card's own group, so a tap opens the matching group.
        return new BindingDelegate(R.layout.card_group_item)
                .putValue(31, group)
                .putClickListener(R.id.group_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onGroupClicked(group, view);
                    }
                });
    }

    final void onGroupClicked(XRushGroup group, View view) {
        // Only the group's mGroupId is passed to the launch.
        ContactNavigateActivity.launchGroupProfile(getActivity(), group.mGroupId);
    }
}
