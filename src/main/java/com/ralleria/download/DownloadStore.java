/*
 * Keeps the download progress, status code and result of each task as observable values, keyed by
 * the task_key string carried in each action. onAction handles only actions whose type is download
 * and writes into a ProgressInfo chosen by the action's state. The getters hand out observable
 * views of the same fields, so observers see each write. InfoCache creates an entry on first
 * lookup, so reading a key before any action arrives and writing to it later share one entry.
 */
package com.ralleria.download;

import android.text.TextUtils;

import com.ralleria.application.RushStore;
import com.ralleria.cache.ObservableRefsPool;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.log.LogUtils;
import com.ralleria.model.ProgressInfo;

public class DownloadStore extends RushStore {
    private final InfoCache infos = new InfoCache();

    public DownloadStore() {
        registerPool(infos);
    }

    @Override
    public void onAction(Action action) {
        if (TextUtils.equals(action.type, "download")) {
            // The action's state picks the update and is also stored into count, so the status
            // equals the last state seen. State 0 sets progress, 1 stores the result, 2 stores the
            // exception, 3 only records the code, and 4 resets progress to 0 and clears the
            // payload.
            switch (action.getState()) {
                case 0:
                    // Each infos.get call looks the key up again; the second call finds the entry
                    // the first one stored.
                    infos.get((String) action.getData("task_key"))
                            .progress.setValue((Float) action.data.get("progress"));
                    infos.get((String) action.getData("task_key"))
                            .count.setValue(0);
                    LogUtils.debug("DownloadStore", "progress" + action.data.get("progress"));
                    break;
                case 1:
                    infos.get((String) action.getData("task_key"))
                            .payload.setValue(action.data.get("result"));
                    infos.get((String) action.getData("task_key"))
                            .count.setValue(1);
                    LogUtils.debug("DownloadStore", "success" + action.data.get("result"));
                    break;
                case 2:
                    infos.get((String) action.getData("task_key"))
                            .payload.setValue(action.data.get("exception"));
                    infos.get((String) action.getData("task_key"))
                            .count.setValue(2);
                    break;
                case 3:
                    infos.get((String) action.getData("task_key"))
                            .count.setValue(3);
                    break;
                case 4:
                    ProgressInfo info = infos.get((String) action.getData("task_key"));
                    info.progress.setValue(0F);
                    info.count.setValue(4);
                    info.payload.setValue(null);
                    break;
            }
        }
    }

    public ObservableValue<Float> getProgress(String taskKey) {
        return getInfo(taskKey).progress.observable();
    }

    public ObservableValue<Integer> getStatus(String taskKey) {
        return getInfo(taskKey).count.observable();
    }

    public ObservableValue<Object> getResult(String taskKey) {
        return getInfo(taskKey).payload.observable();
    }

    private ProgressInfo getInfo(String taskKey) {
        return infos.get(taskKey);
    }

    public boolean isActive(String taskKey) {
        ProgressInfo info = getInfo(taskKey);
        // Active means a status exists and it is not 1, 2 or 3; e.g. after a state 0 or 4 action
        // the count is 0 or 4 and this returns true. The null test must come first because
        // comparing the Integer with an int unboxes it.
        return info != null
                && info.count.getValue() != null
                && info.count.getValue() != 1
                && info.count.getValue() != 2
                && info.count.getValue() != 3;
    }

    private static class InfoCache extends ObservableRefsPool<String, ProgressInfo> {
        private InfoCache() {
            super(0, 1024);
        }

        @Override
        public ProgressInfo get(String taskKey) {
            // A missing key gets a new entry, which is put into the pool before it is returned.
            // Repeated calls for the same key then return that stored entry while it remains in
            // the pool.
            ProgressInfo element = super.get(taskKey);
            if (element == null) {
                element = new ProgressInfo(StoreField.of(0F), StoreField.create(), StoreField.<Integer>create());
                put(taskKey, element);
            }
            return element;
        }
    }
}
