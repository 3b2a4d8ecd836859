/*
 * Search screen for chats, or for messages inside one chat. onCreate reads the search type from
 * the intent, defaulting to CHAT, and picks a strategy that later builds the result fragment.
 * After initialization it attaches the query listener and either puts the intent keywords into the
 * search box or shows the history page. Text changes drive switchPage, which creates each of the
 * two page fragments at most once in one container and hides the other instead of removing it;
 * later queries reach an existing result fragment through search().
 */
package com.ralleria.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.fragment.chat.ChatSearchFragment;
import com.ralleria.ui.fragment.chat.MessageSearchFragment;
import com.ralleria.ui.fragment.chat.SearchHistoryFragment;
import com.ralleria.ui.fragment.chat.SearchResultFragment;
import com.ralleria.utils.InputMethodUtil;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushSearchType;

public class ChatSearchActivity extends ActivityNode {

    /**
     * Intent extra keys written by createIntent and read in onCreate, setInitialized and
     * MessageResultPageStrategy.prepare.
     */
    public static String searchTypeExtra = "rush.intent.extra.EXTRA_SEARCH_TYPE";
    public static String keywordsExtra = "rush.intent.extra.EXTRA_KEYWORDS";
    public static String chatIdExtra = "rush.intent.extra.EXTRA_CHAT_ID";
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.searchbar) SearchView searchView;
    @Bind(R.id.search_src_text) EditText searchEditText;
    /**
     * Each page fragment is created on first use and afterwards only hidden or shown, so its state
     * survives switching pages.
     */
    private Fragment historyFragment;
    private Fragment resultFragment;
    private XRushSearchType searchType;
    private ResultPageStrategy resultPageStrategy;
    /**
     * Set by the injector through inject(graph); switchPage uses it to load history each time the
     * history page is shown.
     */
    IChatManager chatManager;

    @Override
    public void inject(NodeGraph graph) {
        graph.injectChatSearchActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_search;
    }

    private enum Page {
        HISTORY,
        RESULT,
    }

    /**
     * Null until the first switchPage, so the first request for either page always goes through.
     */
    private Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to CHAT, and every type other than MESSAGE gets the chat
        // strategy.
        searchType = (XRushSearchType) getIntent().getSerializableExtra(searchTypeExtra);
        if (searchType == null) {
            searchType = XRushSearchType.CHAT;
        }

        if (searchType == XRushSearchType.MESSAGE) {
            resultPageStrategy = new MessageResultPageStrategy();
        } else {
            resultPageStrategy = new ChatResultPageStrategy();
        }
        // prepare must run before createFragment; the message strategy reads its chat id here.
        resultPageStrategy.prepare();
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_general_back);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    @Override
    protected void setInitialized() {
        super.setInitialized();
        // The listener is attached before setQuery so that text placed in the box goes through
        // onQueryTextChange.
        onSaveAndExit();

        String query = getIntent().getStringExtra(keywordsExtra);

        // Keywords are trimmed only when present; whitespace-only keywords such as "  " become ""
        // and lead to the history page.
        if (query != null) {
            query = query.trim();
        }
        if (!TextUtils.isEmpty(query)) {
            setQuery(query);
        } else {
            switchPage(Page.HISTORY);
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard while the activity still exists, before the parent tears it down.
        InputMethodUtil.hideSoftInput(this);
        super.onDestroy();
    }

    public void setQuery(String query) {
        // query must not be null, or trim throws; " abc " becomes "abc" and the cursor is placed
        // at 3.
        query = query.trim();
        searchEditText.setText(query);
        //move cursor to end
        searchEditText.setSelection(query.length());
    }

    private void onSaveAndExit() {
        searchEditText.setHighlightColor(getResources().getColor(R.color.transparent_70_white));
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    // Trimmed text of the last handled change; starts null, so a first empty text
                    // still differs from it and opens history.
                    private String lastQuery;

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        InputMethodUtil.hideSoftInput(ChatSearchActivity.this);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Changes that differ only in outer spaces, such as "abc" then "abc ", are
                        // ignored and return false.
                        if (TextUtils.equals(lastQuery, newText.trim())) {
                            return false;
                        }
                        lastQuery = newText.trim();
                        // switch to the result page on the first input
                        if (TextUtils.isEmpty(lastQuery)) {
                            switchPage(Page.HISTORY);
                        } else {
                            // false means the result fragment already existed, either shown now or
                            // already showing, so the new query is passed to search; a newly
                            // created fragment gets its keywords through its arguments instead.
                            if (!switchPage(Page.RESULT)) {
                                SearchResultFragment searchResultFragment = (SearchResultFragment) resultFragment;
                                searchResultFragment.search(lastQuery);
                            }
                        }
                        return true;
                    }
                });
    }

    /**
     * @return true if a new page fragment was added, otherwise false
     */
    private boolean switchPage(Page targetPage) {
        // Asking for the page already shown does nothing and reports false.
        if (page == targetPage) {
            return false;
        }
        page = targetPage;

        boolean isPageChanged = false;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (targetPage == Page.HISTORY) {
            isPageChanged = true;
            if (resultFragment != null) {
                ft.hide(resultFragment);
            }
            if (historyFragment == null) {
                historyFragment = new SearchHistoryFragment();
                Bundle args = new Bundle();
                args.putSerializable("search_type", searchType);
                historyFragment.setArguments(args);
                ft.add(R.id.fragment_container, historyFragment);
            } else {
                ft.show(historyFragment);
                // The return value means "fragment newly added", so showing an existing one
                // reports false even though the page changed.
                isPageChanged = false;
            }
            chatManager.loadRushSearchHistory(searchType);
        } else if (targetPage == Page.RESULT) {
            isPageChanged = true;
            if (historyFragment != null) {
                ft.hide(historyFragment);
            }
            if (resultFragment == null) {
                // The new result fragment takes the box's trimmed text at this moment as its first
                // keywords.
                String keywords = searchEditText.getText().toString().trim();
                resultFragment = resultPageStrategy.createFragment(keywords);
                ft.add(R.id.fragment_container, resultFragment);
            } else {
                ft.show(resultFragment);
                isPageChanged = false;
            }
        }
        // commitAllowingStateLoss avoids an exception when state has already been saved, at the
        // cost that this change may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
        return isPageChanged;
    }

    /**
     * chatId may be null; only the message strategy reads it.
     */
    public static Intent createIntent(Context context, XRushSearchType searchType,
                                      String keywords, String chatId) {
        Intent intent = new Intent(context, ChatSearchActivity.class);
        intent.putExtra(searchTypeExtra, searchType);
        intent.putExtra(keywordsExtra, keywords);
        intent.putExtra(chatIdExtra, chatId);
        return intent;
    }

    public static void startChatSearch(Context context, String keywords) {
        Intent intent = createIntent(context, XRushSearchType.CHAT, keywords, null);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startMessageSearch(Context context, String chatId, String keywords) {
        Intent intent = createIntent(context, XRushSearchType.MESSAGE, keywords, chatId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * prepare is called once in onCreate; createFragment is called when the result page is first
     * shown.
     */
    private interface ResultPageStrategy {
        void prepare();
        Fragment createFragment(String keywords);
    }

    /**
     * Needs no setup; it passes only the keywords to the chat search fragment.
     */
    private class ChatResultPageStrategy implements ResultPageStrategy{

        @Override
        public void prepare() {

        }

        @Override
        public Fragment createFragment(String keywords) {
            ChatSearchFragment chatSearchFragment = new ChatSearchFragment();
            Bundle args = new Bundle();
            args.putSerializable("keywords", keywords);
            chatSearchFragment.setArguments(args);
            return chatSearchFragment;
        }
    }

    private class MessageResultPageStrategy implements ResultPageStrategy {

        private String chatId;

        @Override
        public void prepare() {
            // Null if the intent carries no chat id, as when it was built without one.
            chatId = getIntent().getStringExtra(chatIdExtra);
        }

        @Override
        public Fragment createFragment(String keywords) {
            MessageSearchFragment messageSearchFragment = new MessageSearchFragment();
            Bundle args = new Bundle();
            args.putSerializable(MessageSearchFragment.KEY_KEYWORD, keywords);
            args.putSerializable(MessageSearchFragment.KEY_CHAT_ID, chatId);
            messageSearchFragment.setArguments(args);
            return messageSearchFragment;
        }
    }

}
