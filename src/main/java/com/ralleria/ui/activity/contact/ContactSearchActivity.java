/*
 * Runs the contact search screen: search bar text goes to the contact manager, and events from the
 * contact store's result list reveal the result fragment, while an empty query hides it. The query
 * is saved across recreation and replayed through pendingSearch. That runnable is posted to the
 * search view right away in onCreate if the activity already counts as resumed, or later from
 * setInitialized. The fragment starts hidden and only appears after the store reports a list
 * event.
 */
package com.ralleria.ui.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.fragment.contact.ContactSearchFragment;
import com.ralleria.utils.InputMethodUtil;
import com.weldera.rush.core.IContactManager;

public class ContactSearchActivity extends ActivityNode {

    /**
     * Filled by the members injector; its search-result list drives when the fragment is shown.
     */
    ContactStore contactStore;

    IContactManager contactManager;

    @Bind(R.id.searchbar)
    SearchView searchView;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    // Restores the saved query; posted once the activity is initialized.
    private Runnable pendingSearch;
    /**
     * Set in setInitialized; tells onCreate whether it must post the pending search itself.
     */
    private boolean resumed = false;
    private ContactSearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolbar must already be bound when super.onCreate returns, because it is used straight
        // away here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // Looked up by id rather than created here, so it must exist before setSearchVisible hides
        // or shows it.
        searchFragment = (ContactSearchFragment) getSupportFragmentManager().findFragmentById(R.id.contact_search_fragment);

        // The query listener is installed before the saved keyword is replayed, so the replayed
        // setQuery reaches onQueryTextChange and reissues the search.
        onSaveAndExit();

        if (savedInstanceState != null) {
            final String keyword = savedInstanceState.getString("keyword", "");
            pendingSearch = () -> setKeyword(keyword);
        } else {
            pendingSearch = () -> {
            };
        }

        if (resumed) {
            searchView.post(pendingSearch);
            pendingSearch = null;
        }

        addSubscription(contactStore.getSearchResults().events()
                .subscribe(this::onListChanged));

        setSearchVisible(false);
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    private void setKeyword(String keyword) {
        // Passing true also submits the query, which hides the soft keyboard through
        // onQueryTextSubmit.
        searchView.setQuery(keyword, true);
    }

    /**
     * Every event type, including one for an emptied list, shows the fragment.
     */
    private void onListChanged(ObservableList.EventType eventType) {
        setSearchVisible(true);
    }

    @Override
    protected void setInitialized() {
        super.setInitialized();
        resumed = true;
        if (pendingSearch != null && searchView != null) {
            searchView.post(pendingSearch);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Falls back to "" when the view is not bound, so restoring never reads a null keyword.
        outState.putString("keyword", null == searchView ? "" : searchView.getQuery().toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_search;
    }

    private void setSearchVisible(boolean show) {
        if (show) {
            getSupportFragmentManager().beginTransaction().show(searchFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commitAllowingStateLoss();
        }
    }

    private void onSaveAndExit() {
        final EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHighlightColor(getResources().getColor(R.color.transparent_70_white));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String words) {
                InputMethodUtil.hideSoftInput(ContactSearchActivity.this);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String words) {
                // Clearing the text hides results without searching; typing "an" calls
                // searchContact("an"), and the store's later list event shows the fragment.
                if (TextUtils.isEmpty(words)) {
                    setSearchVisible(false);
                } else {
                    contactManager.searchContact(words);
                }
                return true;
            }
        });
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectContactSearchActivity(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactSearchActivity.class);
        context.startActivity(intent);
    }
}
