/*
 * Drives the mail tab: a toolbar holding an account spinner, a folder spinner and a status line,
 * above a child MailListFragment that shows the chosen mailbox. The tab is in one of two modes,
 * all inboxes or a single account. Every path that changes the choice goes through
 * switchToAllInboxes, selectAccount or selectFolder: spinner picks, the store's current-account
 * stream, restoreAccount and restored state. Those methods update mode, currentAccountEmail,
 * currentFolder and unreadOnly, then call refreshMailList, which either waits on the account's
 * sync state or hands the selection to the list fragment. Views are built in onViewCreated, but
 * restoring the selection waits until markContentReady sets resumed.
 */
package com.ralleria.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.application.RalleRia;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.ralleria.mail.model.MailFolderBehaviors;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.MailComposeActivity;
import com.ralleria.ui.activity.MailSearchActivity;
import com.ralleria.ui.activity.account.AddEmailActivity;
import com.ralleria.ui.misc.DelayedNetworkChangedReceiver;
import com.ralleria.ui.misc.NetworkErrorHintHelper;
import com.ralleria.ui.misc.SearchBarVisibilityListener;
import com.ralleria.ui.widget.MailAccountSpinner;
import com.ralleria.utils.MailSnackbarUtil;
import com.weldera.rush.core.FolderType;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailFolder;
import com.weldera.rush.core.XTcpConnectionStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

/**
 * Besides its own UI, it forwards network changes to the no-network hint, hides the search action
 * while a search bar is visible, and passes getMail on to the list fragment.
 */
public final class MailTabFragment extends FragmentNode implements HomeActivity.ReselectTabListener,
    DelayedNetworkChangedReceiver.OnNetworkChangedCallback, SearchBarVisibilityListener {

  @Bind(R.id.toolbar)
  Toolbar toolbar;
  @Bind(R.id.no_network_hint_container)
  FrameLayout noNetworkHintContainer;

  @Bind(R.id.fragment_container)
  CoordinatorLayout containerView;

  @Inject
  IMailManager mailManager;
  @Inject
  MailStore mailStore;
  @Inject
  AccountStore accountStore;
  @Inject
  MonitorStore monitorStore;
  @Inject
  MailMainListStore mailMainListStore;
  @Inject
  MailSendStore mailSendStore;

  /**
   * Widgets from the mail_toolbar_spinner layout, found and added to the toolbar in
   * refreshIfAlive; they stay null until then.
   */
  private MailAccountSpinner accountSpinner;
  private MailAccountSpinner.MailAccountSpinnerAdapter accountSpinnerAdapter;
  private AppCompatSpinner folderSpinner;
  private FolderSpinnerAdapter folderSpinnerAdapter;
  private TextView statusText;

  /**
   * Email of the shown account. An empty string means all inboxes, and null means nothing has been
   * chosen yet, so a first selectAccount with a non-null email is never skipped as a repeat.
   */
  private String currentAccountEmail;
  /**
   * Account handed to restoreAccount before the tab was resumed; restoreSelection makes it current
   * and clears it.
   */
  private String pendingAccountEmail;
  private XMailFolder currentFolder;
  private MenuItem searchItem;
  /**
   * Whether the list shows only unread mail. It is saved across recreation and reset to false by
   * every folder change, by switching to all inboxes, and by selectAccount when asked.
   */
  private boolean unreadOnly;

  //records if current is resumed, for processing action before resumed
  private boolean resumed = false;
  /**
   * One of the MODE_ constants. It starts unset so the first switchToAllInboxes is not skipped,
   * and it is saved in onSaveInstanceState.
   */
  private int mode = MODE_UNSET;

  private MailListFragment mailListFragment;
  /**
   * Watches the sync state of an account that was not ready to load. Account changes unsubscribe
   * and null it, and refreshMailList only subscribes while it is null, so at most one is active.
   */
  private Subscription mailLoadSubscription;
  /**
   * Current subscription to the shown account's syncing flag; it is replaced on each
   * refreshMailList.
   */
  private Subscription folderSubscription;

  private NetworkErrorHintHelper networkErrorHintHelper;

  private static final int MODE_UNSET = 0;
  private static final int MODE_ALL_INBOXES = 1;
  private static final int MODE_ACCOUNT = 2;

  @Override
  protected boolean usesDataBinding() {
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_mail_tab;
  }

  private final Comparator<XMailFolder> folderComparator = new MailFolderBehaviors.FolderComparator();
  /**
   * Sorted folders of the current account. The folder adapter is given this same list instance, so
   * clearing or refilling it changes what the spinner shows once notified.
   */
  private final List<XMailFolder> folders = new ArrayList<>();

  /**
   * Kept in a field so the exact instance registered in onViewCreated can be unregistered in
   * onDestroyView.
   */
  private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
      (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);

  private void onPreferenceChanged(
      @SuppressWarnings("UnusedParameters") SharedPreferences sharedPreferences,
      String key) {
    // Only the show_unread_num key redraws the account spinner; other preference changes are
    // ignored.
    if ("show_unread_num".equals(key)) {
      accountSpinnerAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Builds the toolbar, the spinners and the connection-status watch before any selection is
    // restored, because restoreSelection needs the spinner adapters.
    refreshIfAlive();

    //if previous not saved, means fresh start. fresh start is treated as ACCOUNT mode
    int savedMode = MODE_ACCOUNT;
    // After recreation the saved mode and unread flag come back. A missing mode key reads as 0,
    // MODE_UNSET, and restoreSelection's switch does nothing for that value.
    if (savedInstanceState != null) {
      savedMode = savedInstanceState.getInt("mode");
      unreadOnly = savedInstanceState.getBoolean("is_unread_only", false);
    }

    final int finalSavedMode = savedMode;
    // Restoration is deferred. If the tab is already resumed, it is posted to the view's queue now
    // and dropped; otherwise markContentReady posts it later.
    pendingRunnable = () -> restoreSelection(finalSavedMode);
    if (resumed) {
      getView().post(pendingRunnable);
      pendingRunnable = null;
    }

    //noinspection NestedMethodCall
    RalleRia.getRuntime().getInstrumentation().getPreference().registerListener(preferenceListener);
  }

  /**
   * Subscribes to account-list and current-account changes, applies any pending account, then
   * picks the mode. A saved all-inboxes mode is kept. Account mode becomes all inboxes when the
   * manager's current account is empty; otherwise it selects that account with its previous folder
   * (selectInbox false) and keeps the restored unreadOnly (clearUnreadOnly false).
   */
  private void restoreSelection(int savedMode) {
    Activity activity = getActivity();
    // The work is posted and may run late, so it is skipped if the fragment has lost its activity
    // or that activity is finishing.
    if (activity == null || activity.isFinishing()) {
      return;
    }

    mailManager.getMailAccounts();

    addSubscription(
        accountStore.getMailAccounts().subscribe(eventType -> onAccountListChanged(eventType)));
    // distinctUntilChanged stops a repeated email from re-running selection; each new email
    // selects that account's inbox and clears unreadOnly.
    addSubscription(
        mailStore.observeCurrentAccount().observe().distinctUntilChanged()
            .subscribe(email -> onAccountSelected(email)));

    // A pending account only takes effect in account mode; in all-inboxes mode it stays pending.
    if (savedMode == MODE_ACCOUNT && !TextUtils.isEmpty(pendingAccountEmail)) {
      //can change mode to ACCOUNT if a pending one exists
      mailManager.setCurrentMailAccount(pendingAccountEmail);
      pendingAccountEmail = null;
    }

    refreshAccounts();

    switch (savedMode) {
      case MODE_ALL_INBOXES:
        //if previous is all inboxes, trust it
        switchToAllInboxes();
        break;
      case MODE_ACCOUNT:
        //if previous is account mode, decide the mode by the mail manager's current account
        String currentMailAccount = mailManager.currentMailAccount();
        // The empty string is the same value switchToAllInboxes gives the manager, so it means all
        // inboxes.
        if (TextUtils.equals(currentMailAccount, "")) {
          switchToAllInboxes();
        } else {
          selectAccount(mailManager.currentMailAccount(), false, false);
        }
        break;
      default:
        break;
    }
  }

  private Runnable pendingRunnable;

  /**
   * A change to the account list only redraws the account spinner and leaves the selection alone.
   */
  private void onAccountListChanged(ObservableList.EventType eventType) {
    refreshAccounts();
  }

  private void onAccountSelected(String email) {
    refreshAccounts();
    selectAccount(email, true, true);
  }

  @Override
  protected void markContentReady() {
    super.markContentReady();

    // From here on, restoreAccount acts at once instead of storing a pending account.
    resumed = true;

    if (pendingRunnable != null && getView() != null) {
      getView().post(pendingRunnable);
    }
    // skip(1) drops the first emitted send state, so only later changes reach onSyncStatusChanged.
    addSubscription(
        mailSendStore.getSendState().observe().skip(1).subscribe(s -> onSyncStatusChanged(s)));
  }

  private void onSyncStatusChanged(Integer s) {
    // For send states 1 and 2 both fail bundles are reloaded from the manager; any other state
    // does nothing.
    if (s == 2 || s == 1) {
      mailManager.loadMailFailBundle();
      mailManager.loadAllMailFailBundle();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // mode is saved even when unset. unreadOnly is saved only when the list fragment was found,
    // and otherwise reads back as false.
    outState.putInt("mode", mode);
    if (mailListFragment != null) {
      outState.putBoolean("is_unread_only", unreadOnly);
    }
  }

  /**
   * Looks up the child list fragment and inflates the toolbar menu, with search hidden until
   * onSearchBarVisibilityChanged shows it. It then adds the spinner title layout to the toolbar
   * and sets up both spinners, the connection-status watch and the no-network hint helper.
   */
  protected void refreshIfAlive() {
    mailListFragment = (MailListFragment) getChildFragmentManager()
        .findFragmentById(R.id.mail_main_list_fragment);

    toolbar.inflateMenu(R.menu.menu_mail_tab);
    searchItem = toolbar.getMenu().findItem(R.id.action_search);
    searchItem.setVisible(false);
    RxMenuItem.clicks(searchItem)
        .subscribe(aVoid -> onSearchClicked(aVoid));
    RxMenuItem.clicks(toolbar.getMenu().findItem(R.id.action_new_mail))
        .subscribe(aVoid -> onComposeClicked(aVoid));

    // Inflated with the toolbar as parent only for layout params (attachToRoot false), then added
    // explicitly below.
    View titleLayout = LayoutInflater.from(getContext())
        .inflate(R.layout.mail_toolbar_spinner, toolbar, false);

    accountSpinner = (MailAccountSpinner) titleLayout.findViewById(R.id.account_spinner);
    folderSpinner = (AppCompatSpinner) titleLayout.findViewById(R.id.folder_spinner);
    statusText = (TextView) titleLayout.findViewById(R.id.status_txt);

    toolbar.addView(titleLayout);

    initAccountSpinner();
    initFolderSpinner();

    observeConnectionStatus();

    networkErrorHintHelper = new NetworkErrorHintHelper(noNetworkHintContainer);
  }

  private void onSearchClicked(
      @SuppressWarnings("UnusedParameters") Void aVoid) {
    MailSearchActivity.start(getContext());

    FlurryLogger.logEvent("mail_list_button_search");
  }

  private void onComposeClicked(
      @SuppressWarnings("UnusedParameters") Void aVoid) {
    MailComposeActivity.openCompose(getContext());
  }

  private void observeConnectionStatus() {
    addSubscription(
        monitorStore.getMailConnection().subscribe(status -> updateConnectionStatus(status)));
  }

  /**
   * Connecting and disconnected replace the folder spinner with a status line; any other status
   * brings the spinner back and hides the line.
   */
  private void updateConnectionStatus(XTcpConnectionStatus status) {
    switch (status) {
      case CONNECTING:
        folderSpinner.setVisibility(View.GONE);
        statusText.setText(getString(R.string.general_status_connecting) + "...");
        statusText.setVisibility(View.VISIBLE);
        break;
      case DISCONNECTED:
        folderSpinner.setVisibility(View.GONE);
        statusText.setText(R.string.general_status_disconnected);
        statusText.setVisibility(View.VISIBLE);
        break;
      default:
        folderSpinner.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * Drops the previous account's subscription before watching the current account's syncing flag,
   * so only one account drives the status line. In all-inboxes mode it watches the empty-string
   * account.
   */
  private void subscribeUnreadCount() {
    if (folderSubscription != null) {
      folderSubscription.unsubscribe();
      folderSubscription = null;
    }

    addSubscription(
        folderSubscription = monitorStore.getAccountSyncing(currentAccountEmail)
            .subscribe(isLoading -> onStatusChanged(isLoading)));
  }

  /**
   * When loading ends, the line falls back to the latest connection status, so a connecting or
   * disconnected state still shows.
   */
  private void onStatusChanged(Boolean isLoading) {
    if (isLoading) {
      folderSpinner.setVisibility(View.GONE);
      statusText.setText(getString(R.string.general_status_loading) + "...");
      statusText.setVisibility(View.VISIBLE);
    } else {
      updateConnectionStatus(monitorStore.getMailConnection().getValue());
    }
  }

  /**
   * Copies the store's accounts one by one into a new list, hands it to the adapter, redraws, and
   * re-selects the manager's current account in the spinner.
   */
  private void refreshAccounts() {
    List<XMailAccount> accounts = new ArrayList<>();
    for (int i = 0; i < accountStore.getMailAccounts().size(); i++) {
      accounts.add(accountStore.getMailAccounts().get(i));
    }

    accountSpinnerAdapter.updateAccounts(mailManager, mailStore, accounts);
    accountSpinnerAdapter.notifyDataSetChanged();
    accountSpinner.selectAccountByEmail(mailManager.currentMailAccount());
  }

  private void initFolderSpinner() {
    folderSpinnerAdapter = new FolderSpinnerAdapter();
    folderSpinner.setAdapter(folderSpinnerAdapter);

    folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // getFolder gives null for an out-of-range position. Then no folder change happens, but
        // the position is still set and logged.
        XMailFolder folder = folderSpinnerAdapter.getFolder(position);
        if (folder != null) {
          selectFolder(folder);
        }

        folderSpinner.setSelection(position);
        FlurryLogger.logEvent("mail_list_switch_folder");
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    folderSpinner.setOnTouchListener((view, event) -> onFolderSpinnerTouch(view, event));
  }


  /**
   * Reloading refills the shared list the adapter reads, so the dropdown about to open sees fresh
   * counts. In all-inboxes mode the placeholder list is kept.
   */
  private boolean onFolderSpinnerTouch(
      @SuppressWarnings("UnusedParameters") View view,
      @SuppressWarnings("UnusedParameters") MotionEvent event) {
    //can't listen on dialog touch event of spinner, so we refresh the folders on spinner's touch
    //to update unread count info
    if (mode == MODE_ACCOUNT) {
      setFolders(mailManager.getFolders());
    }

    //return false to continue pop up dropdown
    return false;
  }

  private void initAccountSpinner() {
    accountSpinnerAdapter = new MailAccountSpinner.MailAccountSpinnerAdapter();
    accountSpinner.setAdapter(accountSpinnerAdapter);
    // Three outcomes. All inboxes switches mode. Add account opens the add-email screen without
    // changing the selection. An account entry selects that account's inbox and clears unreadOnly.
    accountSpinner.setAccountSelectionListener(new MailAccountSpinner.AccountSelectionListener() {
      @Override
      public void onAllInboxesSelected() {
        switchToAllInboxes();
      }

      @Override
      public void onAddAccountSelected() {
        startActivity(new Intent(getActivity(), AddEmailActivity.class));
      }

      @Override
      public void onAccountSelected(XMailAccount account) {
        selectAccount(account.getEmail(), true, true);

        FlurryLogger.logEvent("mail_list_switch_mailaccount");
      }
    });
  }

  /**
   * Stores the empty account in the manager, stops waiting on any account's sync state, clears
   * unreadOnly and refreshes the list. selectInboxFolder returns at once here because mode has
   * already changed, so currentFolder keeps its old value.
   */
  private void switchToAllInboxes() {
    if (mode == MODE_ALL_INBOXES) {
      //no need to change if is already ALL_INBOXES
      return;
    }

    // mode must change before selectInboxFolder and refreshMailList, which both branch on it.
    mode = MODE_ALL_INBOXES;
    showSnackbar(getString(R.string.mail_all_inboxes), false, 5000);
    currentAccountEmail = "";
    if (mailLoadSubscription != null) {
      mailLoadSubscription.unsubscribe();
      mailLoadSubscription = null;
    }
    mailManager.setCurrentMailAccount(currentAccountEmail);

    selectInboxFolder();

    unreadOnly = false;
    refreshMailList();
  }

  /**
   * Before resume the account is only stored for restoreSelection. After resume, if all inboxes
   * are shown (empty currentAccountEmail), the given account is not selected and only the
   * unreadOnly case calls switchToAllInboxes. Otherwise the account's inbox is selected and
   * unreadOnly cleared.
   */
  public void restoreAccount(String accountEmail) {
    if (resumed) {
      //all inboxes are currently shown
      if (TextUtils.equals("", currentAccountEmail)) {
        if (unreadOnly) {
          switchToAllInboxes();
        }
      } else {
        selectAccount(accountEmail, true, true);
      }

    } else {
      pendingAccountEmail = accountEmail;
    }
  }

  /**
   * Returns at once for the account already shown. Otherwise it tells the manager, stops waiting
   * on the old account's sync, then picks a folder: the inbox when selectInbox is true, else the
   * manager's current folder matched by id. For example, if the current folder's id is still among
   * the account's folders it is kept; if not, the inbox is used.
   */
  private void selectAccount(String accountEmail, boolean selectInbox, boolean clearUnreadOnly) {
    if (TextUtils.equals(accountEmail, currentAccountEmail)) {
      //no need to change if is already this account
      return;
    }

    mode = MODE_ACCOUNT;
    showSnackbar(accountEmail, false, 5000);
    mailManager.setCurrentMailAccount(accountEmail);
    currentAccountEmail = accountEmail;

    if (mailLoadSubscription != null) {
      mailLoadSubscription.unsubscribe();
      mailLoadSubscription = null;
    }

    if (selectInbox) {
      selectInboxFolder();
    } else {
      boolean found = false;
      //try to find the previous folder with the account and select it
      currentFolder = mailManager.currentFolder();
      if (currentFolder != null) {
        List<XMailFolder> folders = mailManager.getFolders();
        for (XMailFolder folder : folders) {
          if (TextUtils.equals(folder.getFolderId(), currentFolder.getFolderId())) {
            // Find out the same folder, select it!
            found = true;
            mailManager.setCurrentFolder(folder);
          }
        }
      }

      if (!found) {
        //no matching folder, fall back to the inbox
        selectInboxFolder();
      }
    }

    if (clearUnreadOnly) {
      unreadOnly = false;
    }
    refreshMailList();
  }

  /**
   * Acts only when the id differs from currentFolder's, or either is null. Picking the same folder
   * again, for example after refreshFolderSpinner sets the position, does not reset unreadOnly or
   * reload.
   */
  private void selectFolder(XMailFolder folder) {
    if (folder == null
        || currentFolder == null
        || !TextUtils.equals(folder.getFolderId(), currentFolder.getFolderId())) {
      mailManager.setCurrentFolder(folder);
      currentFolder = folder;

      unreadOnly = false;
      refreshMailList();
    }
  }

  /**
   * All inboxes is always ready; an account is ready when the manager can load its mail and it has
   * at least one folder. If not ready, this subscribes once to the account's sync state and shows
   * the folders known so far. If ready, it ensures account mode has a folder, syncs both spinners
   * and asks the list fragment to show the account and folder, or the empty account and null
   * folder.
   */
  private void refreshMailList() {
    subscribeUnreadCount();

    boolean isReady = mode == MODE_ALL_INBOXES
                      || (mailManager.isReadyForLoadMail(currentAccountEmail)
                          && mailManager.getFolders().size() > 0);
    if (!isReady) {
      // Captured so events carry the account that was waited on, even after currentAccountEmail
      // changes.
      String email = currentAccountEmail;

      if (mailLoadSubscription == null) {
        addSubscription(
            mailLoadSubscription = mailMainListStore.observeSyncState(email)
                .subscribe(state -> onMailEvent(email, state)));
      }
      // show folder first even not ready
      refreshFolderSpinner();
    } else {
      //only in account mode we surely have a current folder
      if (mode == MODE_ACCOUNT && (currentFolder == null
                                   || TextUtils.isEmpty(currentFolder.getFolderId()))) {
        selectInboxFolder();
      }

      refreshFolderSpinner();
      if (mode == MODE_ACCOUNT) {
        accountSpinner.selectAccountByEmail(mailManager.currentMailAccount());
        mailListFragment.showFolder(currentAccountEmail, currentFolder, unreadOnly);
      } else {
        accountSpinner.selectAllInboxes();
        mailListFragment.showFolder("", null, unreadOnly);
      }
    }
  }

  /**
   * State 1 re-runs refreshMailList only if the event's account is still shown. Every other state,
   * null included, goes to the list fragment as that account's fetch state.
   */
  private void onMailEvent(String email, Integer eventDate) {
    if (eventDate != null && eventDate == 1) {
      if (TextUtils.equals(email, currentAccountEmail)) {
        refreshMailList();
      }
    } else {
      mailListFragment.showFetchState(email, eventDate);
    }
  }


  @Override
  public void onSearchBarVisibilityChanged(boolean visible) {
    // Search is hidden while the search bar is visible and shown otherwise.
    searchItem.setVisible(!visible);
  }

  @Override
  public void inject(NodeGraph nodeGraph) {
    nodeGraph.injectMailTabFragment(this);
  }

  /**
   * Reloads the sorted folders and makes the first one with id INBOX current. If no folder has
   * that id, currentFolder and the manager's folder stay unchanged.
   */
  private void selectInboxFolder() {
    if (mode == MODE_ALL_INBOXES) {
      return;
    }

    setFolders(mailManager.getFolders());

    for (int i = 0; i < folders.size(); i++) {
      XMailFolder folder = folders.get(i);
      if (TextUtils.equals(folder.getFolderId(), "INBOX")) {
        currentFolder = folder;
        mailManager.setCurrentFolder(folder);
        break;
      }
    }
  }

  /**
   * Refills the list in place, keeping the instance the adapter holds, then sorts it with the
   * folder comparator.
   */
  private void setFolders(List<XMailFolder> folders) {
    this.folders.clear();
    this.folders.addAll(folders);
    Collections.sort(this.folders, folderComparator);
  }

  /**
   * All-inboxes mode swaps in one disabled placeholder folder with empty ids and the all-inboxes
   * title. Account mode reloads the account's folders and selects the entry whose id matches
   * currentFolder, by its index in the sorted list.
   */
  private void refreshFolderSpinner() {
    if (mode == MODE_ALL_INBOXES) {
      folders.clear();
      folders.add(new XMailFolder("", "", getString(R.string.mail_all_inboxes),
          FolderType.FOLDER_TYPE_SYSTEM, 0));
      folderSpinnerAdapter.setFolders(folders);
      folderSpinnerAdapter.notifyDataSetChanged();

      folderSpinner.setClickable(false);
      folderSpinner.setEnabled(false);
    } else {
      folderSpinner.setEnabled(true);
      folderSpinner.setClickable(true);

      setFolders(mailManager.getFolders());
      folderSpinnerAdapter.setFolders(folders);

      for (int i = 0; i < folders.size(); i++) {
        if (TextUtils.equals(folders.get(i).getFolderId(), currentFolder.getFolderId())) {
          // Setting the position can fire the item-selected listener; selectFolder ignores it
          // because the id already matches.
          RxAdapterView.selection(folderSpinner).call(i);
          break;
        }
      }

      folderSpinnerAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Shares its folder list reference with the fragment. getFolder gives null outside 0..size-1,
   * and every item id is 0.
   */
  private class FolderSpinnerAdapter extends BaseAdapter {

    private List<XMailFolder> folders = new ArrayList<>();

    public void setFolders(List<XMailFolder> folders) {
      this.folders = folders;
    }

    @Override
    public int getCount() {
      return folders == null ? 0 : folders.size();
    }

    public XMailFolder getFolder(int position) {
      return folders == null || position < 0 || position >= folders.size()
          ? null : folders.get(position);
    }

    @Override
    public Object getItem(int position) {
      return getFolder(position);
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public boolean isEmpty() {
      return folders == null ? true : folders.isEmpty();
    }

    /**
     * Reuses rows through a ViewHolder tag and tints the selected row with the primary color. A
     * section header marks the first non-system folder after a system one: with types system,
     * system, custom, custom, only position 2 shows it.
     */
    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
      ViewHolder holder;
      if (view == null) {
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_mail_folder_dropdown, parent, false);
        holder = new ViewHolder();
        holder.nameView = (TextView) view.findViewById(android.R.id.text1);
        holder.sectionHeaderView = (TextView) view.findViewById(R.id.section_header);
        holder.unreadCountView = (TextView) view.findViewById(R.id.unread_count);

        view.setTag(holder);
      } else {
        holder = (ViewHolder) view.getTag();
      }

      String name = getFolderTitle(position);
      int iconRes = getFolderIconRes(position);
      holder.nameView.setText(name);
      holder.nameView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
      holder.unreadCountView.setText(getUnreadText(position));

      if (position > 0
          && folders.get(position).getType() != FolderType.FOLDER_TYPE_SYSTEM
          && folders.get(position - 1).getType() == FolderType.FOLDER_TYPE_SYSTEM) {
        holder.sectionHeaderView.setVisibility(View.VISIBLE);
      } else {
        holder.sectionHeaderView.setVisibility(View.GONE);
      }

      if (folderSpinner.getSelectedItemPosition() == position) {
        holder.nameView.setTextColor(parent.getContext().getResources().getColor(
            R.color.colorPrimary));
      } else {
        holder.nameView.setTextColor(parent.getContext().getResources().getColor(
            R.color.color_333333));
      }

      return view;
    }

    /**
     * The down arrow appears only with more than one folder, so the single all-inboxes placeholder
     * shows just its title.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
      if (view == null) {
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_mail_folder_selected, parent, false);
      }

      TextView nameView = (TextView) view.findViewById(android.R.id.text1);
      nameView.setText(getFolderTitle(position));

      if (getCount() <= 1) {
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      } else {
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_white, 0);
      }
      return view;
    }

    private String getFolderTitle(int position) {
      XMailFolder folder = getFolder(position);
      return MailFolderBehaviors.getBehavior(folder).getDisplayName(getContext(), folder);
    }

    private int getFolderIconRes(int position) {
      XMailFolder folder = getFolder(position);
      return MailFolderBehaviors.getBehavior(folder).getIconRes();
    }

    private String getUnreadText(int position) {
      XMailFolder folder = getFolder(position);
      // Zero or a null folder gives an empty string, so no count is drawn; 3 unread gives "3".
      int unread = folder == null ? 0 : folder.getUnreadCount();
      if (unread == 0) {
        return "";
      }

      return String.valueOf(folder.getUnreadCount());
    }

    private class ViewHolder {

      TextView nameView;
      TextView sectionHeaderView;
      TextView unreadCountView;
    }
  }

  private void showSnackbar(final String msg, final boolean isWarning, final int duration) {
    MailSnackbarUtil.showSnackbar(containerView, msg, isWarning, duration);
  }

  @Override
  public void getMail() {
    // Only acts if the child list fragment was found in refreshIfAlive.
    if (mailListFragment != null) {
      mailListFragment.loadMoreIfNeeded();
    }
  }

  @Override
  public void onNetworkChanged(final boolean hasNetwork) {
    // The helper exists only once refreshIfAlive has run, so earlier network callbacks are
    // ignored.
    if (networkErrorHintHelper != null) {
      networkErrorHintHelper.onNetworkStateChanged(hasNetwork);
    }
  }

  /**
   * Cancels pending hint work and unregisters the preference listener before the view goes, since
   * the listener redraws the account spinner adapter.
   */
  @Override
  public void onDestroyView() {
    if (networkErrorHintHelper != null) {
      networkErrorHintHelper.cancelPending();
    }

    //noinspection NestedMethodCall
    RalleRia.getRuntime().getInstrumentation().getPreference().unregisterListener(preferenceListener);

    super.onDestroyView();
  }
}
