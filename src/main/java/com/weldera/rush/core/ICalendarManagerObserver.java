/*
 * Declares callbacks for calendar task results: completion of a task-list load or single-task
 * load, each with a success flag, and pushes of task changes.
 */
package com.weldera.rush.core;

import java.util.ArrayList;

/**
 * added:添加的任务
 * updated：更新的任务
 * deleted：删除的任务
 */
public interface ICalendarManagerObserver
{
    void onLoadTasksComplete(long requestId, String key, long categoryId, long localTimeOffset, ArrayList<XRushTask> rushTasks, boolean isSuccess);

    void onLoadTaskByTaskIdComplete(long requestId,String lastTaskId,XRushTask xRushTask,boolean isSuccess);

    void onTaskUpdate(String last_task_id, ArrayList<XRushTask> added,
                      ArrayList<XRushTask> updated, ArrayList<XRushTask> deleted);

    void onLoadTaskUpdate(XRushTask XRushTaskUpdate);
}
