/*
 * Edits a contact's alias, note and user-added email addresses, then submits the changes through
 * the contact manager. markContentReady loads the contact from contactStore by the id in the
 * arguments and fills both text fields. It also mirrors addedEmails into emailList, which the
 * adapter renders as cards between two headers and an add-email footer. The add-email dialog
 * validates its text on each change; its OK button starts a search by email, and the store's
 * search result either appends the address or opens the contact that owns it. The menu OK calls
 * hasScrollLoading, which sends an update only when profileChanged is set; the save loading state
 * then closes the activity.
 */
package com.ralleria.ui.fragment.contact;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.cache.list.ObservableArrayList;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.cache.object.StoreField;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.widget.ContactsDividerDecoration;
import com.ralleria.ui.widget.RushAlertDialog;
import com.ralleria.ui.widget.account.AccountEditText;
import com.ralleria.utils.ErrorCodeToToastUtil;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.NetworkUtil;
import com.ralleria.utils.UnbindableList;
import com.ralleria.utils.ValidityCheckUtil;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XResponseType;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;
import java.util.List;

public class FriendProfileEditFragment extends AsyncListFragment {

  /**
   * Argument key under which newInstance stores the contact id that markContentReady reads back.
   */
  private static String CONTACT_ID_ARG = "contact_id";

  IContactManager contactManager;

  ContactStore contactStore;

  AccountStore accountStore;

  private EditText aliasEditText;

  private EditText notesEditText;

  private TextView errorText;

  private AccountEditText emailEditText;

  /**
   * Contact being edited; replaced when the store reports an update with the same contact id, so
   * isNotPrimaryEmail and rebuildEmailList read the latest value.
   */
  private StoreField<XRushContact> contactField = StoreField.create();
  private ProgressDialog progressDialog;
  private AlertDialog addEmailDialog;
  /**
   * Rows shown by the adapter: the contact's own mEmails followed by addedEmails, rebuilt on each
   * addedEmails event.
   */
  private ObservableArrayList<String> emailList = new ObservableArrayList<>();
  /**
   * Lets getMail attach the OK listener and the text-change subscription once, after the dialog is
   * first shown so its positive button exists.
   */
  private boolean addEmailListenerAttached = false;
  /**
   * Set by the menu OK; showSaveProgress finishes the activity on IDLE only when this is true.
   */
  private boolean saveRequested = false;
  /**
   * Set when an email is added or removed, or when alias or note differ at save time; chooses
   * between updateContact and just finishing.
   */
  private boolean profileChanged = false;
  private String originalAlias;
  private String originalNote;
  /**
   * Emails the user attached to this contact; written to mUserAddEmails on save.
   */
  private final ObservableArrayList<String> addedEmails = new ObservableArrayList<>();

  /**
   * Enabling the options menu makes onCreateOptionsMenu run, which wires the OK item.
   */
  public FriendProfileEditFragment() {
    super();
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if(getArguments() == null){
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_group_edit, menu);

    RxMenuItem.clicks(menu.findItem(R.id.menu_ok))
        .subscribe(this::onSaveRequested);
  }

  /**
   * saveRequested is set before the update is sent, so the IDLE state that follows the save closes
   * the screen.
   */
  private void onSaveRequested(Void aVoid) {
    saveRequested = true;
    hasScrollLoading();
  }

  /**
   * Requires the arguments to carry an id present in contactStore, since the contact and its alias
   * are read without null checks.
   */
  @Override
  protected void markContentReady() {
    super.markContentReady();
    long contactId = getArguments().getLong(CONTACT_ID_ARG);
    XRushContact contact = contactStore.getContactByRushId(contactId);
    contactField.setValue(contact);
    // Subscribing before setAll lets the setAll event build the first emailList.
    addedEmails.events().subscribe(arg -> rebuildEmailList(arg));
    addedEmails.setAll(contact.getUserAddEmails());
    // A blank alias falls back to the full name: alias "  " and full name "Ann Lee" show "Ann
    // Lee", and saving that text unchanged counts as no alias change.
    originalAlias = contactField.getValue().mAlias.trim().isEmpty() ? contactField.getValue().mFullname : contactField.getValue().mAlias;
    originalNote = contactField.getValue().mNote;
    aliasEditText = (EditText) recyclerView.findViewById(R.id.alias_edittext);
    aliasEditText.setText(originalAlias);
    recyclerView.findViewById(R.id.alias_container).setOnClickListener(
        (v) -> onAliasContainerClick(v));
    recyclerView.findViewById(R.id.delete_icon).setOnClickListener(
        (v) -> onAliasDeleteClick(v));

    notesEditText = (EditText) recyclerView.findViewById(R.id.notes_edittext);
    notesEditText.setText(originalNote);
    recyclerView.findViewById(R.id.notes_container).setOnClickListener((v) -> onNotesContainerClick(v));
    recyclerView.findViewById(R.id.delete_note_icon).setOnClickListener((v) -> onNoteDeleteClick(v));
    // skip(1) ignores the first emission; later updates replace contactField only when their id
    // matches.
    addSubscription(contactStore.getUpdatedContact().observe().skip(1)
        .filter(c -> isSameContact(contact, c)).subscribe(c -> setCurrentContact(c)));
  }

  /**
   * The event type is ignored; the list is rebuilt whole, e.g. mEmails [a@x] and addedEmails [b@y]
   * give [a@x, b@y].
   */
  private void rebuildEmailList(ObservableList.EventType e) {
    List<String> list = new ArrayList<>();
    list.addAll(contactField.getValue().mEmails);
    list.addAll(addedEmails.asList());

    emailList.setAll(list);
  }

  final void onAliasContainerClick(View v) {
    InputMethodUtil.showSoftInput();
    aliasEditText.requestFocus();
    aliasEditText.setSelection(aliasEditText.length());
  }

  final void onAliasDeleteClick(View v) {
    aliasEditText.setText("");
  }

  final void onNotesContainerClick(View v) {
    InputMethodUtil.showSoftInput();
    notesEditText.requestFocus();
    notesEditText.setSelection(notesEditText.length());
  }

  private void onNoteDeleteClick(View v) {
    notesEditText.setText("");
  }

  /**
   * Matches by the id of contactField's current value.
   */
  private Boolean isSameContact(XRushContact contactOld, XRushContact contactNew){
    return contactNew.getContactId() == contactField.getValue().getContactId();
  }

  private void setCurrentContact(XRushContact contact){
    contactField.setValue(contact);
  }

  @Override
  public void inject(NodeGraph nodeGraph) {
    nodeGraph.injectFriendProfileEditFragment(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    //add subscriptions=========================
    addSubscription(contactStore.getUpdateContactLoadingState()
        .observe()
        .skip(1)
        .subscribe(t -> showSaveProgress(t)));

    // Search results arrive here after searchContactByEmail; nulls and the first emission are
    // dropped.
    addSubscription(contactStore.getSearchedContact()
        .observe()
        .skip(1)
        .filter(contact -> contact != null)
        .subscribe(contact -> onSearchResult(contact)));

    addSubscription(contactStore.getSearchLoadingState()
        .observe()
        .skip(1)
        .subscribe(t -> showSearchProgress(t)));

    addSubscription(contactStore.getSearchResponseType()
        .observe()
        .skip(1)
        .filter(type -> type != null)
        .subscribe(type -> showResponseError(type)));

    recyclerView.addItemDecoration(new ContactsDividerDecoration(getContext()));

    // Two fixed headers come before the email cards, and the footer holding the add button comes
    // after them.
    headerFooterAdapter.getHeaderItems().add(new BindingDelegate(R.layout.header_friend_edit_info));
    headerFooterAdapter.getHeaderItems().add(new BindingDelegate(R.layout.header_friend_edit_email));
    headerFooterAdapter.getFooterItems().add(new BindingDelegate(R.layout.footer_friend_profile_add_email)
        .putClickListener(R.id.add_email, (v) -> onAddEmailClick(v))
    );

    // The add-email dialog is built once here and reused by each getMail call.
    View addEmailView = getLayoutInflater(savedInstanceState).inflate(R.layout.dialog_inputlayout, null);
    errorText = (TextView) addEmailView.findViewById(R.id.error_text);
    View clearButton = addEmailView.findViewById(R.id.delete_btn);
    clearButton.setVisibility(View.VISIBLE);
    clearButton.setOnClickListener((v) -> onClearEmailClick(v));
    emailEditText = (AccountEditText) addEmailView.findViewById(R.id.dialog_edittext);

    // The positive button gets no builder listener; getMail sets one on the button itself so
    // pressing OK starts a search without closing the dialog, which showSearchProgress closes
    // later.
    addEmailDialog = new RushAlertDialog.Builder(getContext())
        .setTitle(R.string.account_add_email)
        .setPositiveButton(R.string.general_ok, null)
        .setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.dismiss())
        .setView(addEmailView)
        .create();
  }

  private void showResponseError(XResponseType type) {
    Toast.makeText(getContext(), ErrorCodeToToastUtil.getErrorMessage(type), Toast.LENGTH_SHORT).show();
  }

  private void onAddEmailClick(View view) {
    getMail();
  }

  private void onClearEmailClick(View view) {
    emailEditText.setText("");
  }

  @Override
  protected UnbindableList<BindingDelegate> createItems() {
    return new ObservableListAdapter<>(
        emailList, (email) -> buildEmailCard(email)
    );
  }

  /**
   * Only addresses in addedEmails that are not the primary email get a delete listener, and the
   * boolean value bound to the card uses the same test; other cards get a null listener.
   */
  private BindingDelegate buildEmailCard(String email) {
    return new BindingDelegate(R.layout.card_email)
        .putValue(24, email)
        .putValue(18, isNotPrimaryEmail(email) && addedEmails.contains(email))
        .putClickListener(R.id.delete_view,
            isNotPrimaryEmail(email) && addedEmails.contains(email) ? (v) -> onDeleteEmailClick(email, v) : null);
  }

  private void onDeleteEmailClick(String email, View view) {
    removeEmail(email);
  }

  @Override
  protected boolean usesDataBinding() {
    return false;
  }


  @Override
  protected int getLayoutId() {
    return R.layout.simple_linear_recycler_view;
  }

  /**
   * profileChanged is set only if the address was actually present; the removal event also
   * rebuilds emailList.
   */
  private void removeEmail(String email) {
    boolean removed = addedEmails.remove(email);
    if (removed) {
      profileChanged = true;
    }
  }

  private boolean isNotPrimaryEmail(String email) {
    return !email.equals(contactField.getValue().getPrimaryEmail());
  }

  /**
   * Clears the error state and text each time before the dialog appears.
   */
  private void getMail() {
    emailEditText.setError(false);
    errorText.setText(null);
    emailEditText.setText("");
    addEmailDialog.show();
    if (!addEmailListenerAttached) {
      addEmailListenerAttached = true;
      addEmailDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((v) -> searchContactByEmail(v));

      //set up email edit text
      RxTextView.textChanges(emailEditText)
          .map(ValidityCheckUtil::normalizeEmail)
          .map((s) -> validateEmail(s))
          .subscribe(this::onStatusChanged);
    }
  }

  /**
   * The result comes back asynchronously through the getSearchedContact subscription to
   * onSearchResult.
   */
  private void searchContactByEmail(View v) {
    if (NetworkUtil.isNetworkAvailable()) {
      contactManager.searchRushContactByEmail(ValidityCheckUtil.normalizeEmail(emailEditText.getText()));
    } else {
      Toast.makeText(getContext(), R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
    }
  }

  private void onStatusChanged(Boolean enable) {
    addEmailDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enable);
  }

  /**
   * Id 0 or this contact's own id means the address may be added, using the normalized text still
   * in the dialog; any other id opens that contact instead.
   */
  private void onSearchResult(XRushContact xRushContact) {
    if(xRushContact.getContactId()==0 || xRushContact.getContactId()==contactField.getValue().getContactId()){
      addedEmails.add(ValidityCheckUtil.normalizeEmail(emailEditText.getText()));
      profileChanged = true;
    } else {
      ContactNavigateActivity.launchForContact(getActivity(), xRushContact);
    }
  }

  /**
   * Any state other than LOADING removes the progress dialog; the add-email dialog closes unless
   * the state is ERROR, so the user can retry.
   */
  private void showSearchProgress(LoadingState type) {
    if (type == LoadingState.LOADING) {
      progressDialog = ProgressDialog.show(getActivity(),
          getString(R.string.hint_please_waiting),
          getString(R.string.hint_finding));
      progressDialog.setCancelable(false);
    } else {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      if (type != LoadingState.ERROR) {
        addEmailDialog.dismiss();
      }
    }
  }

  /**
   * The alias is compared trimmed but the note is not, so a note "hi " against an original "hi"
   * counts as a change. A blank alias or note is stored as "". Changes are applied to the result
   * of ContactUtil.copyContact, not to contactField.
   */
  private void hasScrollLoading() {
    String alias = aliasEditText.getText().toString().trim();
    String note = notesEditText.getText().toString();
    XRushContact xRushContact = ContactUtil.copyContact(contactField.getValue());
    if (!originalAlias.equals(alias)) {
      profileChanged = true;
      xRushContact.mAlias = alias.trim().isEmpty() ? "" : alias;
    }
    if (!originalNote.equals(note)) {
      profileChanged = true;
      xRushContact.mNote = note.trim().isEmpty() ? "" : note;
    }

    if (profileChanged) {
      // User-added emails are replaced wholesale with the current addedEmails contents.
      xRushContact.mUserAddEmails.clear();
      xRushContact.mUserAddEmails.addAll(addedEmails.asList());
      contactManager.updateContact(xRushContact);
    } else {
      // With nothing changed the activity closes without calling the contact manager.
      getActivity().finish();
    }

  }

  /**
   * Returns true only for a non-empty, valid address that is neither already in emailList nor one
   * of the user's mail accounts; the "already added" message takes precedence. Empty input clears
   * the error and returns false.
   */
  private boolean validateEmail(String email) {
    if (!TextUtils.isEmpty(email)) {
      boolean isExisting = emailList.contains(email);
      boolean isBelongToUser = false;
      for (int i = 0; i < accountStore.getMailAccounts().size(); i++) {
        XMailAccount account = accountStore.getMailAccounts().get(i);
        if (account.getEmail().equals(email)) {
          isBelongToUser = true;
          break;
        }
      }

      if (isExisting) {
        emailEditText.setError(true);
        errorText.setText(getString(R.string.contacts_email_has_been_added));
      } else if (isBelongToUser) {
        emailEditText.setError(true);
        errorText.setText(getString(R.string.contacts_email_belongs_to_you));
      } else {
        emailEditText.setError(false);
        errorText.setText(null);
      }

      return ValidityCheckUtil.isValidEmail(email) && !isExisting && !isBelongToUser;
    } else {
      emailEditText.setError(false);
      errorText.setText(null);
    }

    return false;
  }

  /**
   * Shares progressDialog with the search progress. ERROR after a save dismisses the dialog but
   * leaves the screen open.
   */
  private void showSaveProgress(LoadingState type) {
    if (type == LoadingState.LOADING) {
      progressDialog = ProgressDialog.show(getContext(), getString(R.string.hint_please_waiting), getString(R.string.hint_updating));
      progressDialog.setCancelable(false);
    } else if (progressDialog != null) {
      progressDialog.dismiss();
    }

    if (saveRequested && type == LoadingState.IDLE) {
      getActivity().finish();
    }
  }

  /**
   * Factory that stores the contact id as the argument read in markContentReady.
   */
  public static FriendProfileEditFragment newInstance(long contactId) {

    Bundle bundle = new Bundle();
    bundle.putLong(CONTACT_ID_ARG, contactId);

    FriendProfileEditFragment fragment = new FriendProfileEditFragment();
    fragment.setArguments(bundle);
    return fragment;
  }
}
