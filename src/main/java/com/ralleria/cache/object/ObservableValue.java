/*
 * Read-only view of a StoreField: it reads the current value and exposes the BehaviorSubject only
 * as an Observable or a subscription, so holders of the view cannot push new values.
 */
package com.ralleria.cache.object;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public final class ObservableValue<T> {
    private final StoreField<T> storeField;

    /* package */ ObservableValue(StoreField<T> storeField) {
        this.storeField = storeField;
    }

    public T getValue() {
        return storeField.getValue();
    }

    public Observable<T> observe() {
        return storeField.subject.asObservable();
    }

    public Subscription subscribe(Action1<? super T> action) {
        return storeField.subject.subscribe(action);
    }
}
