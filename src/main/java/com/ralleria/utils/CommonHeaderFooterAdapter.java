/*
 * Puts a list of fixed views at the top of a RecyclerView and the wrapped adapter's items after
 * them. Positions below views.size() are fixed views, and every other position maps to the wrapped
 * adapter at position minus that count, for types, holders and binding. The observer registered in
 * setAdapter relays the wrapped adapter's change reports with the same shift, so setAdapter must
 * run before the list asks for its item count.
 */
package com.ralleria.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows fixed views ahead of its items. Changes the wrapped adapter reports
 * are passed on, shifted by the number of views.
 */
public class CommonHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of the fixed views are this plus their index, far below the wrapped adapter's.
     */
    private static final int VIEW_TYPE_FIXED = Integer.MIN_VALUE;

    private final List<View> views = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // With two fixed views, a change the wrapped adapter reports at 3 reaches the list at
            // 5.
            notifyItemRangeChanged(positionStart + views.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + views.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + views.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + views.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView only reports single-item moves.
            notifyItemMoved(fromPosition + views.size(), toPosition + views.size());
        }
    };

    /**
     * Adds a view after those added before, ahead of the wrapped adapter's items.
     */
    public void addView(View view) {
        views.add(view);
        // The new view's index equals its adapter position, so the insert lands just before the
        // first wrapped item.
        notifyItemInserted(views.size() - 1);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            // Unregistering keeps the old adapter's later reports from reaching the list.
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return views.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < views.size()) {
            // With two fixed views, positions 0 and 1 get types MIN_VALUE and MIN_VALUE + 1, and
            // onCreateViewHolder recovers the index by subtracting VIEW_TYPE_FIXED.
            return VIEW_TYPE_FIXED + position;
        }
        return adapter.getItemViewType(position - views.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < VIEW_TYPE_FIXED + views.size()) {
            // The holder wraps the stored view itself, so fixed views are never inflated.
            return new RecyclerView.ViewHolder(views.get(viewType - VIEW_TYPE_FIXED)) {};
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views need no binding; they are shown as they were added.
        if (position >= views.size()) {
            adapter.onBindViewHolder(holder, position - views.size());
        }
    }
}
