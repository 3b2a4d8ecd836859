/*
 * Holds the ViewDataBinding of one row and applies a BindingDelegate to it. bind first unbinds,
 * then sets plain values, subscribes observables, runs pending bindings, replaces click listeners
 * and calls the bind callback. unbind runs the stored unbind callback once and drops the
 * observable subscriptions, so a recycled row stops receiving updates.
 */
package com.ralleria.ui.binding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralleria.cache.object.ObservableValue;

import rx.subscriptions.CompositeSubscription;

public class BindingHolder extends RecyclerView.ViewHolder {

    private final ViewDataBinding binding;
    /**
     * Views found by id for click listeners; a miss is looked up again the next time.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private BindingDelegate.OnUnBindCallback unBindCallback;

    public BindingHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(BindingDelegate delegate) {
        // Unbinding first keeps the previous delegate's subscriptions from writing into this
        // reused row.
        unbind();
        // bind mapped values
        int count = delegate.getValues().size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                this.binding.setVariable(delegate.getValues().keyAt(i), delegate.getValues().valueAt(i));
            }
        }
        // bind observables
        count = delegate.getObservables().size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                final int variableId = delegate.getObservables().keyAt(i);
                final ObservableValue observable = (ObservableValue) delegate.getObservables().valueAt(i);
                // A null observable clears the variable instead of subscribing.
                if (observable == null) {
                    this.binding.setVariable(variableId, null);
                } else {
                    subscriptions.add(observable.subscribe(o -> setVariable(variableId, o)));
                }
            }
        }
        // commit bindings
        if (delegate.getValues().size() > 0 || delegate.getObservables().size() > 0) {
            // Evaluates the bindings now rather than on the next frame, so the row shows its data
            // when it is laid out.
            binding.executePendingBindings();
        }

        // bind listeners
        for (int i = 0; i < views.size(); i++) {
            View view = views.valueAt(i);
            if (view != null) {
                view.setOnClickListener(null);
            }
        }
        count = delegate.getClickListeners().size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                findViewCached(delegate.getClickListeners().keyAt(i)).setOnClickListener(delegate.getClickListeners().valueAt(i));
            }
        }
        // call bind callback
        if (delegate.getOnBindCallback() != null) {
            delegate.getOnBindCallback().onBind(itemView);
        }
        // Stored so that the next unbind, on recycle or rebind, calls it once.
        unBindCallback = delegate.getOnUnBindCallback();
    }

    private void setVariable(int variableId, Object value) {
        binding.setVariable(variableId, value);
    }

    public void unbind() {
        if (unBindCallback != null) {
            unBindCallback.onUnBind();
            unBindCallback = null;
        }
        // clear unsubscribes everything but keeps the composite usable for the next bind.
        subscriptions.clear();
    }

    private View findViewCached(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public static BindingHolder create(ViewGroup viewGroup, int layoutId) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), layoutId, viewGroup, false);
        return new BindingHolder(binding);
    }

}
