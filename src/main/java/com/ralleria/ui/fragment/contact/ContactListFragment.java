/*
 * Shows the user's contacts as a letter-indexed list with sticky section headers, either as the
 * main contact list or, when the arguments carry a non-negative pick type, as a single- or
 * multi-choice picker. The static factories fill the arguments and onCreate reads them. The pick
 * type then selects the source list in createSourceList, the headers shown above the list, and how
 * each row is bound and clicked in createContactDelegate. Outside pickers a friend request header
 * always occupies header slot 0 and is rebuilt whenever the store's friend request lists change.
 * Picks and unpicks are reported to the host activity through ContactPickListener.
 */
package com.ralleria.ui.fragment.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.cache.list.ObservableArrayList;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.cache.object.StoreField;
import com.ralleria.contact.ContactComparator;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.binding.BindingAdapter;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.model.ContactHeaderModel;
import com.ralleria.ui.widget.ContactsDividerDecoration;
import com.ralleria.ui.widget.contact.ContactBindingDelegate;
import com.ralleria.ui.widget.contact.IndexRecyclerView;
import com.ralleria.ui.widget.contact.LetterIndexBindingAdapter;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.UnbindableList;
import com.ralleria.utils.ViewUtil;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushFriendRequest;
import com.weldera.rush.core.XRushFriendRequestLocalState;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XUserPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ContactListFragment extends StickyNumberFooterListFragment implements HomeActivity.ReselectTabListener {

    @Bind(R.id.empty_view)
    View emptyView;
    @Bind(R.id.header_place_holder)
    View headerPlaceHolder;

    /**
     * These are only read in this class; inject passes the fragment to
     * NodeGraph.injectContactListFragment, and they are used from onViewCreated on.
     */
    ContactStore contactStore;
    IContactManager contactManager;
    PersonalPreferenceStore preferenceStore;
    AccountStore accountStore;

    private static final String KEY_PICK_TYPE = "pick_type";
    private static final String KEY_MULTI_CHOICE = "is_multi_choice";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_EXCLUDED_IDS = "excluded_ids";
    private static final String KEY_EXCLUDED_EMAILS = "excluded_emails";

    /**
     * Ids and emails taken from the arguments; isContactChecked uses them to show rows as checked
     * that cannot be toggled.
     */
    private long[] excludedIds;
    private String[] excludedEmails;

    private long[] selectedIds;
    private String[] selectedEmails;

    // Negative when the list is not used as a picker
    private int pickType = -1;
    /**
     * Read from the arguments only when pickType is non-negative, so it stays false for the main
     * list.
     */
    private boolean isMultiChoice = false;
    /**
     * Set only for pick types 2 and 4, which build their list from this group's members.
     */
    private String groupId;

    /**
     * True while the friend request header in slot 0 has content; loadMoreIfNeeded counts that
     * slot only then, and each change triggers onStatusChanged.
     */
    private StoreField<Boolean> showFriendRequests = StoreField.of(false);

    /**
     * The host activity, cast in onCreate for pickers only; it stays null for the main list, so
     * the pick callbacks are skipped there.
     */
    private ContactPickListener pickListener;

    public ContactListFragment() {}
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, or with a negative pick type, the fragment stays the main contact
        // list and no picker state is read.
        if (getArguments() != null) {
            pickType = getArguments().getInt(KEY_PICK_TYPE, -1);
            if (pickType >= 0) {
                isMultiChoice = getArguments().getBoolean(KEY_MULTI_CHOICE, false);
                excludedIds = getArguments().getLongArray(KEY_EXCLUDED_IDS);
                excludedEmails = getArguments().getStringArray(KEY_EXCLUDED_EMAILS);
                selectedIds = getArguments().getLongArray("selected_ids");
                selectedEmails = getArguments().getStringArray("selected_emails");

                // Only the group-based types 2 and 4 need a group id.
                switch (pickType) {
                    case 2:
                    case 4:
                        groupId = getArguments().getString(KEY_GROUP_ID, null);
                        break;
                }

                // Pickers require the host activity to implement ContactPickListener; a failed
                // cast is rethrown with the activity named in the message, so the mismatch shows
                // at creation rather than at the first pick.
                try {
                    pickListener = (ContactPickListener) getActivity();
                } catch (ClassCastException e) {
                    throw new ClassCastException(getActivity().toString()
                            + " must implement ContactPickListener");
                }
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addItemDecoration(new ContactsDividerDecoration(getContext(), true, false));

        // Don't show friend request header for contact picker list
        if (pickType < 0) {
            // The friend request header is added at index 0 before any other header, so later
            // refreshes can replace that slot with set(0, ...) and the other headers sit after it.
            refreshFriendRequestHeader(true);

            // Both friend request lists feed the header: the paged list decides whether it has
            // content and the full list gives the badge count, so a change in either rebuilds slot
            // 0.
            addSubscription(contactStore.getFriendRequests()
                .subscribe(new Action1<ObservableList.EventType>() {
                    @Override
                    public void call(ObservableList.EventType eventType) {
                        ContactListFragment.this.onFriendsAdded(eventType);
                    }
                }));

            addSubscription(contactStore.getPagedFriendRequests()
                .subscribe(new Action1<ObservableList.EventType>() {
                    @Override
                    public void call(ObservableList.EventType eventType) {
                        ContactListFragment.this.onFriendsRemoved(eventType);
                    }
                }));

            // Extends the bottom padding by the bottom bar height; turning off clip to padding
            // lets rows scroll into that area instead of being cut off above it.
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(), recyclerView.getPaddingBottom()
                            + getResources().getDimensionPixelSize(R.dimen.bottom_bar_height));
            recyclerView.setClipToPadding(false);
        }

        // Show header of 'Email Contacts' outside pickers, and in multi-choice pickers except types 3, 4 and 5
        if (pickType < 0 || (isMultiChoice && !(pickType == 3
                || pickType == 4
                || pickType == 5))) {

            // With the factories shown, this header appears on the main list, in type 1 pickers,
            // and in type 0 pickers only when they are created multi-choice.
            headerFooterAdapter.getHeaderItems().add(
                createHeaderDelegate(
                    new ContactHeaderModel(
                        R.drawable.ic_mail_contacts,
                        R.string.contacts_email_contacts,
                        -1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onMailContactsClick(v);
                            }
                        }
                    )
                )
            );
        }

        // The groups header exists only on the main list, after the friend request and email
        // contacts headers.
        if (pickType < 0) {
            headerFooterAdapter.getHeaderItems().add(
                createHeaderDelegate(
                    new ContactHeaderModel(
                        R.drawable.ic_groups,
                        R.string.contacts_groups,
                        -1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onGroupsClick(v);
                            }
                        }
                    )
                )
            );
        }

        ((IndexRecyclerView) recyclerView).refreshIndex();

        // Item changes rebuild the letter index and re-evaluate the empty view; header list and
        // friend request flag changes only resize the placeholder under the empty view.
        addSubscription(items.subscribe(new Action1<ObservableList.EventType>() {
            @Override
            public void call(ObservableList.EventType eventType) {
                ContactListFragment.this.onRequestsChanged(eventType);
            }
        }));

        addSubscription(headerFooterAdapter.getHeaderItems()
                .subscribe(new Action1<ObservableList.EventType>() {
            @Override
            public void call(ObservableList.EventType eventType) {
                ContactListFragment.this.onListChanged(eventType);
            }
        }));

        addSubscription(showFriendRequests.observable().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                ContactListFragment.this.onStatusChanged(aBoolean);
            }
        }));

        // Runs once now so the empty view state is correct before the first list event arrives.
        refreshFromSwipe();
    }

    /**
     * Both friend request subscriptions end in the same refresh, which replaces slot 0 rather than
     * inserting a new header.
     */
    private void onFriendsAdded(ObservableList.EventType eventType) {
        refreshFriendRequestHeader(false);
    }

    private void onFriendsRemoved(ObservableList.EventType eventType) {
        refreshFriendRequestHeader(false);
    }

    private void onMailContactsClick(View view) {
        // Multi-choice pickers replace this list in the activity's fragment container with the
        // email contact list and keep this list on the back stack, passing on the excluded emails;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (isMultiChoice) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(
                            R.id.fragment_container,
                            MailContactListFragment.newInstance(
                                            isMultiChoice,
                                            excludedEmails)
                    ).addToBackStack(null).commitAllowingStateLoss();
        } else {
            ContactNavigateActivity.launchDestination(getActivity(), "mail_contact_list");
        }
    }

    private void onGroupsClick(View view) {
        ContactNavigateActivity.launchDestination(getActivity(), "group_list");
    }

    private void onRequestsChanged(ObservableList.EventType eventType) {
        // The null check covers item events that arrive while no recyclerView is present.
        if (recyclerView != null) {
            ((IndexRecyclerView) recyclerView).refreshIndex();
        }

        refreshFromSwipe();
    }

    private void onListChanged(ObservableList.EventType eventType) {
        loadMoreIfNeeded();
    }

    private void onStatusChanged(Boolean b) {
        loadMoreIfNeeded();
    }

    private void refreshFromSwipe() {
        // An empty list shows the empty view; outside pickers its bottom margin is set to the
        // bottom bar height, and the header placeholder is then sized so the empty view sits below
        // the headers.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);

            if (pickType < 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
            }

            loadMoreIfNeeded();
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadMoreIfNeeded() {
        // Sizing only matters while the empty view is shown; when rows exist the placeholder is
        // left as it was.
        if (emptyView.getVisibility() == View.VISIBLE) {

            // The empty friend request header takes no room
            int loadMoreHeight;
            // Outside pickers, slot 0 is the header_empty layout when there are no friend
            // requests, so it is not counted. Example: the main list with no requests has the
            // empty, email and groups headers, size 3, so the placeholder is 2 header heights;
            // with requests it is 3.
            if (pickType < 0 && !showFriendRequests.getValue()) {
                loadMoreHeight = headerFooterAdapter.getHeaderItems().size() - 1;
            } else {
                loadMoreHeight = headerFooterAdapter.getHeaderItems().size();
            }

            headerPlaceHolder.setLayoutParams(
                new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    loadMoreHeight * getResources().getDimensionPixelSize(R.dimen.contacts_header_height)
                )
            );
        }
    }

    @Override
    protected BindingAdapter createAdapter(ObservableList<BindingDelegate> listWithFooter) {
        LetterIndexBindingAdapter adapter = new LetterIndexBindingAdapter(
                listWithFooter, R.layout.sticky_header_index);

        // A previous sticky header decoration is removed first, so a repeated call does not stack
        // a stale decoration tied to an old adapter.
        if (headersDecoration != null) {
            recyclerView.removeItemDecoration(headersDecoration);
        }

        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecoration);

        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectContactListFragment(this);
    }

    /**
     * Returns the plural contact count string resource; hasSwipeRefresh returns the singular one.
     */
    @Override
    protected int applySwipeRefresh() {
        return R.string.contacts_n_contacts;
    }

    @Override
    protected int hasSwipeRefresh() {
        return R.string.contacts_one_contact;
    }

    /**
     * Wraps createSourceList in an ObservableListAdapter whose converter turns each XRushContact
     * into a row delegate through createContactDelegate.
     */
    @Override
    protected UnbindableList<StickyHeaderBindingDelegate> applyScrollLoading() {
        return new ObservableListAdapter<XRushContact, StickyHeaderBindingDelegate>(
                createSourceList(),
            new ObservableListAdapter.Converter<XRushContact, StickyHeaderBindingDelegate>() {
                @Override
                public StickyHeaderBindingDelegate convert(XRushContact contact) {
                    return createContactDelegate(contact);
                }
        });
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();

        // Type 1 pickers ask the manager for recent contacts when the store holds none.
        if (pickType >= 0) {
            switch (pickType) {
                case 1:
                    if (contactStore.getRecentContacts().size() == 0) {
                        contactManager.getRecentContacts();
                    }

                    break;
            }
        }
    }

    private ObservableList<XRushContact> createSourceList() {
        ObservableList<XRushContact> sourceContacts;

        // Sources by pick type: 1 uses the merged list when logged in and the recent contacts
        // otherwise; 2 and 4 use the group's members; 3 and the main list use friends without the
        // user; 5 resolves keys from the arguments; 0 and any other type use sorted friends.
        if (pickType >= 0) {
            switch (pickType) {
                case 1:
                    sourceContacts = AccountStore.LoginState.isLogin(accountStore.getLoginState().getValue())
                            ? contactStore.getMergedContactList()
                            : contactStore.getRecentContacts();
                    break;
                case 2:
                case 4: {
                    // Returned empty right away and filled once the background result arrives on
                    // the main thread, so the row adapter exists before the members are known.
                    final ObservableArrayList<XRushContact> pendingContactList =
                            new ObservableArrayList<>();

                    final XRushGroup group = contactStore.getGroupById(groupId);
                    final long selfId = preferenceStore.getUserPreference().getValue().getRushId();

                    Observable
                        .create(new Observable.OnSubscribe<List<XRushContact>>() {
                            @Override
                            public void call(Subscriber<? super List<XRushContact>> subscriber) {
                                subscriber.onStart();

                                List<XRushContact> sourceList = new ArrayList<>();

                                // Email contacts are added first, then app contacts, but the sort
                                // below sets the final order.
                                if (!CollectionUtils.isEmpty(group.mMailContacts)) {
                                    sourceList.addAll(group.mMailContacts);
                                }

                                if (!CollectionUtils.isEmpty(group.mRushContacts)) {
                                    List<XRushContact> rushContacts = new ArrayList<>(group.mRushContacts);

                                    // Remove current user from contact list if exists
                                    Iterator<XRushContact> iterator = rushContacts.iterator();
                                    while (iterator.hasNext()) {
                                        if (iterator.next().mContactId == selfId) {
                                            iterator.remove();
                                            break;
                                        }
                                    }

                                    sourceList.addAll(rushContacts);
                                }

                                Collections.sort(sourceList, new ContactComparator());

                                subscriber.onNext(sourceList);
                                subscriber.onCompleted();
                            }
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<XRushContact>>() {
                            @Override
                            public void call(List<XRushContact> xRushContacts) {
                                // The computed members reach the pending list only through
                                // fillIfEmptyAsync, on the main thread.
                                fillIfEmptyAsync(pendingContactList, xRushContacts);
                            }
                        });

                    sourceContacts = pendingContactList;
                    break;
                }
                case 3:
                    sourceContacts = contactStore.getFriendsExcludingSelf();
                    break;
                case 5: {
                    final ObservableArrayList<XRushContact> pendingContactList =
                            new ObservableArrayList<>();

                    Observable
                            .create(new Observable.OnSubscribe<List<XRushContact>>() {
                                @Override
                                public void call(Subscriber<? super List<XRushContact>> subscriber) {
                                    loadContactsByKeys(subscriber);
                                }
                            })
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<XRushContact>>() {
                                @Override
                                public void call(List<XRushContact> objects) {
                                    fillIfEmpty(pendingContactList, objects);
                                }
                            });

                    sourceContacts = pendingContactList;
                    break;
                }
                default:
                    sourceContacts = contactStore.getSortedFriends();
                    break;
            }
        } else {
            sourceContacts = contactStore.getFriendsExcludingSelf();
        }

        return sourceContacts;
    }

    /**
     * Fills the list only while the fragment is still added and the list is still empty, so a
     * result arriving after the fragment is detached, or a second result, is dropped.
     */
    private void fillIfEmptyAsync(ObservableArrayList<XRushContact> arrayList, List<XRushContact> objects) {
        if (isAdded() && arrayList.size() <= 0) {
            arrayList.setAll(objects);
        }
    }

    /**
     * Runs on the computation scheduler. Each key in the all_keys argument is resolved through the
     * store and added as returned, then the list is sorted; with no keys only onCompleted is sent,
     * so the pending list stays empty.
     */
    private void loadContactsByKeys(Subscriber<? super List<XRushContact>> subscriber) {
        subscriber.onStart();

        List<String> keyList = getArguments().getStringArrayList("all_keys");
        List<XRushContact> contacts = new ArrayList<>();
        if (keyList != null) {
            for (String key : keyList) {
                XRushContact contact = contactStore.resolveContact(key);

                contacts.add(contact);
            }

            Collections.sort(contacts, new ContactComparator());

            subscriber.onNext(contacts);
        }

        subscriber.onCompleted();
    }

    /**
     * Same guard as fillIfEmptyAsync, used for the type 5 key list.
     */
    private void fillIfEmpty(ObservableArrayList<XRushContact> arrayList, List<XRushContact> objects) {
        if (isAdded() && arrayList.size() <= 0) {
            arrayList.setAll(objects);
        }
    }

    @Override
    protected int hasScrollLoading() {
        return R.layout.sticky_header_index;
    }

    /**
     * Slot 0 holds header_empty while the paged request list is empty; otherwise it holds a header
     * whose badge is the full request count, or -1 (no badge) when that count is 0. The count is
     * captured here, so a click uses the value from the last rebuild. Passing first inserts the
     * slot and later calls replace it, so the first call must pass true before any other call.
     */
    private void refreshFriendRequestHeader(boolean first) {
        BindingDelegate headerDelegate;

        if (contactStore.getPagedFriendRequests().size() == 0) {
            headerDelegate = new BindingDelegate(R.layout.header_empty);
            showFriendRequests.setValue(false);
        } else {
            showFriendRequests.setValue(true);

            final int requestCount = contactStore.getFriendRequests().size();

            headerDelegate = createHeaderDelegate(
                new ContactHeaderModel(
                    R.drawable.ic_friend_request,
                    R.string.contacts_friend_requests,
                    requestCount > 0 ? requestCount : -1,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onFriendRequestsClick(requestCount, v);
                        }
                    }
                )
            );
        }

        if (first) {
            headerFooterAdapter.getHeaderItems().add(0, headerDelegate);
        } else {
            headerFooterAdapter.getHeaderItems().set(0, headerDelegate);
        }
    }

    private void onFriendRequestsClick(int requestCount, View view) {
        // When the header showed a count, every current friend request is copied and marked READ
        // through the manager before the list opens; the loop reads the store's list at click
        // time, not the captured count.
        if (requestCount > 0) {
            ArrayList<XRushFriendRequest> requestArrayList = new ArrayList<>();
            for (int index = 0; index < contactStore.getFriendRequests().size(); index++) {
                requestArrayList.add(contactStore.getFriendRequests().get(index));
            }

            contactManager.setFriendRequestLocalState(requestArrayList, XRushFriendRequestLocalState.READ);
        }

        openFriendRequestList();
    }

    private void openFriendRequestList() {
        ContactNavigateActivity.launchDestination(getActivity(), "friend_request_list");
    }

    /**
     * Create contact delegate
     */
    private ContactBindingDelegate createContactDelegate(final XRushContact contact) {
        // The same title serves as the sticky header group and as the row's sort letter.
        final String sortLetter = getContactTitle(contact);

        StickyHeaderBindingDelegate.HeaderItemBindingDelegate headerDelegate =
            new StickyHeaderBindingDelegate.HeaderItemBindingDelegate(42, sortLetter);
        ContactBindingDelegate contactDelegate =
            new ContactBindingDelegate(R.layout.card_friend, headerDelegate, sortLetter);

        // Values go under numeric keys read by the row's binding; pickers set keys 75, 26, 68 and
        // 35 per type and choice mode, and the main list sets all four to false.
        contactDelegate.putValue(29, contact);

        if (pickType >= 0) {
            // Key 75 is true only for type 1 pickers.
            if (pickType == 1) {
                contactDelegate.putValue(75, true);
            } else {
                contactDelegate.putValue(75, false);
            }

            contactDelegate.putValue(26, isContactChecked(contact));

            if (isMultiChoice) {
                // Each row gets its own checked state, seeded from whether the host
                // ContactPickerActivity already has the contact picked, and its observable is
                // bound under key 68.
                StoreField<Boolean> checked =
                        StoreField.of(isContactSelectable(contact));

                contactDelegate.putObservable(68, checked.observable());
                contactDelegate.putValue(35, true);
                // The row and its checkbox get separate listeners that share the same checked
                // field, so tapping either flips one state; for checked contacts both listeners
                // are null.
                contactDelegate
                    .putClickListener(
                        R.id.friend_item,
                        createCheckListener(contact, checked)
                    ).putClickListener(
                        R.id.checkbox,
                        createCheckListener(contact, checked)
                    );
            } else {
                contactDelegate.putValue(68, false);
                contactDelegate.putValue(35, false);
                // Single-choice pickers report the contact as soon as the row is tapped.
                contactDelegate.putClickListener(R.id.friend_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onContactPicked(contact, v);
                    }
                });
            }
        } else {
            contactDelegate
                .putValue(35, false)
                .putValue(26, false)
                .putValue(68, false)
                .putValue(75, false);

            // On the main list a tap opens the contact's profile by contact id.
            contactDelegate.putClickListener(R.id.friend_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openContactProfile(contact, v);
                }
            });
        }

        return contactDelegate;
    }

    private void onContactPicked(XRushContact contact, View view) {
        if (pickListener != null) {
            pickListener.onContactPicked(contact);
        }
    }

    private void openContactProfile(XRushContact contact, View view) {
        ContactNavigateActivity.launchWithContactId(getActivity(),
                "friend_profile", contact.getContactId());
    }

    /**
     * If contact is in Recent for pick type 1, header title is 'Recent'.
     */
    private String getContactTitle(XRushContact contact) {
        // In type 1 pickers, contacts found among the recents are grouped under the Recents title
        // instead of their letter.
        if (pickType == 1 && contactStore.isContactInRecent(contact)) {
            return getString(R.string.contacts_recents);
        } else {
            return ContactUtil.getSortLetter(contact);
        }
    }

    /**
     * Detect whether contact is checked in picker list.
     */
    private boolean isContactChecked(XRushContact contact) {
        // Only multi-choice rows can be checked. Outside type 1 the user's own row is checked.
        // Type 1 matches excluded emails against the contact's searched email; other types match
        // excluded ids, and fall back to comparing excluded emails with the first email. Empty
        // excluded emails never match.
        if (!isMultiChoice) {
            return false;
        }
        // Self is always checked, except for pick type 1
        else if (contact.getContactId() == preferenceStore.getUserPreference().getValue().getRushId()
                && pickType != 1) {
            return true;
        } else if (pickType == 1) {
            if (excludedEmails != null) {
                for (String email : excludedEmails) {
                    if (!TextUtils.isEmpty(email) && email.equals(contact.getSearchedEmail())) {
                        return true;
                    }
                }
            }
        } else {
            // A contact with a non-zero id is never compared by email when ids were given.
            // Example: id 7 with excludedIds {3} returns false even if its email is excluded.
            if (contact.getContactId() != 0 && excludedIds != null) {
                for (long id : excludedIds) {
                    if (id == contact.getContactId()) {
                        return true;
                    }
                }
            } else if (excludedEmails != null) {
                for (String email : excludedEmails) {
                    if (!TextUtils.isEmpty(email) && email.equals(contact.getEmails().get(0))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean isContactSelectable(XRushContact contact) {
        // True only when the host is ContactPickerActivity and it reports the contact as already
        // picked; the result seeds the row's checked state.
        return (getActivity() instanceof ContactPickerActivity)
                && ((ContactPickerActivity) getActivity()).isContactPicked(contact);
    }

    private View.OnClickListener createCheckListener(final XRushContact contact,
                                                     final StoreField<Boolean> checked) {
        // Rows that isContactChecked reports as checked, such as excluded entries, get no
        // listener, so their state cannot be toggled.
        return isContactChecked(contact) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactToggled(checked, contact, v);
            }
        };
    }

    private void onContactToggled(StoreField<Boolean> checked, XRushContact contact, View view) {
        // Flips the shared checked state and reports the matching pick or unpick to the host, when
        // there is one.
        if (!checked.getValue()) {
            checked.setValue(true);

            if (pickListener != null) {
                pickListener.onContactPicked(contact);
            }
        } else {
            checked.setValue(false);

            if (pickListener != null) {
                pickListener.onContactUnpicked(contact);
            }
        }
    }

    /**
     * Header rows use the header_contact layout, with the model under key 37 and the model's click
     * listener on item_container.
     */
    private static BindingDelegate createHeaderDelegate(ContactHeaderModel header) {
        return new BindingDelegate(R.layout.header_contact)
            .putValue(37, header)
            .putClickListener(R.id.item_container, header.onClick);
    }

    /**
     * Type 0: the caller chooses the choice mode, and the list falls to the default source of
     * sorted friends.
     */
    public static ContactListFragment newMailPicker(boolean multiChoice, long[] excludedIds, String[] excludedEmails) {
        Bundle args = new Bundle();
        args.putInt(KEY_PICK_TYPE, 0);
        args.putBoolean(KEY_MULTI_CHOICE, multiChoice);
        args.putLongArray(KEY_EXCLUDED_IDS, excludedIds);
        args.putStringArray(KEY_EXCLUDED_EMAILS, excludedEmails);

        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Type 1: always multi-choice, with the Recents grouping, the email contacts header and the
     * recent contacts fetch in markContentReady.
     */
    public static ContactListFragment newRushPicker(long[] excludedIds, String[] excludedEmails) {
        Bundle args = new Bundle();
        args.putInt(KEY_PICK_TYPE, 1);
        args.putBoolean(KEY_MULTI_CHOICE, true);
        args.putLongArray(KEY_EXCLUDED_IDS, excludedIds);
        args.putStringArray(KEY_EXCLUDED_EMAILS, excludedEmails);

        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Type 2: single choice over a group's members, so a tap reports the contact at once; nothing
     * is excluded.
     */
    public static ContactListFragment newGroupPicker(String groupId) {
        Bundle args = new Bundle();
        args.putInt(KEY_PICK_TYPE, 2);
        args.putBoolean(KEY_MULTI_CHOICE, false);
        args.putString(KEY_GROUP_ID, groupId);
        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Type 3: multi-choice over friends without the user, excluding by id only and without the
     * email contacts header.
     */
    public static ContactListFragment newRecentPicker(long[] excludedIds) {
        Bundle args = new Bundle();
        args.putInt(KEY_PICK_TYPE, 3);
        args.putBoolean(KEY_MULTI_CHOICE, true);
        args.putLongArray(KEY_EXCLUDED_IDS, excludedIds);

        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Type 4: multi-choice over a group's members, with excluded ids and emails shown checked.
     */
    public static ContactListFragment newGroupMemberPicker(
            String groupId, long[] excludedIds, String[] excludedEmails) {
        Bundle args = new Bundle();
        args.putInt(KEY_PICK_TYPE, 4);
        args.putBoolean(KEY_MULTI_CHOICE, true);
        args.putString(KEY_GROUP_ID, groupId);
        args.putLongArray(KEY_EXCLUDED_IDS, excludedIds);
        args.putStringArray(KEY_EXCLUDED_EMAILS, excludedEmails);
        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Type 5: multi-choice over the given keys, which loadContactsByKeys reads back from the
     * arguments.
     */
    public static ContactListFragment newKeyPicker(
            ArrayList<String> allKeys, long[] excludedIds, String[] excludedEmails) {
        Bundle args = new Bundle();
        args.putInt(KEY_PICK_TYPE, 5);
        args.putBoolean(KEY_MULTI_CHOICE, true);
        args.putStringArrayList("all_keys", allKeys);
        args.putLongArray(KEY_EXCLUDED_IDS, excludedIds);
        args.putStringArray(KEY_EXCLUDED_EMAILS, excludedEmails);
        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void getMail() {
        // Scrolls the list to the top over 500 ms, and does nothing when no recyclerView is
        // present.
        if (recyclerView != null) {
            ViewUtil.scrollToTop(recyclerView, 500L);
        }
    }
}
