/*
 * RecyclerView adapter that renders each BindingDelegate through a data-bound BindingHolder. The
 * view type is the delegate's layout id, so onCreateViewHolder inflates that layout directly. An
 * ObservableList callback turns list changes into the matching notify calls, and the set of bound
 * holders lets unbindAll release every row at once.
 */
package com.ralleria.ui.binding;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralleria.cache.list.ObservableList;

import java.util.HashSet;
import java.util.Set;

public class BindingAdapter extends RecyclerView.Adapter {

    protected ObservableList<BindingDelegate> items;
    /**
     * Filled in bindHolder and emptied on recycle or in unbindAll.
     */
    private final Set<BindingHolder> holders = new HashSet<>();
    private final CallbackImpl callback = new CallbackImpl(this);

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a row built with R.layout.card_footer gets that id as its type, which comes
        // back as layoutId in createHolder.
        return getItem(position).getLayoutId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BindingHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        unbindHolder((BindingHolder) holder);
    }

    public BindingAdapter(ObservableList<BindingDelegate> items) {
        setItems(items);
    }

    /**
     * Moves the callback from the previous list to the new one without notifying the RecyclerView;
     * HeaderFooterAdapter uses this to switch to its joined list.
     */
    protected void setItems(ObservableList<BindingDelegate> items) {
        if (this.items != null)
            this.items.removeCallback(callback);
        this.items = items;
        this.items.addCallback(callback);
    }

    public void unregisterCallback() {
        this.items.removeCallback(callback);
    }

    public BindingHolder createHolder(ViewGroup viewGroup, int layoutId) {
        return BindingHolder.create(viewGroup, layoutId);
    }

    public void bindHolder(BindingHolder holder, int position) {
        holders.add(holder);
        holder.bind(getItem(position));
    }

    public void unbindHolder(BindingHolder holder) {
        super.onViewRecycled(holder);
        holders.remove(holder);
        holder.unbind();
    }

    /**
     * The set is cleared after the loop, so it is not changed during iteration.
     */
    public void unbindAll() {
        for (BindingHolder holder : holders) {
            holder.unbind();
        }
        holders.clear();
    }

    public BindingDelegate getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Forwards each list event to the adapter notify call of the same shape, and a full set to
     * notifyDataSetChanged.
     */
    private static class CallbackImpl implements ObservableList.Callback {

        private final RecyclerView.Adapter adapter;

        private CallbackImpl(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onSet() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onInserted(int index, int count) {
            adapter.notifyItemRangeInserted(index, count);
        }

        @Override
        public void onRemoved(int index, int count) {
            adapter.notifyItemRangeRemoved(index, count);
        }

        @Override
        public void onMoved(int sourceIndex, int targetIndex) {
            adapter.notifyItemMoved(sourceIndex, targetIndex);
        }

        @Override
        public void onChanged(int index, int count) {
            adapter.notifyItemRangeChanged(index, count);
        }

    }

}
