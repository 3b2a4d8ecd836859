/*
 * Tracks running RxJava requests by action key, keeping each action paired with its subscription.
 * A running entry counts as present only while its subscription is still subscribed. Adding a key
 * that is already running unsubscribes the older request, so at most one subscription per key
 * stays active. Cancel and clear stop live subscriptions, while finish only forgets the entry.
 */
package com.ralleria.flux.deduplication;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.util.Log;

import com.ralleria.flux.Action;

import rx.Subscription;

public class RxDeduplicator implements ActionDeduplicator {
    private static final String TAG = RxDeduplicator.class.getSimpleName();

    private final ArrayMap<String, Pair<Action, Subscription>> subscriptions = new ArrayMap<>();

    public RxDeduplicator() {
    }

    @Override
    public void add(Action action) {
        // Only actions carrying a Subscription under "rx_subscription" are accepted.
        // RxApiExecutor.subscribe sets that entry before posting.
        Subscription subscription = (Subscription) action.getData("rx_subscription");
        if (subscription == null) {
            throw new IllegalArgumentException("This deduplicator only accept actions with subscription.");
        }

        track(action, subscription);
    }

    @Override
    public boolean finish(Action action) {
        return finishAction(action);
    }

    @Override
    public boolean cancel(Action action) {
        return cancelAction(action);
    }

    @Override
    public boolean contains(Action action) {
        return containsAction(action);
    }

    @Override
    public void clear() {
        unsubscribeAll();
    }

    private void track(Action action, Subscription subscription) {
        final String actionKey = action.getKey();
        Pair<Action, Subscription> existing = subscriptions.get(actionKey);
        // A still-live subscription under the same key is stopped before being replaced, so the
        // newer request wins. Without this, the old one would keep running untracked.
        if (existing != null && !existing.second.isUnsubscribed()) {
            existing.second.unsubscribe();
        }
        subscriptions.put(actionKey, pairOf(action, subscription));
    }

    private boolean finishAction(Action action) {
        // Finishing removes the entry but leaves the subscription untouched. It returns false when
        // nothing was stored for the key.
        Pair<Action, Subscription> existing = subscriptions.remove(action.getKey());
        if (existing == null) {
            Log.d(TAG, "No action to finish. \n" +
                    "Action=" + action);
        }
        return existing != null;
    }

    private boolean cancelAction(Action action) {
        boolean success = false;
        // The entry is removed in every case. True is returned only if a live subscription was
        // actually unsubscribed, so an entry that had already ended gives false.
        Pair<Action, Subscription> existing = subscriptions.remove(action.getKey());
        if (existing == null) {
            Log.d(TAG, "No action to cancel. \n" +
                    "Action=" + action);
        } else if (!existing.second.isUnsubscribed()) {
            existing.second.unsubscribe();
            success = true;
        }
        return success;
    }

    private boolean containsAction(Action action) {
        Pair<Action, Subscription> existing = subscriptions.get(action.getKey());
        // An entry whose subscription has already ended counts as absent, even though it stays in
        // the map.
        return existing != null && !existing.second.isUnsubscribed();
    }

    private void unsubscribeAll() {
        for (Pair<Action, Subscription> existing : subscriptions.values()) {
            if (!existing.second.isUnsubscribed()) {
                existing.second.unsubscribe();
            }
        }
        // Live subscriptions are stopped first, then every entry is dropped, including ones
        // already ended.
        subscriptions.clear();
    }

    private static Pair<Action, Subscription> pairOf(Action action, Subscription subscription) {
        return new Pair<>(action, subscription);
    }
}
