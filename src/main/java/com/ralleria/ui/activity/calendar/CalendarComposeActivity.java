/*
 * Lets the user compose a new calendar event, or edit an existing one, with a title, start and end
 * times, an all-day switch, a work or personal choice, notes and attendees. onCreate first wires
 * the listeners in setupViews, then restoreState fills the form, either from a saved Bundle or
 * from the launch Intent. In edit mode (mode 1) it also subscribes to the task by ID and refills
 * the form whenever a task arrives. Attendees live in two places that are kept in step by hand:
 * pickedAttendees holds ID or email strings that are exchanged with the picker screens, and
 * calendarAvatarLayout holds the resolved contacts that are actually submitted. Confirm sends
 * createTask or modifyTask through calendarController. Its callback closes the screen on success,
 * and the controller's message subscription is active only between onStart and onStop.
 */
package com.ralleria.ui.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.ralleria.R;
import com.ralleria.calendar.CalendarController;
import com.ralleria.calendar.CalendarHelper;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.widget.CalendarAvatarLayout;
import com.ralleria.ui.widget.CalendarTimeView;
import com.ralleria.ui.widget.RushTimePickerDialog;
import com.ralleria.ui.widget.RushTimePickerDialog.OnTimePickListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.ralleria.utils.Clock;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.DateUtil;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.SystemUtil;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XRushTaskClassifyType;
import com.weldera.rush.core.XRushTaskOpType;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

import rx.functions.Action1;

public class CalendarComposeActivity extends ActivityNode {

    /**
     * Request code for ContactPickerActivity; the attendee screen uses the literal 101 instead,
     * and onActivityResult tells the two results apart by these codes.
     */
    private static final int CONTACT_PICKER_REQUEST_CODE = 100;

    /**
     * Created with the activity; onStart and onStop subscribe and unsubscribe its messages, so
     * task results reach callback only while the screen is started.
     */
    private final CalendarController calendarController = new CalendarController();

    /**
     * -1 means no default participant, and addDefaultParticipant skips any work in that case.
     */
    private long defaultParticipant = -1;
    /**
     * 0 creates a new task and any other value edits one; only startEditTask sets it to 1.
     */
    private int mode = 0;
    private String chatId;
    /**
     * Set only on a fresh launch, to seed the two time views; after that, the views hold the times
     * that are read and saved.
     */
    private long startTime;
    private long endTime;
    /**
     * For RUSH contacts the entry is the contact ID, and for other contacts it is their first
     * email. contactStore.resolveContactsById turns the whole list back into contacts after each
     * picker result.
     */
    private ArrayList<String> pickedAttendees = new ArrayList<>();
    private String groupId;
    private String mailId;
    private String mailSubject;
    private String taskId;
    /**
     * Stays null until the edit-mode subscription delivers a task; while it is null, updateTask
     * does nothing and the attendee screen gets -1 as the owner ID.
     */
    private XRushTask task;
    /**
     * Read only from the Intent on a fresh launch and may be null, for example through
     * startWithGroup.
     */
    private CalendarDay day;

    /**
     * Filled by the generated ViewBinder, so these fields must stay non-private.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.calendar_edit_text) EditText editText;

    @Bind(R.id.calendar_start_time_layout) View startTimeLayout;
    @Bind(R.id.calendar_end_time_layout) View endTimeLayout;
    @Bind(R.id.calendar_time_start) CalendarTimeView startTimeView;
    @Bind(R.id.calendar_time_end) CalendarTimeView endTimeView;
    @Bind(R.id.all_day_event) Switch allDayEvent;

    @Bind(R.id.calendar_work_rb) RadioButton workCalendar;
    @Bind(R.id.calendar_personal_rb) RadioButton personalCalender;

    @Bind(R.id.calendar_attendee) View attendeeView;
    @Bind(R.id.calendar_notes) View notesView;
    @Bind(R.id.calendar_avatar_layout) CalendarAvatarLayout calendarAvatarLayout;

    @Bind(R.id.calendar_notes_layout) View calendarNotesLayout;
    @Bind(R.id.calendar_edit_note) EditText notesEditText;
    @Bind(R.id.calendar_notes_clear) View notesClearView;

    @Bind(R.id.calendar_notes_divider) View calendarNotesDivider;
    @Bind(R.id.calendar_last_divider) View lastDivider;

    @Bind(R.id.avatar_top_divider) View topDivider;
    @Bind(R.id.calendar_notes_mask) View maskView;

    @Inject ContactStore contactStore;
    @Inject CalendarStore calendarStore;
    @Inject PersonalPreferenceStore preferenceStore;

    /**
     * Only task results act here; onCancel deliberately ignores cancellation.
     */
    private final CalendarController.Callback callback = new CalendarController.Callback() {

        @Override
        public void onCancel() {
        }

        @Override
        public void onTaskResult(XRushTask task, boolean successful) {
            // Results for op types other than CREATE and MODIFY fall through with no effect.
            if (task.getOpType() == XRushTaskOpType.CREATE || task.getOpType() == XRushTaskOpType.MODIFY) {
                if (successful) {
                    InputMethodUtil.hideSoftInput(editText);
                    // On success, the keyboard is hidden first and finish runs 200 ms later
                    // through SystemUtil.postDelayed; on failure the screen stays open and a short
                    // toast is shown.
                    SystemUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishActivity();
                        }
                    }, 200);
                } else {
                    Toast.makeText(CalendarComposeActivity.this, R.string.error_server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }

        // A member of the anonymous callback that forwards to the activity's finish.
        void finishActivity() {
            finish();
        }
    };

    /**
     * Sets the new start, and if the current end is not after it, moves the end to one hour past
     * the new start. For example, picking 23:30 when the end is 22:00 gives an end of 00:30 on the
     * next day, because Calendar.add rolls the date over.
     */
    private final OnTimePickListener startTimePickListener = new OnTimePickListener() {
        @Override
        public void onTimePick(DatePicker view, long time) {
            startTimeView.setTime(time);
            if (endTimeView.isNotAfter(time)) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time);
                c.add(Calendar.HOUR_OF_DAY, 1);
                endTimeView.setTime(c.getTimeInMillis());
            }
        }
    };

    /**
     * Takes the picked end as-is; onEndTimeClick already limits the dialog's earliest date to the
     * current start.
     */
    private final OnTimePickListener endTimePickListener = new OnTimePickListener() {
        @Override
        public void onTimePick(DatePicker view, long time) {
            endTimeView.setTime(time);
        }
    };

    /**
     * setupViews must run before restoreState, so that restored values reach the listeners. For
     * example, restoring all_day=true reaches applyAllDay, and restoring the title refreshes the
     * confirm icon.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setupViews();

        restoreState(bundle);
    }

    /**
     * The saved-Bundle branch restores the visible form and the context fields but not startTime
     * or endTime. The fresh branch reads the launch extras and computes a one-hour default slot.
     * Both branches then start the edit-mode load if it applies.
     */
    private void restoreState(Bundle bundle) {
        if (bundle != null) {
            groupId = bundle.getString("group_id", "");
            // Even when restoring, the default participant is taken from the launch Intent, as on
            // first launch.
            defaultParticipant = getIntent().getLongExtra("default_participant", -1);
            editText.setText(bundle.getString("subject"));
            String noteText = bundle.getString("note");
            // The notes section is reopened only when the saved note has text; an empty note
            // leaves it hidden.
            if (!TextUtils.isEmpty(noteText)) {
                calendarNotesLayout.setVisibility(View.VISIBLE);
                notesEditText.setText(noteText);
                updateDividers();
            }
            startTimeView.setTime(bundle.getLong("start_time"));
            endTimeView.setTime(bundle.getLong("end_time"));
            allDayEvent.setChecked(bundle.getBoolean("all_day"));
            // Both buttons are set explicitly from one flag, so exactly one of them ends up
            // checked after a restore.
            boolean isWork = bundle.getBoolean("is_work");

            workCalendar.setChecked(isWork);
            personalCalender.setChecked(!isWork);

            // A null list means no attendees were saved, so the default participant is added again
            // instead of restoring pickedAttendees.
            ArrayList<XRushContact> attendees = (ArrayList<XRushContact>) bundle.getSerializable("attendees");
            if (attendees != null) {
                calendarAvatarLayout.setContactList(attendees);
                pickedAttendees = bundle.getStringArrayList("picked_attendees");
            } else {
                addDefaultParticipant();
            }
            mode = bundle.getInt("mode", 0);
            taskId = bundle.getString("task_id");
            chatId = bundle.getString("chat_id", "");
            mailSubject = bundle.getString("mailSubject", "");
            mailId = bundle.getString("mailId", "");
        } else {
            // A null day is passed straight to CalendarHelper.getDefaultEventStart.
            day = getIntent().getParcelableExtra("current_day");
            groupId = getIntent().getStringExtra("group_id");
            defaultParticipant = getIntent().getLongExtra("default_participant", -1);
            addDefaultParticipant();
            startTime = CalendarHelper.getDefaultEventStart(day);

            startTimeView.setTime(startTime);
            // The default event lasts one hour, so a default start of 14:00 gives an end of 15:00.
            endTime = startTime + DateUtil.MILLIS_PER_HOUR;
            endTimeView.setTime(endTime);

            mailId = getIntent().getStringExtra("mailId");
            mailSubject = getIntent().getStringExtra("mailSubject");
            chatId = getIntent().getStringExtra("chat_id");
            mode = getIntent().getIntExtra("mode", 0);
            taskId = getIntent().getStringExtra("task_id");
        }

        // Loading needs both mode 1 and a non-empty taskId, and the subscription is registered
        // through addSubscription. Each emitted task is cast and refills the form through
        // onTaskLoaded.
        if ((mode == 1) && !TextUtils.isEmpty(taskId)) {
            addSubscription(calendarStore.getTaskObservable(taskId).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    onTaskLoaded((XRushTask)o);
                }
            }));
        }
    }

    /**
     * Null emissions are ignored; a real task is kept for updateTask and for the attendee diffs.
     */
    private void onTaskLoaded(XRushTask task) {
        if (task == null) {
            return;
        }
        this.task = task;
        fillFromTask(this.task);
    }

    /**
     * Replaces the avatar list with the single resolved contact and appends its key to
     * pickedAttendees. A contact that cannot be resolved changes nothing.
     */
    private void addDefaultParticipant() {
        if (defaultParticipant != -1) {
            XRushContact contact = contactStore.resolveContact(String.valueOf(defaultParticipant));
            if (contact != null) {
                ArrayList<XRushContact> contacts = new ArrayList<>();
                contacts.add(contact);
                calendarAvatarLayout.setContactList(contacts);
                if (contact.getContactType() == ContactType.RUSH) {
                    pickedAttendees.add(String.valueOf(contact.getContactId()));
                } else {
                    pickedAttendees.add(String.valueOf(contact.getEmails().get(0)));
                }
            }
        }
    }

    /**
     * The work choice is derived from the task: work is checked only when the classify type is
     * SYSTEM. The note, when present, opens the notes section in the same state that onNotesClick
     * produces. pickedAttendees is rebuilt from scratch, RUSH participants first and then email
     * participants, and the same order is used for the avatar contacts.
     */
    private void fillFromTask(XRushTask task) {
        editText.setText(task.getTitle());
        allDayEvent.setChecked(task.getIsFullDay());
        boolean isWork = (task.mClassify.mType == XRushTaskClassifyType.SYSTEM);
        workCalendar.setChecked(isWork);
        personalCalender.setChecked(!isWork);
        if (!TextUtils.isEmpty(task.getNote())) {
            calendarNotesLayout.setVisibility(View.VISIBLE);
            notesView.setEnabled(false);
            maskView.setVisibility(View.VISIBLE);
            notesEditText.setText(task.getNote());
            updateDividers();
        }

        ArrayList<XRushContact> contacts = new ArrayList<>();

        pickedAttendees.clear();
        ArrayList<XRushContact> xRushContacts = task.getParticipants().getRushContacts();
        for (XRushContact contact : xRushContacts) {
            pickedAttendees.add(String.valueOf(contact.getContactId()));
            contacts.add(contact);
        }

        ArrayList<XRushContact> emailContacts = task.getParticipants().getEmailContacts();
        for (XRushContact contact : emailContacts) {
            pickedAttendees.add(String.valueOf(contact.getEmails().get(0)));
        }
        contacts.addAll(emailContacts);
        // The avatars, with the task owner's ID, and the dividers are refreshed only when the task
        // has at least one participant.
        if (!CollectionUtils.isEmpty(contacts)) {
            calendarAvatarLayout.setContacts(contacts, task.getOwnerContact().getContactId());
            updateDividers();
        }

        startTimeView.setTime(task.getStartTime());
        endTimeView.setTime(task.getEndTime());
        // The all-day flag is applied to both time views directly, in addition to the switch's own
        // listener.
        startTimeView.setAllDay(task.getIsFullDay());
        endTimeView.setAllDay(task.getIsFullDay());
    }

    /**
     * Inflates the toolbar menu and attaches every click, text and check listener. Each handler
     * only forwards to a named method below.
     */
    private void setupViews() {
        toolbar.inflateMenu(R.menu.menu_calendar_compose);
        final MenuItem item = toolbar.getMenu().findItem(R.id.action_comfirm);
        RxMenuItem.clicks(item).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onConfirmClick(aVoid);
            }
        });

        RxTextView.afterTextChangeEvents(editText).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                onTitleChanged(item, textViewAfterTextChangeEvent);
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        toolbar.setTitle(R.string.calendar_new_event);

        RxView.clicks(attendeeView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onAttendeeClick(aVoid);
            }
        });

        RxView.clicks(notesView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onNotesClick(aVoid);
            }
        });

        RxView.clicks(notesClearView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onNotesClearClick(aVoid);
            }
        });

        RxView.clicks(calendarAvatarLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onAvatarLayoutClick(aVoid);
            }
        });

        workCalendar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onWorkCheckedChanged(buttonView, isChecked);
            }
        });

        personalCalender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onPersonalCheckedChanged(buttonView, isChecked);
            }
        });

        RxCompoundButton.checkedChanges(allDayEvent).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean b) {
                applyAllDay(b);
            }
        });

        RxView.clicks(startTimeLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onStartTimeClick(aVoid);
            }
        });

        RxView.clicks(endTimeLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onEndTimeClick(aVoid);
            }
        });

        editText.setHint(" " + editText.getHint());
    }

    /**
     * Mode 0 creates a new task; any other mode modifies the loaded task.
     */
    final void onConfirmClick(Void click) {
        if (mode == 0) {
            saveNewTask();
        } else {
            updateTask();
        }
    }

    private void onTitleChanged(MenuItem item, TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
        updateConfirmIcon(item);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    final void onAttendeeClick(Void click) {
        pickContacts();
    }

    /**
     * Opens the notes section, then disables the notes entry and shows the mask so it cannot be
     * opened twice; onNotesClearClick undoes all three steps.
     */
    final void onNotesClick(Void click) {
        calendarNotesLayout.setVisibility(View.VISIBLE);
        notesView.setEnabled(false);
        maskView.setVisibility(View.VISIBLE);
        updateDividers();
    }

    /**
     * Emptying the text first means a later save sends an empty note, since the note is trimmed in
     * saveNewTask and updateTask.
     */
    final void onNotesClearClick(Void click) {
        notesEditText.setText("");
        calendarNotesLayout.setVisibility(View.GONE);
        updateDividers();
        notesView.setEnabled(true);
        maskView.setVisibility(View.GONE);
    }

    /**
     * Request code 101 returns a full replacement attendee list. The owner ID is -1 until an
     * edit-mode task has loaded.
     */
    final void onAvatarLayoutClick(Void click) {
        CalendarAttendeeActivity.startForResult(this, pickedAttendees, groupId,  task == null ? -1 :
                task.getOwnerContact().getContactId(), 101);
    }

    /**
     * Unchecking the other button keeps at most one of work and personal checked. The nested
     * setChecked(false) re-enters the other listener with isChecked false, which does nothing, so
     * the two listeners do not loop.
     */
    final void onWorkCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            personalCalender.setChecked(false);
        }
    }

    private void onPersonalCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            workCalendar.setChecked(false);
        }
    }

    private void applyAllDay(Boolean isChecked) {
        startTimeView.setAllDay(isChecked);
        endTimeView.setAllDay(isChecked);
    }

    /**
     * The start dialog lets the user go back as far as one year before the current time.
     */
    private void onStartTimeClick(Void click) {
        showTimePicker(startTimePickListener, System.currentTimeMillis() - DateUtil.MILLIS_PER_YEAR,
                startTimeView.getTimeInMillis(), startTimeView.isAllDay());
    }

    /**
     * The end dialog's earliest date is the current start time.
     */
    private void onEndTimeClick(Void click) {
        showTimePicker(endTimePickListener, startTimeView.getTimeInMillis(),
                endTimeView.getTimeInMillis(), endTimeView.isAllDay());
    }

    /**
     * Without a group, every current avatar contact's ID is excluded from the picker. With a
     * group, RUSH contacts are excluded by ID and email contacts by their first email. Both paths
     * return through CONTACT_PICKER_REQUEST_CODE.
     */
    private void pickContacts() {
        if (TextUtils.isEmpty(groupId)) {
            long[] selectedIds = new long[calendarAvatarLayout.getContactList().size()];
            for (int i = 0; i < calendarAvatarLayout.getContactList().size(); i++) {
                XRushContact contact = calendarAvatarLayout.getContactList().get(i);
                selectedIds[i] = (contact.getContactId());
            }
            ContactPickerActivity.startExcludingIdsFromActivity(this, CONTACT_PICKER_REQUEST_CODE, selectedIds);
        } else {
            ArrayList<XRushContact> rushContacts = new ArrayList<>();
            ArrayList<XRushContact> emailContacts = new ArrayList<>();
            CalendarHelper.splitContactsByType(calendarAvatarLayout.getContactList(), rushContacts, emailContacts);
            long[] selectedIds = new long[rushContacts.size()];
            for (int i = 0; i < rushContacts.size(); i++) {
                selectedIds[i] = rushContacts.get(i).getContactId();
            }

            String[] emails = new String[emailContacts.size()];
            for (int i = 0; i < emailContacts.size(); i++) {
                emails[i] = emailContacts.get(i).getEmails().get(0);
            }
            ContactPickerActivity.startForGroupExcludingFromActivity(this, CONTACT_PICKER_REQUEST_CODE, groupId, selectedIds, emails);
        }
    }

    /**
     * Uses the trimmed title, so a title of only spaces shows the disabled icon. The item stays
     * clickable, and the save methods repeat the same check.
     */
    private void updateConfirmIcon(MenuItem item) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            item.setIcon(R.drawable.ic_general_navigationbar_ok_right_disabled);
        } else {
            item.setIcon(R.drawable.ic_general_navigationbar_ok_right_normal);
        }
    }

    /**
     * The trimmed title only gates the call; the title is sent untrimmed and the note is sent
     * trimmed.
     */
    private void saveNewTask() {
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            calendarController.createTask(this,
                groupId,
                Clock.getServerTime(),
                startTimeView.getTimeInMillis(),
                endTimeView.getTimeInMillis(),
                editText.getText().toString(),
                notesEditText.getText().toString().trim(),
                calendarAvatarLayout.getContactList(),
                allDayEvent.isChecked(),
                workCalendar.isChecked(),
                chatId,
                mailId,
                mailSubject,
                callback);
        }
    }

    /**
     * Modifying needs a loaded task and a non-blank title. Participants are sent as removed and
     * added diffs rather than as a full list.
     */
    private void updateTask() {
        if (task != null && !TextUtils.isEmpty(editText.getText().toString().trim())) {
            calendarController.modifyTask(this, task,
                startTimeView.getTimeInMillis(),
                endTimeView.getTimeInMillis(),
                editText.getText().toString(),
                notesEditText.getText().toString().trim(),
                getRemovedContacts(),
                getAddedContacts(),
                allDayEvent.isChecked(),
                workCalendar.isChecked(),
                callback);
        }
    }

    /**
     * A contact counts as added when it matches neither the task's RUSH participants nor its email
     * participants. This relies on task being non-null.
     */
    private ArrayList<XRushContact> getAddedContacts() {
        ArrayList<XRushContact> addedContacts = new ArrayList<>();
        ArrayList<XRushContact> contacts = calendarAvatarLayout.getContactList();
        for (XRushContact contact : contacts) {
            if (!containsContact(task.getParticipants().getRushContacts(), contact)
            && !containsContact(task.getParticipants().getEmailContacts(), contact)) {
                addedContacts.add(contact);
            }
        }

        return addedContacts;
    }

    /**
     * Checks both participant lists against the avatar list, so a participant that the user
     * removed from either type is reported.
     */
    private ArrayList<XRushContact> getRemovedContacts() {
        ArrayList<XRushContact> removedContacts = new ArrayList<>();
        ArrayList<XRushContact> rushContacts = task.getParticipants().getRushContacts();
        for (XRushContact contact : rushContacts) {
            if (!containsContact(calendarAvatarLayout.getContactList(), contact)) {
                removedContacts.add(contact);
            }
        }

        ArrayList<XRushContact> emailContacts = task.getParticipants().getEmailContacts();
        for (XRushContact contact : emailContacts) {
            if (!containsContact(calendarAvatarLayout.getContactList(), contact)) {
                removedContacts.add(contact);
            }
        }

        return removedContacts;
    }

    /**
     * Matches by comparing toString values, and returns on the first match, so duplicates count
     * once.
     */
    private boolean containsContact(ArrayList<XRushContact> contacts, XRushContact contact) {
        for (XRushContact c : contacts) {
            if (TextUtils.equals(c.toString(), contact.toString())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Results other than RESULT_OK are ignored. The contact picker appends its picks to
     * pickedAttendees, while the attendee screen (101) replaces the list. Either way the whole
     * list is resolved again and shown, with the owner ID passed only when editing a loaded task.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == CONTACT_PICKER_REQUEST_CODE) {
                ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("picked_contacts");
                pickedAttendees.addAll(list);
                ArrayList<XRushContact> contacts = contactStore.resolveContactsById(pickedAttendees);
                if (mode == 0 || task == null) {
                    calendarAvatarLayout.setContactList(contacts);
                } else {
                    calendarAvatarLayout.setContacts(contacts, task.getOwnerContact().getContactId());
                }
                updateDividers();
            } else if (requestCode == 101) {
                pickedAttendees = data.getStringArrayListExtra("attendee_list");
                ArrayList<XRushContact> contacts = contactStore.resolveContactsById(pickedAttendees);
                if (mode == 0 || task == null) {
                    calendarAvatarLayout.setContactList(contacts);
                } else {
                    calendarAvatarLayout.setContacts(contacts, task.getOwnerContact().getContactId());
                }
                updateDividers();
            }
        }
    }

    /**
     * Called after any change to the avatar or notes visibility, so the three dividers follow
     * those two sections.
     */
    private void updateDividers() {
        // Notes divider only when both sections are visible; outer dividers unless both are gone
        if (calendarAvatarLayout.getVisibility() == View.VISIBLE && calendarNotesLayout.getVisibility() == View.VISIBLE) {
            calendarNotesDivider.setVisibility(View.VISIBLE);
            lastDivider.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
        } else if (calendarAvatarLayout.getVisibility() == View.GONE && calendarNotesLayout.getVisibility() == View.GONE) {
            calendarNotesDivider.setVisibility(View.GONE);
            lastDivider.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
        } else {
            // Reached when exactly one section is visible, for example avatars shown and notes
            // gone: the middle divider hides and the outer two stay.
            calendarNotesDivider.setVisibility(View.GONE);
            lastDivider.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Launches in create mode with no group, chat, mail or default participant; the empty strings
     * keep those fields non-null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CalendarComposeActivity.class);
        intent.putExtra("group_id", "");
        intent.putExtra("chat_id", "");
        intent.putExtra("mailId", "");
        intent.putExtra("mailSubject", "");
        context.startActivity(intent);
    }

    /**
     * The contact ID becomes the default attendee through addDefaultParticipant.
     */
    public static void startWithParticipant(Context context, String chatId, long contactId) {
        Intent intent = new Intent(context, CalendarComposeActivity.class);
        intent.putExtra("group_id", "");
        intent.putExtra("default_participant", contactId);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("mailId", "");
        intent.putExtra("mailSubject", "");
        context.startActivity(intent);
    }

    /**
     * Passes a null day, so the default start comes from
     * CalendarHelper.getDefaultEventStart(null).
     */
    public static void startWithGroup(Context context, String groupId, String chatId) {
        startForDay(context, groupId, chatId, null);
    }

    public static void startForDay(Context context, String groupId, String chatId, CalendarDay day) {
        Intent intent = new Intent(context, CalendarComposeActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("current_day", day);
        intent.putExtra("mailId", "");
        intent.putExtra("mailSubject", "");
        context.startActivity(intent);
    }

    public static void startFromMail(Context context, String mailId, String mailSubject) {
        Intent intent = new Intent(context, CalendarComposeActivity.class);
        intent.putExtra("group_id", "");
        intent.putExtra("chat_id", "");
        intent.putExtra("mailId", mailId);
        intent.putExtra("mailSubject", mailSubject);
        context.startActivity(intent);
    }

    /**
     * mode 1 together with task_id starts the task load. No mail extras are set, so mailId and
     * mailSubject stay null on a fresh launch.
     */
    public static void startEditTask(Context context, String taskId, String chatId, String groupId) {
        Intent intent = new Intent(context, CalendarComposeActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("group_id", groupId);
        intent.putExtra("mode", 1);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_compose;
    }

    /**
     * Pairs with onStop, so the controller's messages are received only while the screen is
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        calendarController.subscribeMessages();
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectCalendarComposeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        calendarController.unsubscribe();
    }

    /**
     * Saves the form, the launch context and pickedAttendees for restoreState; attendees are saved
     * as the avatar layout's contact list.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("subject", editText.getText().toString());
        outState.putBoolean("all_day", allDayEvent.isChecked());
        outState.putString("note", notesEditText.getText().toString());
        outState.putLong("start_time", startTimeView.getTimeInMillis());
        outState.putLong("end_time", endTimeView.getTimeInMillis());
        outState.putBoolean("is_work", workCalendar.isChecked());
        outState.putSerializable("attendees", calendarAvatarLayout.getContactList());
        outState.putString("group_id", groupId);
        outState.putInt("mode", mode);
        outState.putString("task_id", taskId);
        outState.putLong("default_participant", defaultParticipant);
        outState.putString("chat_id", chatId);
        outState.putString("mailId", mailId);
        outState.putString("mailSubject", mailSubject);
        outState.putStringArrayList("picked_attendees", pickedAttendees);
    }

    /**
     * Builds a new dialog on each call from the earliest allowed date, the current time, the
     * listener that receives the pick and the all-day flag.
     */
    private void showTimePicker(OnTimePickListener timePickListener,long mindate,
        long curtime, boolean allDay) {
        RushTimePickerDialog timePickerDialog = new RushTimePickerDialog(this, mindate,
            curtime, timePickListener, allDay);
        timePickerDialog.show();
    }
}
