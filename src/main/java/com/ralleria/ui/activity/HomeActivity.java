package com.ralleria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.notification.NotificationCenter;
import com.ralleria.ui.activity.account.GuideActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.activity.me.SettingsActivity;
import com.ralleria.ui.fragment.ChatTabFragment;
import com.ralleria.ui.fragment.ContactsTabFragment;
import com.ralleria.ui.fragment.MailTabFragment;
import com.ralleria.ui.fragment.MeTabFragment;
import com.ralleria.ui.misc.BottomBarVisibilityListener;
import com.ralleria.ui.misc.DelayedNetworkChangedReceiver;
import com.ralleria.ui.model.TabModel;
import com.ralleria.ui.navigation.Navigator;
import com.ralleria.ui.widget.BottomBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the Mail, Chat, Contacts and Me tabs above a bottom bar. Each tab's fragment is
 * created on first selection and then hidden and shown, so it keeps its state while another tab
 * is up. Unread chats and pending friend requests are marked on their tabs. Navigator URIs
 * (navigate://ralleria/...) sent to this screen select a tab and open the screen they name.
 */
public class HomeActivity extends ActivityNode implements BottomBar.BottomBarListener,
        BottomBarVisibilityListener, DelayedNetworkChangedReceiver.NetworkStateGetter,
        DelayedNetworkChangedReceiver.OnNetworkChangedCallback, Navigator.Router {

    /**
     * Implemented by a tab fragment that reacts when its tab is tapped while already selected.
     */
    public interface ReselectTabListener {
        void getMail();
    }

    private static final int TAB_MAIL = 0;
    private static final int TAB_CHAT = 1;
    private static final int TAB_CONTACTS = 2;
    private static final int TAB_ME = 3;

    /** Fragment tags, indexed by tab; also the names of the tab selection events. */
    private static final String[] TAB_TAGS = {"tab_mail", "tab_chat", "tab_contacts", "tab_me"};

    AccountStore accountStore;
    MailStore mailStore;
    ConversationStore conversationStore;
    ContactStore contactStore;
    PersonalPreferenceStore personalPreferenceStore;
    NotificationCenter notificationCenter;
    Preference preference;

    BottomBar bottomBar;

    private final List<TabModel> tabs = new ArrayList<>();
    private int currentTab = -1;
    private DelayedNetworkChangedReceiver networkReceiver;
    private Navigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabs.add(new TabModel(R.drawable.ic_tab_mail, R.string.general_mail));
        tabs.add(new TabModel(R.drawable.ic_tab_chat, R.string.general_chat));
        tabs.add(new TabModel(R.drawable.ic_tab_contacts, R.string.general_contacts));
        tabs.add(new TabModel(R.drawable.ic_tab_me, R.string.general_me));

        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        // The listener is set first, so the initial selection below shows its fragment.
        bottomBar.setListener(this);
        int initialTab = savedInstanceState == null ? TAB_MAIL : savedInstanceState.getInt("current_tab", TAB_MAIL);
        bottomBar.setTabs(tabs, initialTab);

        navigator = Navigator.create(this);
        // A recreated screen keeps its restored tab instead of following the URI again.
        if (savedInstanceState == null) {
            navigator.handleUri(getIntent().getData());
        }

        networkReceiver = new DelayedNetworkChangedReceiver(this, this);

        // The unread count arrives at once with its current value; the request list only reports
        // changes, so its current size is set first.
        addSubscription(conversationStore.observeUnreadCount()
                .subscribe(count -> setUnreadCount(TAB_CHAT, count)));
        setUnreadCount(TAB_CONTACTS, contactStore.getFriendRequests().size());
        addSubscription(contactStore.getFriendRequests()
                .subscribe(eventType -> setUnreadCount(TAB_CONTACTS, contactStore.getFriendRequests().size())));
        // Logging out anywhere ends the session, so the app goes back to the guide.
        addSubscription(accountStore.getLoginState()
                .subscribe(state -> onLoginStateChanged(state)));
    }

    /**
     * The screen is single-task, so a URI sent while it exists arrives here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        navigator.handleUri(intent.getData());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectHomeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported after ActivityNode's own report, so the current tab, not this activity, is the
        // foreground page.
        reportCurrentPage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_tab", currentTab);
    }

    @Override
    protected void onDestroy() {
        networkReceiver.unregister();
        super.onDestroy();
    }

    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // Tabs
    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

    /**
     * Every tap on another tab is let through; it is only logged here.
     */
    @Override
    public boolean onTabSelecting(int clickedIndex) {
        FlurryLogger.logEvent(TAB_TAGS[clickedIndex]);
        return false;
    }

    /**
     * Hides the old tab's fragment and shows the new one, adding it on first use. After a restore
     * the fragment manager already holds the fragments, so they are found by tag.
     */
    @Override
    public void onTabChanged(int selectedIndex, int oldIndex) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAB_TAGS[i]);
            if (i == selectedIndex) {
                if (fragment == null) {
                    transaction.add(R.id.content_layout, createTabFragment(i), TAB_TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        // Run now, so the shown fragment can be reported as the current page.
        fragmentManager.executePendingTransactions();

        currentTab = selectedIndex;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).selected.set(i == selectedIndex);
        }
        reportCurrentPage();
    }

    @Override
    public void onTabReselected(int selectedIndex) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[selectedIndex]);
        if (fragment instanceof ReselectTabListener) {
            ((ReselectTabListener) fragment).getMail();
        }
    }

    private Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_MAIL:
                return new MailTabFragment();
            case TAB_CHAT:
                return new ChatTabFragment();
            case TAB_CONTACTS:
                return new ContactsTabFragment();
            case TAB_ME:
                return new MeTabFragment();
            default:
                throw new IllegalArgumentException("No tab " + index);
        }
    }

    /**
     * Tells the status monitor which tab fragment is in front, so notifications for that tab are
     * held back.
     */
    private void reportCurrentPage() {
        if (currentTab != -1) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[currentTab]);
            if (fragment != null) {
                appStatusMonitor.setPageClass(fragment.getClass());
            }
        }
    }

    /**
     * A tab shows its count when the user chose unread numbers, and a dot otherwise.
     */
    private void setUnreadCount(int index, int count) {
        TabModel tab = tabs.get(index);
        tab.unreadCount.set(count);
        tab.showDot.set(count > 0 && !tab.showUnreadNum.get());
    }

    private void onLoginStateChanged(AccountStore.LoginState state) {
        if (state == AccountStore.LoginState.Logout) {
            Intent intent = new Intent(this, GuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // Navigator.Router: each destination selects its tab, and a detail opens over it
    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

    /**
     * A bare mail URI (sent after an account is added) drops whatever is open and goes back to
     * the Mail tab.
     */
    @Override
    public void onDiscardAndExit() {
        bottomBar.selectTab(TAB_MAIL);
    }

    /**
     * mailId is the account's email; the Mail tab switches to that account.
     */
    @Override
    public void openMail(String mailId) {
        bottomBar.selectTab(TAB_MAIL);
        ((MailTabFragment) getSupportFragmentManager().findFragmentByTag(TAB_TAGS[TAB_MAIL])).restoreAccount(mailId);
    }

    @Override
    public void openMailDetail(String mailId, String messageId) {
        bottomBar.selectTab(TAB_MAIL);
        MailShowSwipeActivity.startMessage(this, mailId, messageId);
    }

    @Override
    public void openChatList() {
        bottomBar.selectTab(TAB_CHAT);
    }

    @Override
    public void openChat(String chatId) {
        bottomBar.selectTab(TAB_CHAT);
        ChatActivity.startChatById(this, chatId);
    }

    @Override
    public void openFriendRequests() {
        bottomBar.selectTab(TAB_CONTACTS);
        ContactNavigateActivity.launchDestination(this, "friend_request_list");
    }

    /**
     * sid is the requester's id.
     */
    @Override
    public void openFriendRequest(long sid) {
        bottomBar.selectTab(TAB_CONTACTS);
        ContactNavigateActivity.launchFriendRequest(this, contactStore.getFriendRequestByFromId(sid));
    }

    @Override
    public void openMe() {
        bottomBar.selectTab(TAB_ME);
    }

    @Override
    public void openSettings() {
        bottomBar.selectTab(TAB_ME);
        startActivity(new Intent(this, SettingsActivity.class));
    }

    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // Bottom bar and network state
    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

    /**
     * The mail list hides the bar while mails are selected and shows it again afterwards.
     */
    @Override
    public void onVisibilityChanged(int visibility) {
        bottomBar.setVisibility(visibility);
    }

    @Override
    public boolean isNetworkConnected() {
        return networkReceiver.isConnected();
    }

    /**
     * Passed on to every tab fragment created so far that shows a network hint.
     */
    @Override
    public void onNetworkChanged(boolean connected) {
        for (String tag : TAB_TAGS) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment instanceof DelayedNetworkChangedReceiver.OnNetworkChangedCallback) {
                ((DelayedNetworkChangedReceiver.OnNetworkChangedCallback) fragment).onNetworkChanged(connected);
            }
        }
    }
}
