/*
 * Describes one list row: a layout id plus values and observables keyed by binding variable id,
 * and click listeners keyed by view id, with optional bind and unbind callbacks. Setters return
 * the delegate for chaining, and BindingHolder reads the data through the protected getters.
 */
package com.ralleria.ui.binding;

import android.util.SparseArray;
import android.view.View;

import com.ralleria.cache.object.ObservableValue;

public class BindingDelegate {

    /**
     * Putting the same key twice replaces the earlier value.
     */
    private final SparseArray<Object> values = new SparseArray<>();
    private final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
    /**
     * Each emission is written into the binding while a holder has this row bound.
     */
    private final SparseArray<ObservableValue> observables = new SparseArray<>();
    private final int layoutId;

    private OnBindCallback onBindCallback;
    private OnUnBindCallback onUnBindCallback;

    public BindingDelegate(int layoutId) {
        this.layoutId = layoutId;
    }

    public BindingDelegate putValue(int field, Object value) {
        this.values.put(field, value);
        return this;
    }

    public BindingDelegate putObservable(int field, ObservableValue observable) {
        this.observables.put(field, observable);
        return this;
    }

    public BindingDelegate putClickListener(int id, View.OnClickListener listener) {
        clickListeners.put(id, listener);
        return this;
    }

    public BindingDelegate setOnBindCallback(OnBindCallback callback) {
        this.onBindCallback = callback;
        return this;
    }

    public BindingDelegate setOnUnBindCallback(OnUnBindCallback callback) {
        this.onUnBindCallback = callback;
        return this;
    }

    protected SparseArray<Object> getValues() {
        return values;
    }

    protected SparseArray<View.OnClickListener> getClickListeners() {
        return clickListeners;
    }

    protected SparseArray<ObservableValue> getObservables() {
        return observables;
    }

    protected int getLayoutId() {
        return layoutId;
    }

    protected OnBindCallback getOnBindCallback() {
        return onBindCallback;
    }

    protected OnUnBindCallback getOnUnBindCallback() {
        return onUnBindCallback;
    }

    /**
     * Called with the row's item view after values and listeners are applied.
     */
    public interface OnBindCallback {

        void onBind(View view);
    }

    public interface OnUnBindCallback {

        void onUnBind();
    }

}
