// Stands in for the native calendar manager (ICalendarManager.CppProxy of librushcore_android,
// which syncs calendar tasks through the chat server). Tasks live in memory; they are created,
// changed and left through the calendar messages that the chat manager sends.
package com.weldera.rush.core.standin;

import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XRushTaskClassify;
import com.weldera.rush.core.XRushTaskClassifyType;
import com.weldera.rush.core.XRushTaskOpType;
import com.weldera.rush.core.XRushTaskParticipants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CalendarManagerStandIn implements ICalendarManager {
    private final ApiStandIn api;
    private final Map<String, XRushTask> tasks = new LinkedHashMap<>();
    /** The engine's built-in classifies, which the app looks up by name. */
    private final ArrayList<XRushTaskClassify> classifies = new ArrayList<>();

    CalendarManagerStandIn(ApiStandIn api) {
        this.api = api;
        classifies.add(new XRushTaskClassify(1, "work", XRushTaskClassifyType.SYSTEM));
        classifies.add(new XRushTaskClassify(2, "private", XRushTaskClassifyType.SYSTEM));
    }

    private static XRushTaskParticipants participants() {
        return new XRushTaskParticipants(new ArrayList<>(), new ArrayList<>());
    }

    private static boolean same(XRushContact a, XRushContact b) {
        return a.mContactId != 0 ? a.mContactId == b.mContactId : a.mEmails.equals(b.mEmails);
    }

    /** Applies (a copy of) a task carried by a sent calendar message and reports the change. */
    void apply(XRushTask sent) {
        XRushTask task = ApiStandIn.copy(sent);
        ArrayList<XRushTask> added = new ArrayList<>();
        ArrayList<XRushTask> updated = new ArrayList<>();
        ArrayList<XRushTask> deleted = new ArrayList<>();
        XRushTask held = tasks.get(task.mTaskId);
        switch (task.mOpType) {
            case CREATE:
                tasks.put(task.mTaskId, task);
                added.add(task);
                break;
            case DELETE:
                task.mIsDelete = true;
                tasks.remove(task.mTaskId);
                deleted.add(task);
                break;
            case QUIT:
                if (held != null) {
                    held.mParticipants.mRushContacts.removeIf(contact -> contact.mContactId == api.myRushId());
                    updated.add(held);
                }
                break;
            default:
                // ACCEPT, MODIFY and IGNORE take the task as sent, with the participants added and
                // removed by this change folded in.
                if (task.mParticipants != null && task.mAddParticipants != null) {
                    task.mParticipants.mRushContacts.addAll(task.mAddParticipants.mRushContacts);
                    task.mParticipants.mEmailContacts.addAll(task.mAddParticipants.mEmailContacts);
                    for (XRushContact gone : task.mRemoveParticipant.mRushContacts) {
                        task.mParticipants.mRushContacts.removeIf(contact -> same(contact, gone));
                    }
                    for (XRushContact gone : task.mRemoveParticipant.mEmailContacts) {
                        task.mParticipants.mEmailContacts.removeIf(contact -> same(contact, gone));
                    }
                    task.mAddParticipants = participants();
                    task.mRemoveParticipant = participants();
                }
                task.mVersion++;
                tasks.put(task.mTaskId, task);
                (held != null ? updated : added).add(task);
                break;
        }
        api.calendar(o -> o.onTaskUpdate(task.mGroupId, ApiStandIn.copy(added), ApiStandIn.copy(updated), ApiStandIn.copy(deleted)));
    }

    @Override
    public XRushTask createTask(String taskText, long startTime, long dueTime) {
        XRushTask task = new XRushTask();
        task.mOpType = XRushTaskOpType.CREATE;
        task.mTaskId = api.newId("task");
        task.mTitle = taskText;
        task.mCreateTime = System.currentTimeMillis();
        task.mStartTime = startTime;
        task.mEndTime = dueTime;
        task.mUserContact = api.contacts.getContactInfoByRushId(api.myRushId());
        task.mOwnerContact = task.mUserContact;
        task.mParticipants = participants();
        task.mAddParticipants = participants();
        task.mRemoveParticipant = participants();
        task.mFiles = new ArrayList<>();
        task.mParticipantStatus = new ArrayList<>();
        return task;
    }

    @Override
    public ArrayList<XRushTaskClassify> getRushTaskClassify() {
        return ApiStandIn.copy(classifies);
    }

    /** The app passes a group id (empty: every task) and the start and end of the time span. */
    @Override
    public long loadTasks(String lastTaskId, long lastSortValue, long localTimeOffset, boolean flag) {
        long id = api.token();
        ArrayList<XRushTask> found = new ArrayList<>();
        for (XRushTask task : tasks.values()) {
            boolean inGroup = lastTaskId.isEmpty() || lastTaskId.equals(task.mGroupId);
            boolean inSpan = (lastSortValue == 0 || task.mEndTime >= lastSortValue)
                    && (localTimeOffset == 0 || task.mStartTime <= localTimeOffset);
            if (inGroup && inSpan) {
                found.add(task);
            }
        }
        found.sort((a, b) -> Long.compare(a.mStartTime, b.mStartTime));
        ArrayList<XRushTask> answer = ApiStandIn.copy(found);
        api.calendar(o -> o.onLoadTasksComplete(id, lastTaskId, lastSortValue, localTimeOffset, answer, true));
        return id;
    }

    @Override
    public long loadTaskByTaskId(String taskId) {
        long id = api.token();
        XRushTask task = tasks.containsKey(taskId) ? ApiStandIn.copy(tasks.get(taskId)) : null;
        api.calendar(o -> o.onLoadTaskByTaskIdComplete(id, taskId, task, task != null));
        return id;
    }
}
