/*
 * Reports the stages of one long-running task as actions: progress, a result, finish and error.
 * Each action is built from the task key given at construction plus a caller-supplied type. A
 * CommonDeduplicator is installed in the constructor, so the actions go through the inherited
 * dedup handling.
 */
package com.ralleria.flux.api;

import com.ralleria.flux.deduplication.CommonDeduplicator;

public abstract class ProgressApiExecutor<API> extends ApiExecutor<API> {
    private final String taskKey;

    public ProgressApiExecutor(String taskKey) {
        super();

        setDeduplicator(new CommonDeduplicator());
        this.taskKey = taskKey;
    }

    /**
     * The type is passed both as the second createAction argument and as the value after
     * "task_key", so listeners can read it from the action's data.
     */
    protected void reportProgress(String type, float progress) {
        postAction(0,
                createAction(taskKey, type, "progress", progress, "task_key",
                        type));
    }

    protected void reportResult(String type, Object result) {
        postAction(1,
                createAction(taskKey, type, "result", result, "task_key",
                        type));
    }

    /**
     * Finish carries no payload. Only the task key and type identify which task ended.
     */
    protected void reportFinish(String type) {
        postAction(3,
                createAction(taskKey, type, "task_key",
                        type));
    }

    /**
     * The throwable is attached under "exception". Result and progress use their own labels
     * instead.
     */
    protected void reportError(String type, Throwable error) {
        postAction(2,
                createAction(taskKey, type, "task_key",
                        type, "exception", error));
    }

}
