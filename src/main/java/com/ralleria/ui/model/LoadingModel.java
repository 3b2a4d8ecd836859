/*
 * Mirrors an observable loading state into a data-binding field, which stays IDLE until the source
 * first emits; the subscription is made in the constructor.
 */
package com.ralleria.ui.model;

import android.databinding.ObservableField;

import com.ralleria.cache.object.ObservableValue;
import com.ralleria.model.LoadingState;

import rx.Subscription;
import rx.functions.Action1;

public class LoadingModel {

    public final ObservableField<LoadingState> state = new ObservableField<>(LoadingState.IDLE);
    /**
     * Public so that the owner can unsubscribe, since nothing in this class ever does.
     */
    public final Subscription subscription;

    public LoadingModel(ObservableValue<LoadingState> value) {
        subscription = value.subscribe(new Action1<LoadingState>() {
            @Override
            public void call(LoadingState loadingState) {
                setState(loadingState);
            }
        });
    }

    private void setState(LoadingState loadingState) {
        state.set(loadingState);
    }
}
