/*
 * Keeps calendar state for observers and updates it from flux actions dispatched to onAction. Each
 * task lives in one StoreField keyed by task id, so observers of an id see the latest copy from
 * any load, update or single fetch. Date-range lists live in Mapping objects, pooled by
 * CalendarListFilter, and each Mapping has its own loading state. A Mapping must already exist
 * through getMapping when a list load arrives, because results for a filter without one are
 * dropped. Separate fields hold the single-load state, the last delivered calendar message and the
 * reminder message.
 */
package com.ralleria.calendar;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ralleria.application.RushStore;
import com.ralleria.cache.ObservableRef;
import com.ralleria.cache.ObservableRefsPool;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.injections.user.store.StoreGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.model.LoadingState;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.FilterSortedListWrapper;
import com.ralleria.utils.SortedList;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageType;
import com.weldera.rush.core.XRushTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CalendarStore extends RushStore {

    ICalendarManager calendarManager;

    IPreferenceManager preferenceManager;

    /**
     * Supplies the latest_calendar_closed time, which decides whether an incoming calendar message
     * becomes the reminder.
     */
    Preference preference;

    private final StoreField<XRushMessage> messageField = StoreField.create();

    private final ObservableRefsPool<CalendarListFilter, Mapping> listPool =
            new ObservableRefsPool<>();

    /**
     * One field per task id. Handlers set a new value on an existing field and don't replace the
     * field, so observables already handed out keep getting updates.
     */
    private final Map<String, StoreField<XRushTask>> taskFields = new ArrayMap<>();

    private final StoreField<LoadingState> loadingField = StoreField.of(LoadingState.IDLE);

    /**
     * Starts empty and only ever receives a calendar message dated after latest_calendar_closed.
     */
    private final StoreField<XRushMessage> reminderField = StoreField.of(null);

    public CalendarStore() {
        this.registerPool(listPool);
    }

    @Override
    public void onAction(Action action) {
        // Action types not listed are ignored; a failed send goes to the same handler as a
        // delivery, so messageField shows the message either way.
        switch (action.type) {
            case "message_delivered":
                handleMessageDelivered(action);
                break;

            case "message_send_failed":
                handleMessageDelivered(action);
                break;

            case "calendar_load":
                handleLoad(action);
                break;

            case "calendar_update":
                handleUpdate(action);
                break;

            case "calendar_load_single":
                handleLoadSingle(action);
                break;

            case "calendar_load_latest":
                handleLatestCalendar(action);
                break;

            case "message_received":
                handleMessageReceived(action);
                break;
            case "calendar_load_task_update":
                updateTask(action);
                break;
        }
    }

    /**
     * Upserts one task: it creates the task's field the first time the id is seen, and otherwise
     * sets the new value on the existing field. The load and update handlers repeat this pattern.
     * A null payload is ignored.
     */
    private void updateTask(Action action) {
        XRushTask task = (XRushTask) action.getData("data");
        if (task != null) {
            StoreField<XRushTask> taskField = taskFields.get(task.getTaskId());
            if (taskField == null) {
                taskField = StoreField.of(task);
                taskFields.put(task.getTaskId(), taskField);
            } else {
                taskField.setValue(task);
            }
        }
    }

    /**
     * The batch is scanned in order, so when several calendar messages qualify, the last
     * qualifying one in list order wins, not the newest. Example: with a closed time of 500 and
     * messages dated 400, 700, 600, the reminder ends up as the 600 message. When nothing is
     * stored, the closed time reads 0.
     */
    private void handleMessageReceived(Action action) {
        List<XRushMessage> messages = (List<XRushMessage>) action.getData("data_list");

        if (!CollectionUtils.isEmpty(messages)) {
            for (XRushMessage message : messages) {
                if (message.getMessageType() == XRushMessageType.CALENDAR) {
                    if (message.getDate() > preference.getLong(
                            "latest_calendar_closed", 0L)) {
                        reminderField.setValue(message);
                    }
                }
            }
        }
    }

    private void handleLatestCalendar(Action action) {
        // Only state 1 is handled: the message's task is upserted like any other load, and the
        // message itself may become the reminder.
        if (action.getState() == 1) {
            XRushMessage calendarMsg = (XRushMessage) action.getData("data");

            XRushTask calendar = calendarMsg.getRushTask();

            StoreField<XRushTask> taskField =
                    taskFields.get(calendar.getTaskId());
            if (taskField == null) {
                taskField = StoreField.of(calendar);
                taskFields.put(calendar.getTaskId(), taskField);
            } else {
                taskField.setValue(calendar);
            }

            if (calendarMsg.getDate() > preference.getLong(
                    "latest_calendar_closed", 0L)) {
                reminderField.setValue(calendarMsg);
            }
        }
    }


    private void handleLoadSingle(Action action) {
        // State codes map to the shared loadingField: 2 gives ERROR, 4 gives LOADING, and 3 or 1
        // give IDLE. Any other code leaves the field unchanged, and only state 1 carries a task to
        // store.
        switch (action.getState()) {

            case 2:
                loadingField.setValue(LoadingState.ERROR);
                break;

            case 4:
                loadingField.setValue(LoadingState.LOADING);
                break;

            case 3:
                loadingField.setValue(LoadingState.IDLE);
                break;

            case 1:
                loadingField.setValue(LoadingState.IDLE);
                break;
        }

        if (action.getState() == 1) {
            XRushTask calendarTask = (XRushTask) action.getData("data");
            StoreField<XRushTask> taskField =
                    taskFields.get(calendarTask.getTaskId());
            if (taskField == null) {
                taskField = StoreField.of(calendarTask);
                taskFields.put(calendarTask.getTaskId(), taskField);
            } else {
                taskField.setValue(calendarTask);
            }
        }
    }

    private void handleLoad(Action action) {
        // The filter is rebuilt with mineOnly false and userId 0, so only a Mapping registered
        // under an equal filter receives these results.
        CalendarListFilter filter = buildFilter(action);
        Mapping mapping = listPool.get(filter);
        if (mapping == null) {
            return;
        }

        switch (action.getState()) {

            case 2:
                mapping.loadingField.setValue(LoadingState.ERROR);
                break;

            case 4:
                mapping.loadingField.setValue(LoadingState.LOADING);
                break;

            case 3:
                mapping.loadingField.setValue(LoadingState.IDLE);
                break;

            case 1:
                // Unlike the single load, a successful list load sets NO_MORE.
                mapping.loadingField.setValue(LoadingState.NO_MORE);
                break;
        }

        if (action.getState() == 1) {
            List<XRushTask> tasks = (List<XRushTask>) action.getData("data_list");
            // The whole list is replaced with the loaded tasks, and each task is also upserted
            // into its shared field.
            mapping.filteredTasks.setItems(tasks);

            for (XRushTask task : tasks) {
                StoreField<XRushTask> taskField =
                        taskFields.get(task.getTaskId());
                if (taskField == null) {
                    taskField = StoreField.of(task);
                    taskFields.put(task.getTaskId(), taskField);
                } else {
                    taskField.setValue(task);
                }
            }
        }

    }

    /**
     * Applies adds, then updates, then removes. An update refreshes the task in every mapping,
     * then replaces it in mappings whose filter matches it; a removal drops it from those. An
     * absent list is skipped.
     */
    private void handleUpdate(Action action) {
        ArrayList<XRushTask> addedList =
                (ArrayList<XRushTask>) action.data.get("data_add");
        ArrayList<XRushTask> removeList =
                (ArrayList<XRushTask>) action.data.get("data_remove");
        ArrayList<XRushTask> updatedList =
                (ArrayList<XRushTask>) action.data.get("data_update");

        if (!CollectionUtils.isEmpty(addedList)) {
            for (XRushTask XRushTask : addedList) {


                StoreField<XRushTask> taskField =
                        taskFields.get(XRushTask.getTaskId());
                if (taskField == null) {
                    taskField = StoreField.of(XRushTask);
                    taskFields.put(XRushTask.getTaskId(), taskField);
                } else {
                    taskField.setValue(XRushTask);
                }

                // Every registered filter is tested against the added task; lists whose filter
                // doesn't match are left alone.
                for (CalendarListFilter filter : listPool.keys()) {
                    if (filter.matches(XRushTask)) {
                        listPool.get(filter).filteredTasks.addOrRemove(XRushTask);
                    }
                }
            }
        }

        if (!CollectionUtils.isEmpty(updatedList)) {
            for (XRushTask XRushTask : updatedList) {

                StoreField<XRushTask> taskField =
                        taskFields.get(XRushTask.getTaskId());
                if (taskField == null) {
                    taskField = StoreField.of(XRushTask);
                    taskFields.put(XRushTask.getTaskId(), taskField);
                } else {
                    taskField.setValue(XRushTask);
                }

                for (Map.Entry<CalendarListFilter, Mapping> entry : listPool.entries()) {
                    entry.getValue().filteredTasks.refresh(XRushTask);
                }

                for (CalendarListFilter filter : listPool.keys()) {
                    if (filter.matches(XRushTask)) {
                        listPool.get(filter).filteredTasks.add(XRushTask);
                    }
                }
            }

        }

        if (!CollectionUtils.isEmpty(removeList)) {
            for (XRushTask XRushTask : removeList) {

                // Once the field is dropped, observers still holding its observable see no further
                // change; a later getTaskObservable or load for this id creates a new field.
                taskFields.remove(XRushTask.getTaskId());

                for (CalendarListFilter filter : listPool.keys()) {
                    // The filter is tested against the removed task's own data, so a list loses
                    // the task only if that copy still matches.
                    if (filter.matches(XRushTask)) {
                        listPool.get(filter).filteredTasks.remove(XRushTask);
                    }
                }
            }

        }

    }

    /**
     * Creates and registers an empty Mapping the first time a filter is requested; equal filters
     * share one Mapping.
     */
    public Mapping getMapping(CalendarListFilter filter) {
        Mapping mapping = listPool.get(filter);
        if (mapping == null) {
            mapping = new Mapping();
            listPool.put(filter, mapping);
        }
        return mapping;
    }

    private CalendarListFilter buildFilter(Action action) {
        String groupId = (String) action.getData("group_id");
        // These casts unbox, so an action without start_time or end_time throws
        // NullPointerException here.
        long startTime = (Long) action.getData("start_time");
        long endTime = (Long) action.getData("end_time");
        return new CalendarListFilter(groupId, startTime, endTime);
    }

    public ObservableValue<XRushMessage> getMessageObservable() {
        return messageField.observable();
    }

    /**
     * 提醒用的CalendarField
     */
    public ObservableValue<XRushMessage> getReminderObservable() {
        return reminderField.observable();
    }

    private void handleMessageDelivered(Action action) {
        XRushMessage msg = (XRushMessage) action.getData("data");
        // Non-calendar messages are ignored; msg must not be null.
        if (msg.getMessageType() == XRushMessageType.CALENDAR) {
            messageField.setValue(msg);
        }
    }

    @Override
    public void inject(StoreGraph storeGraph) {
        storeGraph.injectCalendarStore(this);
    }

    /**
     * For an unknown id, this stores a field holding null so the caller can observe before the
     * task loads; later upserts set the value on this same field.
     */
    public ObservableValue<XRushTask> getTaskObservable(String calendarUUID) {

        if (taskFields.get(calendarUUID) != null) {
            return taskFields.get(calendarUUID).observable();
        } else {
            StoreField<XRushTask> taskField = StoreField.of(null);
            taskFields.put(calendarUUID,taskField);
            return taskFields.get(calendarUUID).observable();
        }
    }

    public ObservableValue<LoadingState> getLoadingObservable() {
        return loadingField.observable();
    }

    public static class Mapping implements ObservableRef {

        public final StoreField<LoadingState> loadingField = StoreField.of(LoadingState.IDLE);

        public final FilterSortedListWrapper<XRushTask> filteredTasks =
                new FilterSortedListWrapper<>(XRushTask.class, new CalendarSortStrategy());

        /**
         * Valid while any filtered sublist or the loading field is valid.
         */
        @Override
        public boolean isValid() {
            boolean hasOne = false;
            for (SortedList<XRushTask> list : filteredTasks.getFilterLists().values()) {
                if (list.isValid()) {
                    hasOne = true;
                    break;
                }
            }
            return hasOne || loadingField.isValid();
        }
    }

    /**
     * Pool key and the test for which tasks enter a list. equals and hashCode cover all five
     * fields, so filters that differ only in mineOnly or userId get separate Mappings.
     */
    public static class CalendarListFilter implements FilterSortedListWrapper.Filter<XRushTask> {

        public final String groupId;

        public final long startTime;
        public final long endTime;

        public final boolean mineOnly;
        public final long userId;

        /**
         * Applies no owner filtering; buildFilter creates filters of this form.
         */
        public CalendarListFilter(String groupId, long startTime, long endTime) {
            this(groupId, startTime, endTime, false, 0);
        }

        public CalendarListFilter(String groupId, long startTime, long endTime, boolean mineOnly, long userId) {
            this.groupId = groupId;
            this.startTime = startTime;
            this.endTime = endTime;
            this.mineOnly = mineOnly;
            this.userId = userId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            CalendarListFilter that = (CalendarListFilter) o;
            return TextUtils.equals(groupId, that.groupId)
                    && startTime == that.startTime
                    && endTime == that.endTime
                    && mineOnly == that.mineOnly
                    && userId == that.userId;
        }

        @Override
        public int hashCode() {
            int result = groupId != null ? groupId.hashCode() : 0;
            result = 31 * result + Long.valueOf(startTime).hashCode();
            result = 31 * result + Long.valueOf(endTime).hashCode();
            result = 31 * result + Long.valueOf(userId).hashCode();
            result = 31 * result + Boolean.valueOf(mineOnly).hashCode();
            return result;
        }

        @Override
        public boolean matches(XRushTask task) {
            boolean rtn = false;
            if ((TextUtils.isEmpty(groupId) && task.mIsSaved
                    || TextUtils.isEmpty(groupId) && task.mOwnerContact.getContactStatus() == ContactStatus.CONTACT_STATUS_ME
                    || TextUtils.equals(task.getGroupId(), groupId))
                    && (startTime <= task.mStartTime && task.mStartTime <= endTime
                    || startTime <= task.mEndTime && task.mEndTime <= endTime
                    || task.mStartTime <= startTime && task.mEndTime >= endTime)) {

                boolean needFilter = true;
                if (!mineOnly) {
                    needFilter = false;
                } else if (task.getOwnerContact().getContactId() == userId) {
                    needFilter = false;
                } else if (!CollectionUtils.isEmpty(task.getParticipants()
                        .getRushContacts())) {
                    for (XRushContact participant : task.getParticipants()
                            .getRushContacts()) {
                        if (participant.getContactId() == userId) {
                            needFilter = false;
                            break;
                        }
                    }
                }

                rtn = !needFilter;
            }

            return rtn;
        }
    }

    /**
     * Orders tasks by start time, then end time, then creation time, using Math.signum to turn
     * each long difference into -1, 0 or 1 so the int cast keeps the sign. Tasks are keyed by task
     * id, and contents count as the same only for the identical object, so a new copy with equal
     * fields still reads as changed.
     */
    public static class CalendarSortStrategy implements SortedList.SortStrategy {

        public boolean isSameTask(XRushTask o1, XRushTask o2) {
            return o2 == o1;
        }

        public int compareByTime(XRushTask o1, XRushTask o2) {
            int rtn = (int) Math.signum(o1.getStartTime() - o2.getStartTime());
            if (rtn == 0) {
                rtn = (int) Math.signum(o1.getEndTime() - o2.getEndTime());
            }

            if (rtn == 0) {
                rtn = (int) Math.signum(o1.getCreateTime() - o2.getCreateTime());
            }
            return rtn;
        }

        public Object getSortKey(XRushTask task) {
            return task.mTaskId;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByTime((XRushTask) o1, (XRushTask) o2);
        }

        @Override
        public boolean areContentsTheSame(Object o1, Object o2) {
            return isSameTask((XRushTask) o1, (XRushTask) o2);
        }

        @Override
        public Object getKey(Object o) {
            return getSortKey((XRushTask) o);
        }
    }
}
