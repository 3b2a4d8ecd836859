/*
 * Turns calendar task operations into calendar chat messages and reports whether each message was
 * delivered. Each public operation first checks the network and opens a progress dialog through
 * beginRequest. It then sets the task's operation type and operating contact and sends the message
 * through the chat manager. Results arrive only after subscribeMessages has been called: messages
 * from the calendar store are filtered by the pending task id, and a DELIVERED or FAILED status
 * goes to the stored Callback before reset clears the request. Only one request is tracked at a
 * time, because starting another one resets the previous one.
 */
package com.ralleria.calendar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralleria.R;
import com.ralleria.application.UserContext;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.utils.Clock;
import com.ralleria.utils.CollectionUtils;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XRushTaskOpType;
import com.weldera.rush.core.XRushTaskParticipants;
import com.weldera.rush.core.XRushTaskType;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class CalendarController implements InjectableNode {

    /**
     * Package-visible so the members injector in this package can assign it; this field and the
     * ones below are null until inject runs in the constructor.
     */
    ICalendarManager calendarManager;

    IChatManager chatManager;

    PersonalPreferenceStore preferenceStore;

    CalendarStore calendarStore;

    ContactStore contactStore;

    AppStatusMonitor statusMonitor;


    /**
     * Holds the message-status subscription made by subscribeMessages; unsubscribe clears it, and
     * a later subscribeMessages call can add a new one.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final CompositeSubscription resetSubscriptions = new CompositeSubscription();

    /**
     * Callback and task id of the one request in progress; both are null when nothing is pending,
     * and reset clears them together.
     */
    private Callback callback;
    private String pendingTaskId;
    /**
     * Dialog shown while a request waits for its delivery status; cancelling it reports onCancel
     * and ends the request.
     */
    private ProgressDialog progressDialog;

    /**
     * Injection happens here, so a controller is ready to use as soon as it is constructed.
     */
    public CalendarController() {
        inject(UserContext.getNodeGraph(this));
    }

    /**
     * Must be called before any operation whose result the caller needs, since otherwise no
     * delivery status ever reaches onMessageStatusChanged.
     */
    public void subscribeMessages() {

        subscriptions.add(calendarStore.getMessageObservable()
                .observe()
                .filter(this::matchesTask)
                .subscribe(this::onMessageStatusChanged));

    }

    /**
     * Keeps only messages whose task id equals the pending one, compared with TextUtils.equals,
     * which accepts null on either side without throwing.
     */
    final Boolean matchesTask(XRushMessage message) {

        return TextUtils.equals(message.getRushTask().getTaskId(), pendingTaskId);

    }

    /**
     * Only these two final statuses end a request; any other send status is ignored, leaving the
     * dialog open and the callback waiting.
     */
    private void onMessageStatusChanged(XRushMessage message) {

        if (message.getMessageSendStatus() == XRushMessageSendStatus.DELIVERED) {

            callback.onTaskResult(message.getRushTask(), true);
            reset();
        } else if (message.getMessageSendStatus() == XRushMessageSendStatus.FAILED) {

            callback.onTaskResult(message.getRushTask(), false);
            reset();
        }

    }

    /**
     * Sends a QUIT operation for the task, attributed to the contact found by the rush id in the
     * stored user preference.
     */
    public void quit(Context context, XRushTask task, Callback callback) {

        if (!checkNetwork(context)) {

            return;
        }

        beginRequest(context, task.getTaskId(), callback);

        task.mOpType = XRushTaskOpType.QUIT;
        task.mOpContact = contactStore.getContactByRushId(
                preferenceStore.getUserPreference().getValue().getRushId());

        XRushMessage message = chatManager.createNewCalendarMessage(task, getGroupIdOrEmpty(task),
                preferenceStore.getUserPreference().getValue().getRushId());
        chatManager.sendMessage(message);
    }

    /**
     * Same flow as quit, but marks the task as ACCEPT.
     */
    public void accept(Context context, XRushTask task, Callback callback) {

        if (!checkNetwork(context)) {

            return;
        }

        beginRequest(context, task.getTaskId(), callback);

        task.mOpType = XRushTaskOpType.ACCEPT;
        task.mOpContact = contactStore.getContactByRushId(
                preferenceStore.getUserPreference().getValue().getRushId());

        XRushMessage message = chatManager.createNewCalendarMessage(task, getGroupIdOrEmpty(task),
                preferenceStore.getUserPreference().getValue().getRushId());
        chatManager.sendMessage(message);
    }

    /**
     * Sends the same QUIT operation type as quit, through the same steps.
     */
    public void leave(Context context, XRushTask task, Callback callback) {

        if (!checkNetwork(context)) {

            return;
        }

        beginRequest(context, task.getTaskId(), callback);

        task.mOpType = XRushTaskOpType.QUIT;
        task.mOpContact = contactStore.getContactByRushId(
                preferenceStore.getUserPreference().getValue().getRushId());

        XRushMessage message = chatManager.createNewCalendarMessage(task, getGroupIdOrEmpty(task),
                preferenceStore.getUserPreference().getValue().getRushId());
        chatManager.sendMessage(message);
    }

    /**
     * Builds a new personal task from copiedTask instead of changing it, so the source task is
     * only read. The copy keeps the times, title, note, type, full-day, classify and mail fields,
     * and records the source id in mRefTaskId.
     */
    public void copyTask(Context context, XRushTask copiedTask, Callback callback) {

        if (!checkNetwork(context)) {

            return;
        }

        // Server time is used both as the creation time and as the createTask argument, so the
        // copy is dated by the server clock rather than the device.
        long now = Clock.getServerTime();

        XRushTask task = calendarManager.createTask("", now, copiedTask.getStartTime());
        task.mCreateTime = now;
        task.mOpType = XRushTaskOpType.CREATE;
        task.mGroupId = "";
        task.mIsGroup = false;
        task.mIsOwnerJoin = true;
        task.mStartTime = copiedTask.mStartTime;
        task.mEndTime = copiedTask.mEndTime;
        task.mTitle = copiedTask.mTitle;
        task.mNote = copiedTask.mNote;
        task.mRushTaskType = copiedTask.mRushTaskType;
        // The user from the stored preference owns the copy and is also its operating contact,
        // whoever owned the source.
        task.mOwnerContact = contactStore.getContactByRushId(
                preferenceStore.getUserPreference().getValue().getRushId());
        task.mIsFullDay = copiedTask.mIsFullDay;
        task.mClassify = copiedTask.mClassify;
        task.mRefTaskId = copiedTask.mTaskId;
        task.mMailUid = copiedTask.mMailUid;
        task.mMailSubject = copiedTask.mMailSubject;

        task.mOpContact = task.mOwnerContact;

        // Called only after the new task exists, because the pending id must be the copy's id; a
        // status for the source task's id would not match.
        beginRequest(context, task.getTaskId(), callback);

        // The copy is a personal task, so it is sent with an empty group id, not into the copied
        // task's group.
        XRushMessage message = chatManager.createNewCalendarMessage(task, getGroupIdOrEmpty(task),
                preferenceStore.getUserPreference().getValue().getRushId());
        chatManager.sendMessage(message);
    }

    /**
     * Overwrites the task's times, title, note, full-day flag and classify. It then queues the
     * removed and added contacts, split by type, onto the task's remove and add participant lists
     * before sending a MODIFY.
     */
    public void modifyTask(Context context, XRushTask task, long startTime, long endTime, String title,
                           String note, ArrayList<XRushContact> removedList,
                           ArrayList<XRushContact> addList, boolean isFullDay,
                           boolean classify, Callback callback) {

        if (!checkNetwork(context)) {

            return;
        }

        beginRequest(context, task.getTaskId(), callback);

        task.mStartTime = startTime;
        task.mEndTime = endTime;
        task.mTitle = title;
        task.mIsFullDay = isFullDay;
        task.mNote = note;
        task.mClassify = CalendarHelper.findClassify(classify, calendarManager);
        ArrayList<XRushContact> removedRushList = new ArrayList<>();
        ArrayList<XRushContact> removedEmailList = new ArrayList<>();

        // splitContactsByType fills the two temporary lists, which are then appended to the task
        // as they are, with no containsContact check.
        CalendarHelper.splitContactsByType(removedList, removedRushList, removedEmailList);
        task.getRemoveParticipant().getRushContacts().addAll(removedRushList);
        task.getRemoveParticipant().getEmailContacts().addAll(removedEmailList);


        ArrayList<XRushContact> addRushList = new ArrayList<>();
        ArrayList<XRushContact> addEmailList = new ArrayList<>();

        CalendarHelper.splitContactsByType(addList, addRushList, addEmailList);
        task.getAddParticipants().getRushContacts().addAll(addRushList);
        task.getAddParticipants().getEmailContacts().addAll(addEmailList);

        task.mOpContact = contactStore.getContactByRushId(
                preferenceStore.getUserPreference().getValue().getRushId());
        task.mOpType = XRushTaskOpType.MODIFY;

        XRushMessage message = chatManager.createNewCalendarMessage(task, getGroupIdOrEmpty(task),
                preferenceStore.getUserPreference().getValue().getRushId());
        chatManager.sendMessage(message);
    }

    /**
     * Creates a new EVENT task owned by the user from the stored preference; a non-empty groupId
     * makes it a group task. Example: groupId "" gives a personal task whose message goes to
     * defaultGroupId, while groupId "g1" gives a group task sent to the task's own group id.
     */
    public void createTask(Context context, String groupId, final long createTime, long startTime,
                           long endTime, String title, String note,
                           ArrayList<XRushContact> contacts, boolean isFullDay,
                           boolean classify, String defaultGroupId,
                           String mailUid, String mailSubject, Callback callback) {

        if (!checkNetwork(context)) {

            return;
        }

        XRushTask task = calendarManager.createTask(groupId, createTime, startTime);
        task.mStartTime = startTime;
        task.mEndTime = endTime;
        task.mCreateTime = createTime;
        task.mGroupId = groupId;
        task.mIsGroup = !TextUtils.isEmpty(groupId);
        task.mTitle = title;
        task.mNote = note;
        task.mRushTaskType = XRushTaskType.EVENT;
        task.mOwnerContact = contactStore.getContactByRushId(
                preferenceStore.getUserPreference().getValue().getRushId());
        task.mIsFullDay = isFullDay;
        task.mOpType = XRushTaskOpType.CREATE;
        task.mIsOwnerJoin = true;
        task.mClassify = CalendarHelper.findClassify(classify, calendarManager);
        task.mMailSubject = mailSubject;
        task.mMailUid = mailUid;

        task.mOpContact = task.mOwnerContact;

        ArrayList<XRushContact> rushList = new ArrayList<>();
        ArrayList<XRushContact> emailList = new ArrayList<>();

        // In a group task the owner is listed first among the rush participants, ahead of the
        // supplied contacts.
        if (task.mIsGroup) {

            rushList.add(task.mOwnerContact);
        }

        // When CollectionUtils.isEmpty reports no contacts, the participants are just the owner
        // for a group task, or nobody for a personal task.
        if (!CollectionUtils.isEmpty(contacts)) {

            CalendarHelper.splitContactsByType(contacts, rushList, emailList);
        }

        task.mParticipants = new XRushTaskParticipants(rushList, emailList);

        String targetGroupId = task.mIsGroup ? task.getGroupId() : defaultGroupId;

        // The pending id is the new task's id, so it is the delivery status of this message that
        // ends the request.
        beginRequest(context, task.getTaskId(), callback);

        XRushMessage message = chatManager.createNewCalendarMessage(task, targetGroupId,
                preferenceStore.getUserPreference().getValue().getRushId());
        chatManager.sendMessage(message);
    }

    /**
     * Each contact of type RUSH goes to the task's rush add list, and every other type goes to its
     * email add list. Contacts already listed are skipped, so overlapping contacts across repeated
     * calls are added only once.
     */
    public void addParticipants(Context context, XRushTask task, List<XRushContact> contacts, Callback callback) {

        if (!checkNetwork(context)) {

            return;
        }

        beginRequest(context, task.getTaskId(), callback);

        task.mOpType = XRushTaskOpType.MODIFY;

        for (XRushContact contact : contacts) {

            if (contact.getContactType() == ContactType.RUSH) {

                if (!containsContact(task.getAddParticipants().getRushContacts(), contact)) {
                    task.getAddParticipants().getRushContacts().add(contact);
                }
            } else {

                if (!containsContact(task.getAddParticipants().getEmailContacts(), contact)) {
                    task.getAddParticipants().getEmailContacts().add(contact);
                }
            }
        }

        task.mOpContact = contactStore.getContactByRushId(
                preferenceStore.getUserPreference().getValue().getRushId());

        XRushMessage message = chatManager.createNewCalendarMessage(task, getGroupIdOrEmpty(task),
                preferenceStore.getUserPreference().getValue().getRushId());

        chatManager.sendMessage(message);
    }

    /**
     * Mirror of addParticipants for a single contact, queued on the remove lists instead.
     */
    public void removeParticipant(Context context, XRushTask task, XRushContact contact, Callback callback) {

        if (!checkNetwork(context)) {
            return;
        }

        beginRequest(context, task.getTaskId(), callback);

        task.mOpType = XRushTaskOpType.MODIFY;

        if (contact.getContactType() == ContactType.RUSH) {

            if (!containsContact(task.getRemoveParticipant().getRushContacts(), contact)) {
                task.getRemoveParticipant().getRushContacts().add(contact);
            }
        } else {

            if (!containsContact(task.getRemoveParticipant().getEmailContacts(), contact)) {
                task.getRemoveParticipant().getEmailContacts().add(contact);
            }
        }

        task.mOpContact = contactStore.getContactByRushId(
                preferenceStore.getUserPreference().getValue().getRushId());

        XRushMessage message = chatManager.createNewCalendarMessage(task, getGroupIdOrEmpty(task),
                preferenceStore.getUserPreference().getValue().getRushId());
        chatManager.sendMessage(message);
    }

    // Contacts are compared by their string form
    private boolean containsContact(ArrayList<XRushContact> currentList, XRushContact contact) {

        // Linear scan that returns on the first match, and false for an empty list.
        for (XRushContact c : currentList) {

            if (TextUtils.equals(c.toString(), contact.toString())) {

                return true;
            }
        }

        return false;
    }

    /**
     * Marks the task as DELETE and sends it; the result comes back through the same status path as
     * every other operation.
     */
    public void deleteTask(Context context, XRushTask task, Callback callback) {

        if (!checkNetwork(context)) {

            return;
        }

        beginRequest(context, task.getTaskId(), callback);

        task.mOpType = XRushTaskOpType.DELETE;
        task.mOpContact = contactStore.getContactByRushId(
                preferenceStore.getUserPreference().getValue().getRushId());


        XRushMessage message = chatManager.createNewCalendarMessage(task, getGroupIdOrEmpty(task),
                preferenceStore.getUserPreference().getValue().getRushId());
        chatManager.sendMessage(message);
    }

    /**
     * When offline it shows a short toast and returns false, and the caller then returns before
     * beginRequest, so the callback is never called for that attempt.
     */
    private boolean checkNetwork(Context context) {

        if (!statusMonitor.isNetworkAvailable()) {

            Toast.makeText(context, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void beginRequest(Context context, String taskId, Callback callback) {

        // Runs first so that a request still in progress loses its callback and dialog; that
        // request's later status no longer matches the new pending id.
        reset();

        this.callback = callback;
        this.pendingTaskId = taskId;
        progressDialog = new ProgressDialog(context);
        // Cancelling the dialog, for example with the back button, calls onCancelled with the
        // callback of this request.
        progressDialog.setOnCancelListener(di -> onCancelled(callback, di));
        progressDialog.show();

    }

    private void onCancelled(Callback callback, DialogInterface dialog) {

        // The null check covers a caller that passed no callback; reset then dismisses the dialog
        // and drops the pending id, so a late status is ignored.
        if (callback != null) {
            callback.onCancel();
        }
        reset();
    }

    @Override
    public void inject(NodeGraph component) {
        component.injectCalendarController(this);
    }

    /**
     * Called at the start and end of every request; when nothing is pending it only resets fields
     * that are already null.
     */
    private void reset() {

        pendingTaskId = null;
        callback = null;

        if (progressDialog != null) {

            progressDialog.dismiss();
            progressDialog = null;
        }

        resetSubscriptions.clear();
    }

    /**
     * Clears only the message subscription; any pending request, with its callback and dialog,
     * stays in place.
     */
    public void unsubscribe() {

        subscriptions.clear();
    }

    private String getGroupIdOrEmpty(XRushTask task) {

        // Personal tasks are sent with an empty group id, and group tasks to their own group.
        return task.mIsGroup ? task.getGroupId() : "";
    }

    /**
     * Receives the outcome of one request: onTaskResult with true on DELIVERED or false on FAILED,
     * or onCancel when the progress dialog is cancelled.
     */
    public interface Callback {

        void onCancel();

        void onTaskResult(XRushTask task, boolean success);
    }
}
