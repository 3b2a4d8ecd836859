/*
 * Hosts one contact-related screen per launch. The static launch methods put a destination string
 * into the intent, along with an optional contact id, email, group id or friend request, and
 * setInitialized reads them back to pick the title and the fragment placed in fragment_container.
 * onCreate styles the toolbar and subscribes to three contact-store streams: the search loading
 * state, the searched contact and the search response type. These drive a non-cancellable progress
 * dialog, the opening of a searched profile and error toasts. The resumed flag is set in onResume
 * and cleared in onPause, and it gates the dialog and the profile opening. When the id or email
 * belongs to the user's own account, the activity starts the onSaveAndExit intent and finishes
 * instead of showing a page.
 */
package com.ralleria.ui.activity.contact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import javax.inject.Inject;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.model.LoadingState;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.ralleria.ui.fragment.contact.FriendProfileEditFragment;
import com.ralleria.ui.fragment.contact.FriendProfileFragment;
import com.ralleria.ui.fragment.contact.FriendRequestListFragment;
import com.ralleria.ui.fragment.contact.FriendRequestProfileFragment;
import com.ralleria.ui.fragment.contact.GroupListFragment;
import com.ralleria.ui.fragment.contact.GroupMemberListFragment;
import com.ralleria.ui.fragment.contact.GroupProfileEditFragment;
import com.ralleria.ui.fragment.contact.GroupProfileFragment;
import com.ralleria.ui.fragment.contact.MailContactListFragment;
import com.ralleria.ui.fragment.contact.MailContactProfileFragment;
import com.ralleria.ui.fragment.contact.RushUserProfileFragment;
import com.ralleria.ui.fragment.contact.StrangerProfileFragment;
import com.ralleria.ui.navigation.Navigator;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.ErrorCodeToToastUtil;
import com.ralleria.utils.SystemUtil;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XResponseType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushFriendRequest;

/**
 * This Activity controls all contact and contact related Fragments.
 * <p>
 * Possible destinations:
 * <p>
 * 1. friend request list
 * 2. mail contact list
 * 3. group list
 * 4. rush contact profile
 * 5. mail contact profile
 * 6. stranger profile
 * 7. friend profile
 * 8. group profile
 * 9. friend request profile
 * 10. group edit
 * 11. group members
 * 12. friend profile edit
 * 13. rush user search by email
 */
public class ContactNavigateActivity extends ActivityNode {
  /**
   * Filled by the generated ViewBinder; onCreate dereferences it right after super.onCreate, so it
   * must be bound by then.
   */
  @Bind(R.id.toolbar)
  Toolbar toolbar;
  /**
   * The injected fields are filled through inject(NodeGraph); contactStore supplies the search
   * streams and the email cache.
   */
  @Inject
  ContactStore contactStore;
  /**
   * Supplies the current user's rush id, which is compared against the CONTACT_ID extra.
   */
  @Inject
  PersonalPreferenceStore preferenceStore;
  /**
   * Holds the user's own mail accounts; an email matching one of them is not shown as a contact
   * page.
   */
  @Inject
  AccountStore accountStore;
  /**
   * Runs the search by email for a rush user that is not in the cache.
   */
  @Inject
  IContactManager contactManager;
  /**
   * Receives the class of each attached fragment, see trackFragment.
   */
  @Inject
  AppStatusMonitor statusMonitor;

  /**
   * These are intent extra keys; the DES_ values below go under DESTINATION and select a case in
   * setInitialized.
   */
  private static final String DESTINATION = "destination";
  private static final String CONTACT_ID = "contact_id";
  private static final String CONTACT_EMAIL = "contact_email";
  private static final String GROUP_ID = "group_id";
  private static final String FRIEND_REQUEST = "friend_request";
  /**
   * A destination value with no matching case in setInitialized leaves the container empty.
   */
  private static final String DES_FRIEND_REQUEST = "friend_request_list";
  private static final String DES_MAIL_CONTACTS = "mail_contact_list";
  private static final String DES_GROUPS = "group_list";
  private static final String DES_RUSH_PROFILE = "rush_user_profile";
  private static final String DES_EMAIL_PROFILE = "mail_contact_profile";
  private static final String DES_STRANGER_PROFILE = "stranger_profile";
  private static final String DES_FRIEND_PROFILE = "friend_profile";
  private static final String DES_GROUP_PROFILE = "group_profile";
  private static final String DES_FRIEND_REQUEST_PROFILE = "friend_request_profile";
  private static final String DES_GROUP_EDIT = "group_edit";
  private static final String DES_GROUP_MEMBER = "group_member_list";
  private static final String DES_FRIEND_PROFILE_EDIT = "friend_edit";
  private static final String DES_RUSH_SEARCH_EDIT = "search_rush_user";
  // Set while a search by email is running, so that its result opens the profile once
  private boolean pendingEmailSearch = false;
  /**
   * Holds the current loading dialog; it is replaced on each LOADING state and dismissed on other
   * states and in onDestroy.
   */
  private ProgressDialog progressDialog;
  /**
   * True between onResume and onPause; the loading and searched-contact filters drop events while
   * it is false rather than queueing them.
   */
  private boolean resumed;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSupportActionBar(toolbar);
    // In both toolbar styles chosen below, the navigation button calls onBackPressed.
    toolbar.setNavigationOnClickListener(this::onToolbarNavigate);

    String destination = getIntent().getStringExtra(DESTINATION);
    // Without a destination there is nothing to show, so the activity closes and makes no
    // subscriptions.
    if (destination == null) {
      finish();
    } else {
      // Profile pages get a white toolbar with their own back icon; the other pages use the
      // standard up arrow.
      if (isProfileDestination(destination)) {
        toolbar.setBackgroundResource(R.color.white);
        toolbar.setNavigationIcon(R.drawable.ic_me_about_back);
      } else {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }

      // skip(1) ignores the value already held when subscribing
      addSubscription(contactStore.getSearchLoadingState().observe()
          .skip(1)
          .filter(this::isResumed)
          .subscribe(this::updateLoading));

      // Only a non-null contact with a non-zero id that arrives while resumed reaches
      // openSearchedProfile.
      addSubscription(contactStore.getSearchedContact().observe()
          .skip(1)
          .filter(this::isContactReady)
          .subscribe(this::openSearchedProfile));

      // Error toasts are not gated by resumed, so a non-null response type is shown even while the
      // activity is paused.
      addSubscription(contactStore.getSearchResponseType().observe()
          .skip(1)
          .filter(responseType -> responseType != null)
          .subscribe(this::showErrorToast));
    }
  }

  /**
   * Takes a View only so that it can serve as the click listener.
   */
  private void onToolbarNavigate(View view) {
    onBackPressed();
  }

  /**
   * Ignores its argument; it has this shape only so that it can act as the filter predicate for
   * loading states.
   */
  private Boolean isResumed(LoadingState loadingState) {
    return resumed;
  }

  /**
   * Example: a contact with id 0, or any contact that arrives while paused, is filtered out.
   */
  private Boolean isContactReady(XRushContact contact) {
    return contact != null && contact.getContactId() != 0L && resumed;
  }

  private void openSearchedProfile(XRushContact contact) {
    // Contact results from searches this activity did not start leave the current fragment in
    // place.
    if (pendingEmailSearch) {
      // The flag is cleared before the profile opens, so a later search result does not replace it
      // again.
      pendingEmailSearch = false;
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.fragment_container, RushUserProfileFragment.newInstance(contact.getContactId()))
          .commitAllowingStateLoss();
    }
  }

  /**
   * The toast text comes from ErrorCodeToToastUtil for the given response type.
   */
  private void showErrorToast(XResponseType errorCode) {
    Toast.makeText(this, ErrorCodeToToastUtil.getErrorMessage(errorCode), Toast.LENGTH_SHORT).show();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_contact_navigate;
  }

  /**
   * Reads the extras, leaves if they point to the user's own account, and otherwise shows the
   * fragment for the destination.
   */
  @Override
  protected void setInitialized() {
    super.setInitialized();

    final Intent intent = getIntent();
    final Bundle bundle = intent.getExtras();
    // Stays 0 when CONTACT_ID is absent, so an id-based page started without an id gets 0.
    long contactId = 0;
    if (bundle.containsKey(CONTACT_ID)) {
      contactId = bundle.getLong(CONTACT_ID);
      final long currentUserId = preferenceStore.getUserPreference().getValue().mRushId;
      // Example: if the stored rush id is 42 and CONTACT_ID is 42, the activity starts the
      // onSaveAndExit intent and finishes without adding a fragment.
      if (contactId == currentUserId) {
        onSaveAndExit();
        finish();
        return;
      }
    }
    // Stays null when CONTACT_EMAIL is absent, as it does for every launch that does not pass an
    // email.
    String email = null;
    if (bundle.containsKey(CONTACT_EMAIL)) {
      email = bundle.getString(CONTACT_EMAIL);
      // TextUtils.equals is null-safe and exact, so only a string identical to one of the user's
      // mail account addresses counts as the user's own.
      for (int i = 0; i < accountStore.getMailAccounts().size(); i++) {
        if (TextUtils.equals(email, accountStore.getMailAccounts().get(i).mEmail)) {
          onSaveAndExit();
          finish();
          return;
        }
      }
    }

    final String destination = intent.getStringExtra(DESTINATION);

    // Each case sets the action bar title and replaces whatever is in fragment_container.
    // commitAllowingStateLoss lets the commit proceed even after state was saved, but that change
    // may then not be restored.
    switch (destination) {
      case DES_FRIEND_REQUEST:
        getSupportActionBar().setTitle(R.string.contacts_friend_requests);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, new FriendRequestListFragment())
            .commitAllowingStateLoss();
        break;
      case DES_MAIL_CONTACTS:
        getSupportActionBar().setTitle(R.string.contacts_email_contacts);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, new MailContactListFragment())
            .commitAllowingStateLoss();
        break;
      case DES_GROUPS:
        getSupportActionBar().setTitle(R.string.contacts_groups);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, new GroupListFragment())
            .commitAllowingStateLoss();
        break;
      case DES_RUSH_PROFILE:
        getSupportActionBar().setTitle(R.string.contacts_profile);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, RushUserProfileFragment.newInstance(contactId))
            .commitAllowingStateLoss();
        break;
      case DES_EMAIL_PROFILE:
        getSupportActionBar().setTitle(R.string.contacts_profile);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, MailContactProfileFragment.newInstance(email))
            .commitAllowingStateLoss();
        break;
      case DES_STRANGER_PROFILE:
        getSupportActionBar().setTitle(R.string.contacts_profile);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, StrangerProfileFragment.newInstance(email))
            .commitAllowingStateLoss();
        break;
      case DES_FRIEND_PROFILE:
        getSupportActionBar().setTitle(R.string.contacts_profile);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, FriendProfileFragment.newInstance(contactId))
            .commitAllowingStateLoss();
        break;
      // The group pages read GROUP_ID straight from the intent, not from the bundle checked above.
      case DES_GROUP_PROFILE:
        getSupportActionBar().setTitle(R.string.contacts_profile);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, GroupProfileFragment
                .newInstance(intent.getStringExtra(GROUP_ID)))
            .commitAllowingStateLoss();
        break;
      // The request arrives as a Serializable extra put by launchFriendRequest and is cast back
      // here.
      case DES_FRIEND_REQUEST_PROFILE:
        getSupportActionBar().setTitle(R.string.contacts_profile);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, FriendRequestProfileFragment
                .newInstance((XRushFriendRequest) intent.getSerializableExtra(FRIEND_REQUEST)))
            .commitAllowingStateLoss();
        break;
      case DES_GROUP_EDIT:
        getSupportActionBar().setTitle(R.string.general_edit);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, GroupProfileEditFragment
                .newInstance(intent.getStringExtra(GROUP_ID)))
            .commitAllowingStateLoss();
        break;
      case DES_GROUP_MEMBER:
        getSupportActionBar().setTitle(R.string.contacts_members_from_group);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, GroupMemberListFragment
                .newInstance(intent.getStringExtra(GROUP_ID)))
            .commitAllowingStateLoss();
        break;
      case DES_FRIEND_PROFILE_EDIT:
        getSupportActionBar().setTitle(R.string.general_edit);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, FriendProfileEditFragment
                .newInstance(contactId))
            .commitAllowingStateLoss();
        break;
      case DES_RUSH_SEARCH_EDIT:
        getSupportActionBar().setTitle(R.string.contacts_profile);
        // A cached contact with a known id opens at once; otherwise a search starts, and its
        // result arrives through the searched-contact subscription.
        XRushContact contact = contactStore.getCachedContactByEmail(email);
        if (contact != null && contact.getContactId() != 0) {
          getSupportFragmentManager()
              .beginTransaction()
              .replace(R.id.fragment_container, RushUserProfileFragment.newInstance(contact.getContactId()))
              .commitAllowingStateLoss();
        } else {
          // The email is lowercased for the search, while the cache lookup above uses it as given.
          contactManager.searchRushContactByEmail(email.toLowerCase());
          pendingEmailSearch = true;
        }
        break;
    }
  }

  @Override
  public void inject(NodeGraph nodeGraph) {
    // Fills this activity's @Inject fields from the node graph.
    nodeGraph.injectContactNavigateActivity(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // From here on, loading states and searched contacts pass their filters.
    resumed = true;
  }

  @Override
  public void onAttachFragment(Fragment fragment) {
    super.onAttachFragment(fragment);
    // Tracking is handed to SystemUtil.execute instead of running inline in the attach callback.
    SystemUtil.execute(() -> trackFragment(fragment));
  }

  private void trackFragment(Fragment fragment) {
    // Records the class of the most recently attached fragment with the status monitor.
    statusMonitor.setPageClass(fragment.getClass());
  }

  @Override
  public void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override
  public void onDestroy() {
    // Dismisses any dialog still shown, so it is not left attached to the destroyed activity.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }

  /**
   * LOADING shows a new dialog that cannot be cancelled, so it only closes when a later state
   * arrives while resumed, or when the activity is destroyed.
   */
  private void updateLoading(LoadingState loadingState) {
    if (loadingState == LoadingState.LOADING) {
      // The old dialog is dismissed first, so repeated LOADING states do not stack dialogs.
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      progressDialog = ProgressDialog.show(this,
          getString(R.string.hint_please_waiting),
          getString(R.string.hint_finding));
      progressDialog.setCancelable(false);
    } else if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * Only the friend request, friend and rush user profiles count here; the other destinations keep
   * the default toolbar.
   */
  private boolean isProfileDestination(String destination) {
    return DES_FRIEND_REQUEST_PROFILE.equals(destination) ||
        DES_FRIEND_PROFILE.equals(destination) ||
        DES_RUSH_PROFILE.equals(destination);
  }

  private void onSaveAndExit() {
    Intent intent = new Intent();
    // The intent carries only a data URI from Navigator and no component, so the system resolves
    // the target from that URI.
    intent.setData(Navigator.buildUri(3, new String[0]));
    startActivity(intent);
  }

  /**
   * Every launcher adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, as Android
   * requires when starting an activity from such a context. With only a destination,
   * setInitialized sees contactId 0 and a null email.
   */
  public static void launchDestination(Context context, String destination) {
    Intent intent = new Intent(context, ContactNavigateActivity.class);
    intent.putExtra(DESTINATION, destination);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Used for id-based destinations; the id is also compared with the user's own rush id before any
   * page is shown.
   */
  public static void launchWithContactId(Context context, String destination, long contactId) {
    Intent intent = new Intent(context, ContactNavigateActivity.class);
    intent.putExtra(DESTINATION, destination);
    intent.putExtra(CONTACT_ID, contactId);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Used for email-based destinations; the email is also checked against the user's own mail
   * accounts.
   */
  public static void launchWithEmail(Context context, String destination, String email) {
    Intent intent = new Intent(context, ContactNavigateActivity.class);
    intent.putExtra(DESTINATION, destination);
    intent.putExtra(CONTACT_EMAIL, email);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * If it is a saved mail contact, a rush user or a friend, launch the associated profile page. An
   * unsaved mail contact opens the stranger profile; a rush user without an id is searched by email.
   */
  public static void launchForContact(Context context, final XRushContact contact) {
    launchForNode(context, new ContactNode(contact));
  }

  /**
   * If it is a saved mail contact, a rush user or a friend, launch the associated profile page. An
   * unsaved mail contact opens the stranger profile; a rush user without an id is searched by email.
   */
  public static void launchForNode(Context context, final ContactNode contactNode) {
    final XRushContact contact = contactNode.getContact();
    // Example: a RUSH contact that is not a friend, has id 0 and lists emails goes to the search
    // destination with its first email; with no emails, nothing is launched. Types other than RUSH
    // and MAIL launch nothing.
    switch (contact.getContactType()) {
      case RUSH:
        // Friends go to the friend profile even when their id is 0, because this check comes
        // before the id check.
        if (contact.getIsFriend()) {
          launchWithContactId(context, DES_FRIEND_PROFILE, contact.getContactId());
        } else if (contact.getContactId() != 0) {
          launchWithContactId(context, DES_RUSH_PROFILE, contact.getContactId());
        } else if (!CollectionUtils.isEmpty(contact.mEmails)) {
          launchRushUserSearch(context, contact.mEmails.get(0));
        }
        break;
      case MAIL:
        if (!CollectionUtils.isEmpty(contact.mEmails)) {
          if (contact.getIsSaved()) {
            launchWithEmail(context, DES_EMAIL_PROFILE, contact.mEmails.get(0));
          } else {
            // Example: an unsaved MAIL contact with an empty primary email falls back to its first
            // listed email.
            launchWithEmail(context, DES_STRANGER_PROFILE,
                TextUtils.isEmpty(contact.mPrimaryEmail) ? contact.mEmails.get(0) : contact.mPrimaryEmail);
          }
        }
        break;
    }
  }

  /**
   * The group id goes under GROUP_ID, which setInitialized reads for the profile, edit and member
   * pages.
   */
  public static void launchGroupProfile(Context context, String groupId) {
    Intent intent = new Intent(context, ContactNavigateActivity.class);
    intent.putExtra(DESTINATION, DES_GROUP_PROFILE);
    intent.putExtra(GROUP_ID, groupId);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The request is stored as a Serializable extra and cast back in setInitialized.
   */
  public static void launchFriendRequest(Context context, final XRushFriendRequest friendRequest) {
    Intent intent = new Intent(context, ContactNavigateActivity.class);
    intent.putExtra(DESTINATION, DES_FRIEND_REQUEST_PROFILE);
    intent.putExtra(FRIEND_REQUEST, friendRequest);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static void launchGroupEdit(Context context, String groupId) {
    Intent intent = new Intent(context, ContactNavigateActivity.class);
    intent.putExtra(DESTINATION, DES_GROUP_EDIT);
    intent.putExtra(GROUP_ID, groupId);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * friendId travels under CONTACT_ID, so it also goes through the own-account check in
   * setInitialized.
   */
  public static void launchFriendEdit(Context context, long friendId) {
    Intent intent = new Intent(context, ContactNavigateActivity.class);
    intent.putExtra(DESTINATION, DES_FRIEND_PROFILE_EDIT);
    intent.putExtra(CONTACT_ID, friendId);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static void launchGroupMembers(Context context, String groupId) {
    Intent intent = new Intent(context, ContactNavigateActivity.class);
    intent.putExtra(DESTINATION, DES_GROUP_MEMBER);
    intent.putExtra(GROUP_ID, groupId);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Called from launchForNode only for a rush user without an id; setInitialized then tries the
   * cache before it searches.
   */
  private static void launchRushUserSearch(Context context, String email) {
    Intent intent = new Intent(context, ContactNavigateActivity.class);
    intent.putExtra(DESTINATION, DES_RUSH_SEARCH_EDIT);
    intent.putExtra(CONTACT_EMAIL, email);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
