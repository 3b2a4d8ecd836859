/*
 * Shows contact search results as a sticky-header list and keeps an empty placeholder in step with
 * it. applyScrollLoading wraps contactStore's search results in an ObservableListAdapter, which
 * turns each result into a StickyHeaderBindingDelegate whose card layout and header depend on the
 * kind of result. onViewCreated subscribes to items to toggle the empty view, and hides the soft
 * keyboard on one scroll-state change; both subscriptions go through addSubscription. contactStore
 * and preferenceManager arrive through inject, and emptyView through the view binder.
 */
package com.ralleria.ui.fragment.contact;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.ralleria.ui.fragment.StickyHeaderListFragment;
import com.ralleria.ui.widget.ContactsDividerDecoration;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushGroup;

public final class ContactSearchFragment extends StickyHeaderListFragment {

    ContactStore contactStore;
    IPreferenceManager preferenceManager;

    @Bind(R.id.empty_view) View emptyView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every change to items re-checks the empty state. The event type is passed along but
        // never read; only the list size after the change matters.
        addSubscription(
                items.subscribe(eventType -> updateEmptyState(eventType))
        );

        recyclerView.addItemDecoration(new ContactsDividerDecoration(getContext()));
        // hide the keyboard once the list starts being dragged
        addSubscription(
                RxRecyclerView.scrollStateChanges(recyclerView)
                        .filter(item -> item == 1)
                        .subscribe(this::onScrollIdle)
        );
    }

    /**
     * Exactly one of the two views is shown. With 0 items the empty view is VISIBLE and the list
     * GONE; with 3 items it is the reverse.
     */
    private void updateEmptyState(ObservableList.EventType eventType) {
        emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(items.size() != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The scroll-state value is ignored. The method is only reached for values that passed the
     * filter in onViewCreated.
     */
    private void onScrollIdle(Integer integer) {
        InputMethodUtil.hideSoftInput(getActivity());
    }

    @Override
    protected UnbindableList<StickyHeaderBindingDelegate> applyScrollLoading() {
        // The mapper below turns each search result into a delegate. It reads the search key when
        // it runs for that result, so a delegate keeps the key that was current at that moment.
        return new ObservableListAdapter<>(contactStore.getSearchResults(), obj -> {
            StickyHeaderBindingDelegate delegate;

            // Contacts are classified in a fixed order: friend wins over saved, and only a contact
            // that is neither gets the group-member card. A friend who is also saved therefore
            // appears under the friends header.
            if (obj instanceof XRushContact) {
                XRushContact contact = (XRushContact) obj;
                if (isFriend(contact)) {
                    // friend
                    delegate = new StickyHeaderBindingDelegate(R.layout.card_searched_friend,
                            new StickyHeaderBindingDelegate.HeaderItemBindingDelegate(42,
                                    getString(R.string.contacts_friends)));
                    // Only friend cards get the isNotSelf value, so only this branch reads
                    // preferenceManager.
                    delegate.putValue(11, isNotSelf(contact))
                            .putValue(13, new ContactNode(contact));
                } else if (isSaved(contact)) {
                    // from email
                    delegate = new StickyHeaderBindingDelegate(R.layout.card_searched_mail_contact,
                            new StickyHeaderBindingDelegate.HeaderItemBindingDelegate(42,
                                    getString(R.string.contacts_email_contacts)));
                    delegate.putValue(13, new ContactNode(contact));

                } else {
                    // from chat group
                    delegate = new StickyHeaderBindingDelegate(R.layout.card_searched_group_member,
                            new StickyHeaderBindingDelegate.HeaderItemBindingDelegate(42,
                                    getString(R.string.contacts_members_from_group)));
                    delegate.putValue(13, new ContactNode(contact));
                }

            } else {
                // group
                XRushGroup group = (XRushGroup) obj;
                delegate = new StickyHeaderBindingDelegate(R.layout.card_searched_group,
                        new StickyHeaderBindingDelegate.HeaderItemBindingDelegate(42,
                                getString(R.string.contacts_groups)));
                // Group cards are the only ones given a click listener. It is bound to the
                // group_item view and opens that group's profile.
                delegate.putValue(31, group)
                        .putClickListener(R.id.group_item, v -> onGroupClick(group, v));
            }

            delegate.putValue(39, contactStore.getSearchKey().getValue());
            return delegate;
        });
    }

    /**
     * The view argument is unused; navigation needs only the group's id and the hosting activity.
     */
    final void onGroupClick(XRushGroup group, View v) {
        ContactNavigateActivity.launchGroupProfile(getActivity(), group.mGroupId);
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_search;
    }

    @Override
    protected int hasScrollLoading() {
        return R.layout.sticky_header_contact_search;
    }

    private static boolean isFriend(XRushContact contact) {
        return contact.mIsFriend;
    }

    private static boolean isSaved(XRushContact contact) {
        return contact.mIsSaved;
    }

    private boolean isNotSelf(XRushContact contact) {
        // The client info is fetched from preferenceManager again for every friend card built.
        return contact.getContactId() != preferenceManager.getClientInfo().getRushId();
    }

    @Override
    public void inject(NodeGraph injector) {
        injector.injectContactSearchFragment(this);
    }
}
