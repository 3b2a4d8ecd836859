package com.ralleria.ui.widget.stickyheader;

import android.view.ViewGroup;

import com.ralleria.cache.list.ObservableList;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.binding.BindingHolder;
import com.ralleria.ui.binding.HeaderFooterAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Header/footer adapter whose rows carry their sticky header items. The headers are inflated from
 * one layout and drawn by a StickyRecyclerHeadersDecoration built on this adapter.
 */
public class StickyHeaderBindingAdapter extends HeaderFooterAdapter
        implements StickyRecyclerHeadersAdapter<BindingHolder> {

    private final int headerLayoutId;
    /**
     * Distinct header items met so far. A header's id is its index here, so equal items share an
     * id, and with it the header view the decoration caches by id.
     */
    private final List<StickyHeaderBindingDelegate.HeaderItemBindingDelegate> sections = new ArrayList<>();

    public StickyHeaderBindingAdapter(ObservableList<BindingDelegate> items, int headerLayoutId) {
        super(items);
        this.headerLayoutId = headerLayoutId;
    }

    /**
     * The header item of the row at position, or null for a row under no header (header and
     * footer rows included).
     */
    public StickyHeaderBindingDelegate.HeaderItemBindingDelegate getHeaderItem(int position) {
        BindingDelegate item = getItem(position);
        return item instanceof StickyHeaderBindingDelegate ? ((StickyHeaderBindingDelegate) item).getHeaderItem() : null;
    }

    @Override
    public long getHeaderId(int position) {
        StickyHeaderBindingDelegate.HeaderItemBindingDelegate headerItem = getHeaderItem(position);
        // A negative id draws no header.
        if (headerItem == null) {
            return -1;
        }
        int id = sections.indexOf(headerItem);
        if (id < 0) {
            id = sections.size();
            sections.add(headerItem);
        }
        return id;
    }

    @Override
    public BindingHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHolder(parent, headerLayoutId);
    }

    @Override
    public void onBindHeaderViewHolder(BindingHolder holder, int position) {
        holder.bind(getHeaderItem(position));
    }
}
