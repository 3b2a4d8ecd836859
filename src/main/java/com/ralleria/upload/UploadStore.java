/*
 * Keeps per-task upload state as observable values, written from "upload" actions and read by task
 * key. onAction switches on the action's state code to set progress, the result payload and a
 * status number in a ProgressInfo. The getters expose observables of those same fields. InfoCache
 * creates records lazily on first lookup, so any key, seen or not, yields a record rather than
 * null.
 */
package com.ralleria.upload;

import android.text.TextUtils;

import com.ralleria.application.RushStore;
import com.ralleria.cache.ObservableRefsPool;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.log.LogUtils;
import com.ralleria.model.ProgressInfo;

/**
 * Can query data from this Store.
 */
public class UploadStore extends RushStore {
    private final InfoCache infoCache = new InfoCache();

    public UploadStore() {
        registerPool(infoCache);
    }

    @Override
    public void onAction(Action action) {
        // Actions of any other type are ignored, as are state codes outside 0 to 4.
        if (TextUtils.equals(action.type, "upload")) {
            switch (action.getState()) {
                case 0:
                    // State 0 writes the reported progress and sets status 0; a value under
                    // "progress" that is not a Float throws ClassCastException at this cast.
                    getProgressInfo((String) action.getData("task_key")).progress.setValue((Float) action.data.get("progress"));
                    getProgressInfo((String) action.getData("task_key")).count.setValue(0);
                    break;
                case 1:
                    // State 1 stores the result as-is and sets status 1, leaving progress at its
                    // last value.
                    getProgressInfo((String) action.getData("task_key")).payload.setValue(action.data.get("result"));
                    getProgressInfo((String) action.getData("task_key")).count.setValue(1);
                    LogUtils.debug("UploadStore", "indentifier" + action.subtype + "key" + action.data.get("task_key"));
                    break;
                // States 2 and 3 only change the status, keeping progress and payload.
                case 2:
                    getProgressInfo((String) action.getData("task_key")).count.setValue(2);
                    break;
                case 3:
                    getProgressInfo((String) action.getData("task_key")).count.setValue(3);
                    break;
                // State 4 resets the record: progress back to 0, status 4 and payload cleared to
                // null.
                case 4:
                    ProgressInfo info = getProgressInfo((String) action.getData("task_key"));
                    info.progress.setValue(0f);
                    info.count.setValue(4);
                    info.payload.setValue(null);
                    break;
            }
        }
    }

    /**
     * Each getter goes through getProgressInfo, so asking about an unseen key creates its record.
     */
    public ObservableValue<Float> getProgress(String taskKey) {
        return getProgressInfo(taskKey).progress.observable();
    }

    public ObservableValue<Integer> getStatus(String taskKey) {
        return getProgressInfo(taskKey).count.observable();
    }

    public ObservableValue<Object> getResult(String taskKey) {
        return getProgressInfo(taskKey).payload.observable();
    }

    private ProgressInfo getProgressInfo(String key) {
        return infoCache.get(key);
    }

    private static class InfoCache extends ObservableRefsPool<String, ProgressInfo> {
        private InfoCache() {
            super(0, 1024);
        }

        @Override
        public ProgressInfo get(String key) {
            ProgressInfo info = super.get(key);
            // On a miss, a new record is built with progress seeded at 0f and the other two fields
            // from StoreField.create(). It is stored so later lookups and updates share the same
            // observables.
            if (info == null) {
                info = new ProgressInfo(StoreField.of(0f), StoreField.create(), StoreField.<Integer>create());
                put(key, info);
            }
            return info;
        }
    }
}
