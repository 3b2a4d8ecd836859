package com.ralleria.flux;

import android.support.v4.util.ArrayMap;

import com.ralleria.flux.dispatch.ActionListener;
import com.ralleria.flux.dispatch.RxBus;
import com.ralleria.flux.log.LoggerManager;

import rx.Subscription;

/**
 * Handle message passing and dispatching.
 * It works with {@link Store} to distribute {@link Action}s.
 * {@link Dispatcher} is the center of communication.
 */
public final class Dispatcher {
    private ArrayMap<Class<?>, Subscription> subscriptions = new ArrayMap<>();
    private final LoggerManager logger = new LoggerManager();
    private final RxBus bus = new RxBus();

    //Internal use.
    void post(Action action) {
        bus.publish(action);
    }

    //Internal use, registers a listener once per listener class.
    void register(final ActionListener actionListener) {
        // Keyed by listener class, so a second listener of the same class is ignored while the
        // first subscription is live.
        final Class<?> clz = actionListener.getClass();
        Subscription subscription = subscriptions.get(clz);
        // A dead subscription for the class is replaced by a new one.
        if (subscription == null || subscription.isUnsubscribed()) {
            logger.logStoreRegistration(clz.getSimpleName());
            subscriptions.put(
                    clz,
                    bus.observe()
                            .filter(o -> o instanceof Action)
                            .subscribe(action -> deliver(clz, actionListener, action))
            );
        }
    }

    //Internal use, deliver actions to the stores.
    final void deliver(Class<?> clz, final ActionListener actionListener, Object action) {
        logger.logPostAction(clz.getSimpleName(), (Action) action);
        actionListener.onAction((Action) action);
    }

    //Internal use, unregister all subscriptions.
    void unregisterAll() {
        for (Subscription subscription : subscriptions.values()) {
            subscription.unsubscribe();
        }
        // The map is emptied, so a later register subscribes again.
        subscriptions.clear();
    }
}
