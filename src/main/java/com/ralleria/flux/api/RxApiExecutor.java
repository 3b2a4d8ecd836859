/*
 * Runs an RxJava Observable for an action and turns what it emits into actions. The work is
 * subscribed on the io scheduler and observed on the Android main thread. Each emitted item
 * becomes a result action, and a failure becomes an error action. Both carry the original action's
 * type and subtype. An RxDeduplicator is installed so that running requests are tracked together
 * with their subscriptions.
 */
package com.ralleria.flux.api;

import com.ralleria.flux.Action;
import com.ralleria.flux.deduplication.RxDeduplicator;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class RxApiExecutor<API> extends ApiExecutor<API> {

    public RxApiExecutor() {
        super();

        setDeduplicator(new RxDeduplicator());
    }

    protected final <T> void subscribe(Action action, Observable<T> observable) {
        // A request the inherited isDuplicate reports as already known is dropped before any
        // subscription is made, so the observable is never started for it.
        if (isDuplicate(action)) {
            return;
        }

        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T result) {
                        onResult(action, result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(action, throwable);
                    }
                });

        // RxDeduplicator.add reads the subscription from this key and throws if it is absent. The
        // key is therefore set before the action is posted.
        action.putData("rx_subscription", subscription);
        postAction(4, action);
    }

    /**
     * A fresh action is built with the same type and subtype. It does not carry the
     * "rx_subscription" entry of the request action.
     */
    private void onResult(Action action, Object result) {
        postAction(1,
                createAction(action.type, action.subtype,
                        "result", result));
    }

    private void onError(Action action, Throwable throwable) {
        postAction(2,
                createAction(action.type, action.subtype,
                        "error", throwable));
    }

}
