/*
 * Holds one value in a BehaviorSubject. setValue emits it to current subscribers, getValue returns
 * the latest value, and each new subscriber receives that latest value first. observable() wraps
 * the field in a read-only view, and isValid reports whether anyone is subscribed.
 */
package com.ralleria.cache.object;

import com.ralleria.cache.ObservableRef;

import rx.subjects.BehaviorSubject;

public final class StoreField<T> implements ObservableRef {
    /* package */ final BehaviorSubject<T> subject = BehaviorSubject.create();

    private StoreField() {}

    public static <T> StoreField<T> create() {
        return new StoreField<>();
    }

    public static <T> StoreField<T> of(T value) {
        StoreField<T> storeField = new StoreField<>();
        storeField.setValue(value);
        return storeField;
    }

    public ObservableValue<T> observable() {
        return new ObservableValue<>(this);
    }

    public T getValue() {
        return subject.getValue();
    }

    public void setValue(T value) {
        subject.onNext(value);
    }

    @Override
    public boolean isValid() {
        return subject.hasObservers();
    }
}
