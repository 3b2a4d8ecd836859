/*
 * Wraps an ICalendarManager so that task loads run asynchronously and their results come back as
 * actions. The two loads go through executeAsync with an action whose type and key the observer
 * rebuilds on completion before calling onCallback. Task creation and classify lookup pass
 * straight to the wrapped manager. Pushed task changes from the core become plain events.
 */
package com.ralleria.api.core;

import com.ralleria.flux.api.CoreApiExecutor;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.ICalendarManagerObserver;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XRushTaskClassify;

import java.util.ArrayList;

public class CalendarApiExecutor extends CoreApiExecutor<ICalendarManager, ICalendarManagerObserver> {

    public CalendarApiExecutor(ICalendarManager calendarManager) {
        super(calendarManager);
    }

    @Override
    protected ICalendarManager createApi() {
        return createCalendarManager();
    }

    @Override
    protected ICalendarManagerObserver createObserver() {
        return createCalendarObserver();
    }

    protected ICalendarManager createCalendarManager() {
        return new ICalendarManager() {
            @Override
            public XRushTask createTask(String titleStr, long beginTime, long dueTime) {
                return ((ICalendarManager)api).createTask(titleStr, beginTime, dueTime);
            }

            @Override
            public long loadTasks(String groupId, long beginTime, long endTime, boolean repeatTaskEnable) {
                // The key is hashArgs of group id, begin and end, so the completion can rebuild
                // the same key from its own arguments; repeatTaskEnable is passed to the load but
                // left out of the action.
                return executeAsync(
                        createAction("calendar_load", hashArgs(groupId, beginTime, endTime), "group_id", groupId, "start_time", beginTime, "end_time", endTime),
                        groupId, beginTime, endTime, repeatTaskEnable
                );
            }

            @Override
            public long loadTaskByTaskId(String taskId) {
                return executeAsync(createAction("calendar_load_single", taskId, "task_id", taskId), taskId);
            }

            @Override
            public ArrayList<XRushTaskClassify> getRushTaskClassify() {
                return ((ICalendarManager)api).getRushTaskClassify();
            }
        };
    }

    protected ICalendarManagerObserver createCalendarObserver () {
        return new ICalendarManagerObserver() {
            @Override
            public void onLoadTasksComplete(long requestId, String groupId, long beginTime, long dueTime, ArrayList<XRushTask> tasksList, boolean success) {
                // The completion's dueTime fills both the key and the end_time field, so it
                // matches the request only when the core echoes back the endTime it was given.
                onCallback(requestId, success,
                        createAction("calendar_load", hashArgs(groupId, beginTime, dueTime), "group_id", groupId, "start_time", beginTime, "data_list", tasksList, "end_time", dueTime));
            }

            @Override
            public void onTaskUpdate(String groupId, ArrayList<XRushTask> addTasks, ArrayList<XRushTask> updateTasks, ArrayList<XRushTask> removeTasks) {
                // The group id is not included in this event, only the added, removed and updated
                // lists.
                onEvent(createAction("calendar_update", null, "data_add", addTasks, "data_remove", removeTasks, "data_update", updateTasks));
            }

            @Override
            public void onLoadTaskByTaskIdComplete(long requestId, String taskId, XRushTask task, boolean success) {
                // Keyed by task id, matching the action built in loadTaskByTaskId.
                onCallback(requestId, success,
                        createAction("calendar_load_single", taskId, "task_id", taskId, "data", task));
            }

            @Override
            public void onLoadTaskUpdate(XRushTask task) {
                // Single-task updates arrive without a request id and are posted as events.
                onEvent(createAction("calendar_load_task_update", null, "data", task));
            }
        };
    }
}
