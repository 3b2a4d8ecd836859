package com.ralleria.flux;

import android.support.v4.util.ArrayMap;

import com.ralleria.log.RLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Handle data layer which includes action creation
 * and dispatching to {@link Store}s.
 * Clients should subclass this and call {@link #registerStore(Store)}
 * and {@link #addActionCreator(ActionCreator)} to
 * add {@link Store}s and {@link ActionCreator}s, then call
 * {@link #launch()} and {@link #shutdown()}.
 */
public abstract class Flux {
    public static  String TAG = "RushFlux";

    private boolean started;

    private final Dispatcher dispatcher = new Dispatcher();

    /**
     * Keyed by store class: at most one store per class, and a second registration throws.
     */
    private final ArrayMap<Class<?>, Store> stores = new ArrayMap<>();
    /**
     * A set, so adding the same creator twice keeps one entry.
     */
    private final Set<ActionCreator> actionCreators = new HashSet<>();

    public void launch() {
        // shutdown never resets started, so launching again after shutdown throws, while shutdown
        // can run more than once.
        if (started) {
            throw new IllegalStateException("Flux should never be launched twice.");
        }
        started = true;
        RLog.warn("[Dispatcher]", "launch setDispatcher()");
        for (ActionCreator actionCreator : actionCreators) {
            actionCreator.setDispatcher(dispatcher);
        }

        // Each store is subscribed to the dispatcher before its start() runs. Stores registered
        // after launch are never subscribed or started.
        for (Store store : stores.values()) {
            dispatcher.register(store);
            store.start();
        }
    }

    public void shutdown() {
        if (!started) {
            throw new IllegalStateException("Flux should never be shut down before launching.");
        }

        RLog.warn("[Dispatcher]", "shutdown setDispatcher()");
        dispatcher.unregisterAll();

        // Afterwards postAction throws until a dispatcher is set again, and deduplication state is
        // dropped.
        for (ActionCreator actionCreator : actionCreators) {
            actionCreator.setDispatcher(null);
            actionCreator.clear();
        }

        for (Store store : stores.values()) {
            store.stop();
        }
    }

    /**
     * Register a {@link Store} that handles state change.
     *
     * @param store The {@link Store} to be registered.
     */
    protected final void registerStore(Store store) {
        final Class<?> storeClz = store.getClass();
        if (stores.containsKey(storeClz)) {
            throw new IllegalArgumentException("Duplicate registration for " +
                    storeClz.getSimpleName());
        }

        stores.put(storeClz, store);
    }

    /**
     * Add {@link ActionCreator} to issue {@link Action}s on demand.
     *
     * @param actionCreator The {@link ActionCreator} to be added.
     */
    protected final void addActionCreator(ActionCreator actionCreator) {
        actionCreators.add(actionCreator);
    }
}
