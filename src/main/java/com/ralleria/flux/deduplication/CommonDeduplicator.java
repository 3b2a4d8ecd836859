/*
 * Keeps at most one action per key, as given by action.getKey(). Adding an action whose key is
 * already stored replaces the earlier one. Finish and cancel both just remove the key.
 */
package com.ralleria.flux.deduplication;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.ralleria.flux.Action;

/**
 * Keeps the running actions by their key.
 */
public class CommonDeduplicator implements ActionDeduplicator {
    private static final String TAG = CommonDeduplicator.class.getSimpleName();

    private ArrayMap<String, Action> actions = new ArrayMap<>();

    public CommonDeduplicator() {
    }

    @Override
    public void add(Action action) {
        // A second action with an equal key overwrites the first. No check is made for one already
        // being present.
        actions.put(action.getKey(), action);
    }

    @Override
    public boolean finish(Action action) {
        Action removed = actions.remove(action.getKey());
        if (removed == null) {
            Log.d(TAG, "No action found. \n" +
                    "Action=" + action);
        }
        return removed != null;
    }

    @Override
    public boolean cancel(Action action) {
        // Cancelling behaves exactly like finishing. There is nothing running here to stop.
        return finish(action);
    }

    @Override
    public boolean contains(Action action) {
        return actions.containsKey(action.getKey());
    }

    @Override
    public void clear() {
        actions.clear();
    }
}
