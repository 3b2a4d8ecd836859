/*
 * Shows a task's attendees in a sticky-header list and lets them be changed in one of two modes,
 * read from the arguments. The factory methods fill the arguments and onCreate reads them. Once
 * the base class marks content ready, the shared attendees list is filled in one of two ways: in
 * mode 1 from pickedIds resolved through the contact store, in mode 2 from the task observed in
 * the calendar store. Each list entry becomes a row delegate carrying canEdit and, in mode 2, an
 * accepted or undecided header. Picker results and row removals change pickedIds locally in mode
 * 1; in mode 2 they go through the calendar controller.
 */
package com.ralleria.ui.fragment.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.ralleria.R;
import com.ralleria.cache.list.ObservableArrayList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.calendar.CalendarController;
import com.ralleria.calendar.CalendarHelper;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.fragment.StickyHeaderListFragment;
import com.ralleria.ui.widget.calendar.AttendeesDividerDecoration;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XRushTaskOpType;
import com.weldera.rush.core.XRushTaskParticipantStatus;
import com.weldera.rush.core.XUserPreference;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 1. Two use cases:
 *  a. Create task without attendee, pick attendee in this page. Nothing is saved to the server
 *  here.
 *  b. Edit the attendees of an existing task; changes are saved to the server.
 * 2. The two cases are distinguished by the attendee mode passed in the arguments.
 */
public class CalendarAttendeeFragment extends StickyHeaderListFragment {

  private String taskId;
  private String groupId;
  /**
   * Stays -1 when the argument is absent, as it is for instances made by newTaskInstance. It is
   * only used to sort attendees in mode 1.
   */
  private long ownerId;
  /**
   * Set by bindTask in mode 2 only. getStatusLabel and the controller add and remove calls read
   * it, so they rely on bindTask having run first.
   */
  private XRushTask task;
  /**
   * The list passed in through the arguments, edited in place in mode 1 and returned by getMail.
   * It holds contact ids as strings for RUSH contacts and first email addresses for other
   * contacts.
   */
  private ArrayList<String> pickedIds;

  @Inject
  CalendarStore calendarStore;

  @Inject
  ContactStore contactStore;

  @Inject
  PersonalPreferenceStore preferenceStore;

  private MenuItem addMenuItem;

  /**
   * The adapter from applyScrollLoading wraps this list and turns each entry into a row through
   * createConverter. setAll, addAll and remove here are what change the screen.
   */
  private final ObservableArrayList<XRushContact> attendees = new ObservableArrayList<>();
  /**
   * Its message subscription is opened in onStart and closed in onStop.
   */
  private final CalendarController calendarController = new CalendarController();

  private String acceptedLabel;
  private String undecidedLabel;

  /**
   * Read both for the add menu item's visibility and, at delegate creation, for each row. A row
   * built earlier keeps the value it was built with.
   */
  private boolean canEdit = false;
  // 1: picking attendees for a new task, 2: editing the attendees of an existing task
  private int attendeeMode = 1;

  @Override
  protected UnbindableList<StickyHeaderBindingDelegate> applyScrollLoading() {
    return new ObservableListAdapter<>(attendees, createConverter());
  }

  public CalendarAttendeeFragment() {
    // Without this, onCreateOptionsMenu is not called and the add item never appears.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    taskId = getArguments().getString("task_id");
    groupId = getArguments().getString("group_id");
    ownerId = getArguments().getLong("owner_id", -1L);
    pickedIds = getArguments().getStringArrayList("picked_ids");
    attendeeMode = getArguments().getInt("attendee_mode");
    acceptedLabel = getContext().getResources().getString(R.string.calendar_accepted);
    undecidedLabel = getContext().getResources().getString(R.string.calendar_attendees_undecided);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    detachSwipeRefresh();

    recyclerView.addItemDecoration(new AttendeesDividerDecoration(getContext()));
  }

  @Override
  public void onStart() {
    super.onStart();
    calendarController.subscribeMessages();
  }

  @Override
  public void onStop() {
    super.onStop();
    calendarController.unsubscribe();
  }

  @Override
  protected void markContentReady() {
    super.markContentReady();
    // Attendees are loaded only after the base class has marked the content ready.
    applySwipeRefresh();
  }

  private void applySwipeRefresh() {
    // Mode 2 rebinds on every task the observable emits; the subscription is added through
    // addSubscription. Mode 1 resolves the picked ids once and always allows editing.
    if (attendeeMode == 2) {
      addSubscription(calendarStore.getTaskObservable(taskId)
                          .subscribe(task -> bindTask(task)));
    } else {
      ArrayList<XRushContact> contacts = contactStore.resolveContactsById(pickedIds);
      canEdit = true;
      attendees.setAll(CalendarHelper.sortAttendees(contacts, ownerId));
    }
  }

  private void bindTask(XRushTask task) {
    this.task = task;
    // Only the task owner may add or remove attendees. Delegates built from attendees read canEdit,
    // so it is set before the list is filled.
    canEdit = this.task.getOwnerContact().getContactId() == ((XUserPreference)preferenceStore.getUserPreference().getValue()).getRushId();
    if (addMenuItem != null) {
      addMenuItem.setVisible(canEdit);
    }
    // Sorted with the owner's contact id. In mode 1 the ownerId argument is used for this instead.
    attendees.setAll(CalendarHelper.sortAttendees(buildAttendeeList(this.task), this.task.getOwnerContact().getContactId()));
  }

  /**
   * Puts accepted participants before undecided ones and skips the owner. A participant counts as
   * accepted when any status matches it with mIsAdded set. Example: RUSH participants owner, B and
   * C plus email x, where only C has an added status, gives [C, B, x]. Within each group, RUSH
   * contacts come before email contacts.
   */
  private List<XRushContact> buildAttendeeList(XRushTask task) {
    List<XRushContact> list = new ArrayList<>();
    List<XRushContact> acceptedList = new ArrayList<>();
    List<XRushContact> undecidedList = new ArrayList<>();
    // The labelled continue moves to the next participant at the first matching added status, so
    // each participant entry is added only once.
    outer:
    for (XRushContact contact : task.getParticipants().getRushContacts()) {
      if (contact.getContactId() == task.getOwnerContact().getContactId()) {
        continue;
      }
      for (XRushTaskParticipantStatus status : task.getParticipantStatus()) {
        if (status.mRushContact.getContactId() == contact.getContactId() && status.mIsAdded) {
          acceptedList.add(contact);
          continue outer;
        }
      }
      undecidedList.add(contact);
    }
    emailOuter:
    for (XRushContact contact : task.getParticipants().getEmailContacts()) {
      // Email participants have no contact id and are matched by their first email. A status whose
      // contact has no email is skipped.
      for (XRushTaskParticipantStatus status : task.getParticipantStatus()) {
        if (status.getRushContact().getEmails().isEmpty()) {
          continue;
        }
        // TextUtils.equals also counts two null first emails as equal.
        if (TextUtils.equals(contact.getEmails().get(0), status.getRushContact().getEmails().get(0))
            && status.mIsAdded) {
          acceptedList.add(contact);
          continue emailOuter;
        }
      }
      undecidedList.add(contact);
    }
    // Accepted entries come first; sortAttendees then gets this combined order.
    list.addAll(acceptedList);
    list.addAll(undecidedList);
    return list;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_add_attendee, menu);

    addMenuItem = menu.findItem(R.id.menu_add_attendee);
    // Uses canEdit as it stands when the menu is inflated. bindTask updates the item if the task
    // arrives later.
    addMenuItem.setVisible(canEdit);
    // Each click on the add item opens the picker.
    RxMenuItem.clicks(addMenuItem)
        .subscribe(v -> onAddClicked(v));
  }

  private void onAddClicked(Void v) {
    openPicker();
  }

  /**
   * Splits the current attendees by contact type so the picker can exclude them. RUSH contacts are
   * passed as contact ids and others by first email. Without a group, only the RUSH ids are
   * excluded.
   */
  private void openPicker() {
    ArrayList<XRushContact> rushContactList = new ArrayList<>();
    ArrayList<XRushContact> emailContactList = new ArrayList<>();
    CalendarHelper.splitContactsByType(attendees.asList(), rushContactList, emailContactList);

    long[] rushParticipants = new long[rushContactList.size()];
    for (int i = 0; i < rushParticipants.length; i++) {
      rushParticipants[i] = rushContactList.get(i).getContactId();
    }

    String[] emailParticipants = new String[emailContactList.size()];
    for (int i = 0; i < emailParticipants.length; i++) {
      emailParticipants[i] = emailContactList.get(i).getEmails().get(0);
    }
    if (TextUtils.isEmpty(groupId)) {
      // The same request code 100 is matched in onActivityResult.
      ContactPickerActivity.startExcludingIds(this, 100, rushParticipants);
    } else {
      ContactPickerActivity.startForGroupExcluding(this, 100, groupId, rushParticipants, emailParticipants);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results, and results for other request codes, are ignored.
    if (resultCode == Activity.RESULT_OK && requestCode == 100) {
      // This local list shadows the pickedIds field, which is why the field is reached through
      // this.pickedIds below.
      ArrayList<String> pickedIds = (ArrayList<String>) data.getSerializableExtra("picked_contacts");
      if (!CollectionUtils.isEmpty(pickedIds)) {
        ArrayList<XRushContact> pickedParticipants = contactStore.resolveContactsById(pickedIds);
        // The picked contacts are shown at once in both modes, before any server result in mode 2.
        attendees.addAll(pickedParticipants);

        if (attendeeMode == 1) {
          this.pickedIds.addAll(pickedIds);
        } else {
          calendarController.addParticipants(getContext(), task, pickedParticipants,
              new CalendarController.Callback() {
                @Override public void onTaskResult(XRushTask task, boolean success) {
                  // Only a failed MODIFY result shows a toast; every other result and a cancel are
                  // silent.
                  if (task.getOpType() == XRushTaskOpType.MODIFY && !success) {
                    Toast.makeText(getContext(), R.string.error_server_error, Toast.LENGTH_SHORT).show();
                  }
                }
                @Override public void onCancel() {
                }
              });
        }
      }
    }
  }

  @Override protected int hasScrollLoading() {
    return R.layout.sticky_header_group;
  }

  /**
   * Mode 2 instance: no owner id or picked ids are passed, so ownerId stays -1 and the attendees
   * come from the task.
   */
  public static CalendarAttendeeFragment newTaskInstance(String taskId, String groupId) {
    Bundle data = new Bundle();
    data.putString("task_id", taskId);
    data.putString("group_id", groupId);
    data.putInt("attendee_mode", 2);
    CalendarAttendeeFragment fragment = new CalendarAttendeeFragment();
    fragment.setArguments(data);
    return fragment;
  }

  /**
   * Mode 1 instance: the given ids are the starting selection, and the owner id is used for
   * sorting.
   */
  public static CalendarAttendeeFragment newPickerInstance(ArrayList<String> attendees, String groupId, long ownerId) {
    Bundle data = new Bundle();
    data.putStringArrayList("picked_ids", attendees);
    data.putInt("attendee_mode", 1);
    data.putString("group_id", groupId);
    data.putLong("owner_id", ownerId);
    CalendarAttendeeFragment fragment = new CalendarAttendeeFragment();
    fragment.setArguments(data);
    return fragment;
  }

  private ObservableListAdapter.Converter<XRushContact, StickyHeaderBindingDelegate> createConverter() {
    return attendee -> createAttendeeDelegate(attendee);
  }

  /**
   * The header is only built in mode 2, because getStatusLabel reads the task. canEdit is copied
   * in now, so it must be set before the list is filled.
   */
  private StickyHeaderBindingDelegate createAttendeeDelegate(XRushContact contact) {
    // 33, 2 and 18 are data-binding variable ids
    StickyHeaderBindingDelegate delegate = new StickyHeaderBindingDelegate(
        R.layout.card_attendee,
        attendeeMode == 2 ? new StickyHeaderBindingDelegate.HeaderItemBindingDelegate(33, getStatusLabel(contact)) : null);
    delegate.putValue(2, contact);
    delegate.putValue(18, canEdit);

    delegate.putClickListener(R.id.delete_container, createRemoveClickListener(contact));
    delegate.putClickListener(R.id.attendee_item, createItemClickListener(contact));

    return delegate;
  }

  private View.OnClickListener createItemClickListener(XRushContact invitation) {
    return v -> openContact(invitation, v);
  }

  /* package */ final void openContact(XRushContact contact, View v) {
    ContactNavigateActivity.launchForContact(getContext(), contact);
  }

  private View.OnClickListener createRemoveClickListener(XRushContact invitation) {
    return v -> removeAttendee(invitation, v);
  }

  private void removeAttendee(XRushContact contact, View v) {
    if (attendeeMode == 1) {
      // Mode 1 removes the row here and then drops the matching entry from pickedIds: the id
      // string for a RUSH contact, otherwise the first email.
      attendees.remove(contact);

      if (contact.getContactType() == ContactType.RUSH) {
        pickedIds.remove(String.valueOf(contact.getContactId()));
      } else {
        pickedIds.remove(contact.getEmails().get(0));
      }
    } else {
      // Mode 2 does not change the attendees list here; the removal is sent through the
      // controller.
      calendarController.removeParticipant(getContext(), task, contact,
          new CalendarController.Callback() {
        @Override public void onTaskResult(XRushTask task, boolean success) {
          if (task.getOpType() == XRushTaskOpType.MODIFY && !success) {
            Toast.makeText(getContext(), R.string.error_server_error, Toast.LENGTH_SHORT).show();
          }
        }
        @Override public void onCancel() {
        }
      });
    }
  }

  /**
   * Returns the accepted label at the first status with mIsAdded that matches the contact,
   * otherwise the undecided label. RUSH contacts match by contact id, others by first email. A
   * status with no emails never matches an email contact.
   */
  private String getStatusLabel(XRushContact contact) {
    // Owner is already filtered out. Email participants have no contact id and are matched by
    // their first email, as in buildAttendeeList.
    for (XRushTaskParticipantStatus status : task.getParticipantStatus()) {
      if ((contact.getContactType() == ContactType.RUSH
          ? status.mRushContact.getContactId() == contact.getContactId()
          : !status.mRushContact.getEmails().isEmpty()
              && TextUtils.equals(contact.getEmails().get(0), status.mRushContact.getEmails().get(0)))
          && status.mIsAdded) {
        return acceptedLabel;
      }
    }
    return undecidedLabel;
  }

  @Override public void inject(NodeGraph graph) {
    graph.injectCalendarAttendeeFragment(this);
  }

  /**
   * Returns the live pickedIds list, including all the additions and removals made in mode 1.
   */
  public ArrayList<String> getMail() {
    return pickedIds;
  }
}
