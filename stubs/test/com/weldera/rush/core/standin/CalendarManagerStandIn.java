// Stands in for the native calendar manager (ICalendarManager.CppProxy of librushcore_android,
// which syncs calendar tasks through the chat server). Tasks live in memory, each user's copies
// apart; they are created, changed and left through the calendar messages that the chat manager
// sends, and each change reaches the copies of everyone on the task.
package com.weldera.rush.core.standin;

import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XRushTaskClassify;
import com.weldera.rush.core.XRushTaskClassifyType;
import com.weldera.rush.core.XRushTaskOpType;
import com.weldera.rush.core.XRushTaskParticipantStatus;
import com.weldera.rush.core.XRushTaskParticipants;
import com.weldera.rush.core.XRushTaskProp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarManagerStandIn implements ICalendarManager {
    private final ApiStandIn api;
    private final Map<String, XRushTask> tasks = new LinkedHashMap<>();
    /** The engine's built-in classifies, which the app looks up by name. */
    private final ArrayList<XRushTaskClassify> classifies = new ArrayList<>();
    /** The ids of others' tasks that this user saved to their own calendar. */
    private final Set<String> saved = new LinkedHashSet<>();

    CalendarManagerStandIn(ApiStandIn api) {
        this.api = api;
        classifies.add(new XRushTaskClassify(1, "work", XRushTaskClassifyType.SYSTEM));
        classifies.add(new XRushTaskClassify(2, "private", XRushTaskClassifyType.CUSTOM));
    }

    private static XRushTaskParticipants participants() {
        return new XRushTaskParticipants(new ArrayList<>(), new ArrayList<>());
    }

    private static boolean same(XRushContact a, XRushContact b) {
        return a.mContactId != 0 ? a.mContactId == b.mContactId : a.mEmails.equals(b.mEmails);
    }

    /** The users a task reaches: its owner, its Rush participants and, for a group task, the group's members. */
    private Set<Long> reach(XRushTask task) {
        Set<Long> users = new LinkedHashSet<>();
        users.add(task.mOwnerContact.mContactId);
        for (XRushContact contact : task.mParticipants.mRushContacts) {
            users.add(contact.mContactId);
        }
        XRushGroup group = task.mIsGroup ? api.contacts.getGroupById(task.mGroupId) : null;
        if (group != null) {
            users.add(group.mOwnerId);
            for (XRushContact member : group.mRushContacts) {
                users.add(member.mContactId);
            }
            for (XRushContact member : group.mMailContacts) {
                users.add(member.mContactId);
            }
        }
        users.remove(0L);
        return users;
    }

    /**
     * Applies a task carried by the logged-in user's sent calendar message to every copy it
     * reaches, as the chat server syncs it: the users it reached before and after the change. The
     * owner's DELETE drops the owner's copy and leaves the others cancelled; anyone else's DELETE
     * drops their own copy only. Returns the users reached.
     */
    Set<Long> apply(XRushTask sent) {
        long me = api.myRushId();
        XRushTask task = ApiStandIn.copy(sent);
        XRushTask held = tasks.get(task.mTaskId);
        if (saves(task)) {
            saved.add(task.mRefTaskId);
            hold(tasks.get(task.mRefTaskId), me, true);
            return new LinkedHashSet<>(Arrays.asList(me));
        }
        Set<Long> users = held != null ? reach(held) : new LinkedHashSet<>();
        boolean owner = task.mOwnerContact.mContactId == me;
        switch (task.mOpType) {
            case CREATE:
                break;
            case DELETE:
                task.mIsDelete = true;
                break;
            case QUIT:
                saved.remove(task.mTaskId);
                task.mParticipants.mRushContacts.removeIf(contact -> contact.mContactId == me);
                task.mParticipantStatus.removeIf(status -> status.mRushContact.mContactId == me);
                break;
            default:
                // ACCEPT, MODIFY and IGNORE take the task as sent, with the participants added and
                // removed by this change folded in; ACCEPT adds the accepter's status.
                if (task.mOpType == XRushTaskOpType.ACCEPT && task.mParticipantStatus.stream().noneMatch(status -> status.mRushContact.mContactId == me)) {
                    task.mParticipantStatus.add(new XRushTaskParticipantStatus(api.contacts.getContactInfoByRushId(me), true));
                }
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
                break;
        }
        Set<Long> kept = reach(task);
        if (task.mIsDelete) {
            kept = owner ? new LinkedHashSet<>(users) : new LinkedHashSet<>();
            kept.remove(me);
            users.retainAll(kept);
        }
        users.addAll(kept);
        users.add(me);
        for (long user : users) {
            api.user(user).calendar.hold(task, user, kept.contains(user));
        }
        return users;
    }

    /** A copy of a task the user holds (its mRefTaskId) saves that task to the user's own calendar. */
    boolean saves(XRushTask task) {
        return task.mOpType == XRushTaskOpType.CREATE && tasks.containsKey(task.mRefTaskId);
    }

    /**
     * Keeps (or drops) the user's copy of the task, with the user's own contact marked as theirs
     * and in the calendar of a user invited to it or who saved it; the app hears of it while the
     * user is logged in.
     */
    private void hold(XRushTask changed, long user, boolean kept) {
        XRushTask task = ApiStandIn.copy(changed);
        List<XRushContact> contacts = new ArrayList<>(Arrays.asList(task.mUserContact, task.mOwnerContact, task.mOpContact));
        contacts.addAll(task.mParticipants.mRushContacts);
        task.mParticipantStatus.forEach(status -> contacts.add(status.mRushContact));
        for (XRushContact contact : contacts) {
            if (contact != null && (contact.mContactId == user || contact.mContactStatus == ContactStatus.CONTACT_STATUS_ME)) {
                contact.mContactStatus = contact.mContactId == user ? ContactStatus.CONTACT_STATUS_ME : ContactStatus.CONTACT_STATUS_NONE;
            }
        }
        task.mIsSaved = task.mOwnerContact.mContactId != user && task.mParticipants.mRushContacts.stream().anyMatch(contact -> contact.mContactId == user)
                || saved.contains(task.mTaskId);
        ArrayList<XRushTask> added = new ArrayList<>();
        ArrayList<XRushTask> updated = new ArrayList<>();
        ArrayList<XRushTask> deleted = new ArrayList<>();
        XRushTask held = kept ? tasks.put(task.mTaskId, task) : tasks.remove(task.mTaskId);
        // Saved no more, it leaves the user's own calendar: the app drops the copy it held, then takes it anew.
        boolean unsaved = kept && held != null && held.mIsSaved && !task.mIsSaved;
        if (kept) {
            (held != null && !unsaved ? updated : added).add(task);
        } else if (held != null) {
            // As the app held it, so that it leaves the lists it was in.
            deleted.add(held);
        }
        if (api.calendar == this) {
            if (unsaved) {
                api.calendar(o -> o.onTaskUpdate(task.mGroupId, new ArrayList<>(), new ArrayList<>(), ApiStandIn.copy(new ArrayList<>(Arrays.asList(held)))));
            }
            api.calendar(o -> o.onTaskUpdate(task.mGroupId, ApiStandIn.copy(added), ApiStandIn.copy(updated), ApiStandIn.copy(deleted)));
        }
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
        task.mProp = XRushTaskProp.NORMAL;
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
