/*
 * Drives a mail search screen that switches between a hint list and a results fragment as the user
 * types, submits or taps a hint. Text changes go through the SearchView listener, which shows the
 * hint page and asks the mail manager for recommendations. The store's matched model for that
 * query is then filtered and rendered into the hint list. Submitting, or picking a contact hint,
 * builds a search model, passes it to the fragment through setSearchModel unless it equals the
 * current one, and shows the results page. currentPage and searchModel are shared by these paths,
 * and the first load waits in pendingAction until both onCreate and setInitialized have run.
 */
package com.ralleria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.MailSearchStore;
import com.ralleria.ui.binding.BindingAdapter;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.binding.HeaderFooterAdapter;
import com.ralleria.ui.fragment.MailSearchFragment;
import com.ralleria.ui.widget.ContactsDividerDecoration;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailSearchMatchedModel;
import com.weldera.rush.core.XMailSearchModel;
import com.weldera.rush.core.XMailSearchType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushEmailProp;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class MailSearchActivity extends ActivityNode {

    @Bind(R.id.searchbar) SearchView searchView;
    @Bind(R.id.hint_recycler_view) RecyclerView hintRecyclerView;
    @Bind(R.id.toolbar) Toolbar toolbar;

    @Inject MailSearchStore mailSearchStore;
    @Inject IMailManager mailManager;
    /**
     * Page now shown: 0 before the first switch, 1 for the hint list and 2 for the results
     * fragment; it is saved with the instance state.
     */
    private int currentPage = 0;
    private MailSearchFragment searchFragment;
    /**
     * First load to run, either replaying the saved query or loading empty-query hints, held until
     * the view can run it.
     */
    private Runnable pendingAction;

    /**
     * Set by setInitialized; tells onCreate whether it may post the pending action itself.
     */
    private boolean resumed = false;

    /**
     * Last model handed to the results fragment, compared in setSearchModel so repeats are
     * skipped.
     */
    private XMailSearchModel searchModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mail_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must already be filled at this
        // point.
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // The results fragment comes from the layout, and switchPage and setSearchModel
        // dereference it, so the layout must contain it.
        searchFragment = (MailSearchFragment) getSupportFragmentManager().findFragmentById(R.id
                .mail_search_fragment);

        hintRecyclerView.addItemDecoration(new ContactsDividerDecoration(this, false, false));
        // Installs the query listener before any query is set, so the restore and reset paths
        // below reach it.
        onSaveAndExit();
        // currentPage starts at 0, so this call always hides the result fragment and shows the
        // hint list.
        switchPage(1);

        // A saved state replays the old query; a fresh start loads hints for the empty query.
        if (savedInstanceState != null) {
            pendingAction = () -> restoreQueryState(savedInstanceState);
        } else {
            pendingAction = this::resetSearch;
        }
        // If setInitialized has already run, the action is posted here and cleared; otherwise
        // setInitialized posts it later.
        if (resumed) {
            searchView.post(pendingAction);
            pendingAction = null;
        }
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void restoreQueryState(Bundle savedInstanceState) {
        // A page missing from the bundle defaults to 1, and any page other than 1 or 2 does
        // nothing.
        int page = savedInstanceState.getInt("current_page", 1);
        CharSequence query = null;
        switch (page) {
            case 1:
                // Setting the query again triggers onQueryTextChange.
                query = searchView.getQuery().toString();
                // Clearing first also fires a change with empty text, which applies a SEARCH_ALL
                // model with an empty key before the real query is set again.
                searchView.setQuery("", false);
                searchView.setQuery(query, false);
                break;

            case 2:
                query = searchView.getQuery();
                // Passing true runs onQueryTextSubmit, which rebuilds the search model and shows
                // the results page.
                searchView.setQuery(query, true);
                break;

            default:
                break;
        }
    }

    final void resetSearch() {
        loadSuggestions("");
    }

    @Override
    protected void setInitialized() {
        super.setInitialized();
        resumed = true;
        // While searchView is null nothing is posted here, and onCreate then posts the action
        // itself because resumed is already true.
        if (pendingAction != null && searchView != null) {
            searchView.post(pendingAction);
        }
    }

    // <editor-fold desc="SearchView">
    public void onSaveAndExit() {
        // Tints the selection highlight of the search view's inner text field; the cast expects
        // the view with that id to be an EditText.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHighlightColor(getResources().getColor(R.color.transparent_70_white));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // when search button pressed.
                switchPage(2);
                // Builds a SEARCH_ALL model from the current text, so setSearchModel drops a
                // second submit of unchanged text.
                XMailSearchModel searchModel = createSearchModel(searchView.getQuery().toString());
                setSearchModel(searchModel);
                InputMethodUtil.hideSoftInput(MailSearchActivity.this);
                // Returning true marks the submit as handled, so the SearchView runs no default
                // submit action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Whenever edit text changed.
                switchPage(1);
                // Only empty text resets the results model; typed text changes just the hints
                // until it is submitted. For example, clearing "invoice" applies a SEARCH_ALL
                // model with key "" to the fragment.
                if (TextUtils.isEmpty(text)) {
                    XMailSearchModel searchModel = createSearchModel(text);
                    setSearchModel(searchModel);
                }
                loadSuggestions(text);
                // Returning false leaves the SearchView's own change handling in place.
                return false;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page so restoreQueryState can choose between reloading hints and submitting
        // again.
        outState.putString("keyword", searchView == null ? "" : searchView.getQuery().toString());
        outState.putInt("current_page", currentPage);
    }
    // </editor-fold>

    private void loadSuggestions(String query) {
        // Requests recommendations for the query, then listens to the store for the matched model
        // of that same query.
        mailManager.searchRecommendation(query);

        // Each call adds another subscription, so results for an older query can still arrive;
        // showMatchedHints drops them by comparing keys.
        addSubscription(mailSearchStore.observeMatchedModel(query).observe()
            .doOnNext((matchedModel) -> {
                // Drop assistant contacts from the matched list.
                List<XMailSearchModel> matchedList = Observable.from(matchedModel.getMatchedList())
                    .filter((model) -> model.getType() != XMailSearchType.SEARCH_CONTACT ||
                        model.getContact().getContactStatus() !=
                            ContactStatus.CONTACT_STATUS_ASSISTANT)
                    .toList()
                    .toBlocking()
                    .first();
                // The filtered list replaces the model's own list in place, so the adapter built
                // later sees only the kept entries.
                matchedModel.getMatchedList().clear();
                matchedModel.getMatchedList().addAll(matchedList);
            })
            .subscribe((matchedModel) -> showMatchedHints(query, matchedModel)));
    }

    private void showMatchedHints(String query, XMailSearchMatchedModel matchedModel) {
        if (matchedModel == null) {
            return;
        }
        // Stale results are skipped when their key no longer equals the text in the search view,
        // for example a result for "inv" that arrives after the text has become "invoice".
        if (!TextUtils.equals(matchedModel.getKey(), searchView.getQuery())) {
            return;
        }

        // The list reads matchedModel on each access rather than keeping its own copy, and each
        // row's layout and click action follow the model's type.
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(new BindingAdapter(new
                ObservableList() {
            @Override
            public BindingDelegate get(int i) {
                XMailSearchModel model = matchedModel.getMatchedList().get(i);
                BindingDelegate delegate;
                switch (model.getType()) {
                    // Contact rows select that contact as the search; every other type is shown as
                    // a keyword row that submits its key.
                    case SEARCH_CONTACT:
                        delegate = new BindingDelegate(R.layout.card_mail_search_hint_contact)
                                .putValue(73, model)
                                .putClickListener(R.id.item_container, (view) ->
                                        onContactClick(model, view));
                        break;
                    default:
                        delegate = new BindingDelegate(R.layout.card_mail_search_hint_keyword)
                                .putValue(73, model)
                                .putClickListener(R.id.item_container, (view) ->
                                        onKeywordClick(model, view));
                        break;
                }

                return delegate;
            }

            @Override
            public int size() {
                return matchedModel.getMatchedList().size();
            }

            final void onContactClick(XMailSearchModel model, View view) {
                String displayName = ContactUtil.getDisplayName(model.getContact());
                // Setting the text fires onQueryTextChange, which switches to the hint page, so
                // the results page must be shown after this call. The false flag stops the submit
                // callback from replacing the contact model with a SEARCH_ALL one.
                searchView.setQuery(displayName, false);
                setSearchModel(model);
                switchPage(2);
                InputMethodUtil.hideSoftInput(MailSearchActivity.this);
            }

            final void onKeywordClick(XMailSearchModel model, View view) {
                // Submitting through the search view reuses onQueryTextSubmit, which builds a
                // SEARCH_ALL model for the keyword.
                searchView.setQuery(model.getKey(), true);
            }
        }));

        // The clear-history footer is added only for the empty query and only when there is at
        // least one hint, so three hints for "" give three rows plus the footer.
        if (TextUtils.isEmpty(query) && adapter.getItemCount() > 0) {
            adapter.getFooterItems().add(new BindingDelegate(R.layout
                    .card_mail_search_hint_clear_history).putClickListener(R.id
                    .item_container,
                    (view) -> clearSearchHistory(query, view)));
        }

        hintRecyclerView.swapAdapter(adapter, false);
    }

    private void clearSearchHistory(String query, View view) {
        // Subscribing before the clean call means a cleared signal sent during that call is still
        // received, and the hints for the same query are then loaded again.
        addSubscription(mailSearchStore.observeHistoryCleared()
            .subscribe((result) -> onKeywordChanged(query, result)));
        mailManager.cleanMailSearchHistory();
    }

    private void onKeywordChanged(String query, Object result) {
        loadSuggestions(query);
    }

    public void setSearchModel(final XMailSearchModel model) {

        // When isSameSearch finds the two models equal, neither the field nor the fragment
        // changes.
        if (!isSameSearch(model, searchModel)) {
            this.searchModel = model;
            searchFragment.applySearchModel(model);
        }
    }

    private void switchPage(int pageNumber) {
        // Switching to the page already shown skips the fragment transaction.
        if (currentPage == pageNumber) {
            return;
        }
        switch (pageNumber) {
            case 1:
                // commitAllowingStateLoss lets the switch run even after the instance state has
                // been saved, though the change is then not part of that saved state.
                getSupportFragmentManager().beginTransaction().hide(searchFragment)
                    .commitAllowingStateLoss();
                hintRecyclerView.setVisibility(View.VISIBLE);
                break;

            case 2:
                getSupportFragmentManager().beginTransaction().show(searchFragment)
                        .commitAllowingStateLoss();
                hintRecyclerView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Any other page number only updates currentPage and leaves visibility as it was.
        currentPage = pageNumber;
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectMailSearchActivity(this);
    }

    /**
     * Builds a SEARCH_ALL model with the given key and an empty contact, as used for typed and
     * submitted text.
     */
    public static XMailSearchModel createSearchModel(String key) {
        XMailSearchModel searchModel = new XMailSearchModel();
        searchModel.mKey = key;
        searchModel.mContact = createEmptyContact();
        searchModel.mType = XMailSearchType.SEARCH_ALL;
        return searchModel;
    }

    protected static XRushContact createEmptyContact() {
        // Contact with id 0, empty strings and lists, status none and type RUSH, so every model
        // built by createSearchModel has a non-null contact.
        return new XRushContact(0L,
                new ArrayList<String>(),
                "",
                "",
                ContactStatus.CONTACT_STATUS_NONE,
                "",
                "",
                "",
                "",
                "",
                false,
                false,
                false,
                ContactType.RUSH,
                false,
                "",
                false,
                "",
                "",
                new ArrayList<XRushEmailProp>(),
                new ArrayList<String>(),
                "");
    }

    public static boolean isSameSearch(final XMailSearchModel searchModel1,
                                       final XMailSearchModel searchModel2) {
        // Two nulls count as the same search, while one null against a model does not.
        if (searchModel1 == null) {
            return searchModel2 == null;
        }
        if (searchModel2 == null) {
            return false;
        }

        if (searchModel1.mType != searchModel2.mType) {
            return false;
        }
        // Content and all-mail searches also need equal keys, so SEARCH_ALL "a" and SEARCH_ALL "b"
        // differ.
        if ((searchModel1.mType == XMailSearchType.SEARCH_CONTENT ||
                searchModel1.mType == XMailSearchType.SEARCH_ALL) &&
            !TextUtils.equals(searchModel1.getKey(), searchModel2.getKey())) {
            return false;
        }
        // Contact searches compare only contact ids, so two contact models for id 42 match even
        // with different keys; any other type matches on type alone.
        if (searchModel1.mType == XMailSearchType.SEARCH_CONTACT) {
            if (searchModel1.mContact == null) {
                return searchModel2.mContact == null;
            }
            if (searchModel2.mContact == null ||
                searchModel2.getContact().getContactId() != searchModel1.getContact().getContactId
                    ()) {
                return false;
            }
        }

        return true;
    }

    // <editor-fold desc="Intent">
    public static void start(Context context) {
        // Starts the screen with no extras, so its first query comes only from saved state or the
        // empty-query hints.
        Intent intent = new Intent(context, MailSearchActivity.class);
        context.startActivity(intent);
    }

    // </editor-fold>

}
