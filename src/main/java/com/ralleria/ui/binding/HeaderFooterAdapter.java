/*
 * BindingAdapter whose rows are the header items, then the given items, then the footer items,
 * joined into one observable list. Changes to any of the three lists reach the RecyclerView
 * through the single callback on the joined list.
 */
package com.ralleria.ui.binding;

import com.ralleria.cache.list.ObservableArrayList;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListConnector;

public class HeaderFooterAdapter extends BindingAdapter {

    private final ObservableArrayList<BindingDelegate> headerItems = new ObservableArrayList<>();
    private final ObservableArrayList<BindingDelegate> footerItems = new ObservableArrayList<>();

    public HeaderFooterAdapter(ObservableList<BindingDelegate> items) {
        // super must run first and registers on the raw list; setItems then moves the callback to
        // the joined list.
        super(items);
        setItems(ObservableListConnector.concat(headerItems, items, footerItems));
    }

    public HeaderFooterAdapter(BindingAdapter adapter) {
        // Reuses the wrapped adapter's list, while the wrapped adapter keeps its own callback on
        // it.
        this(adapter.items);
    }

    public ObservableArrayList<BindingDelegate> getHeaderItems() {
        return headerItems;
    }

    public ObservableArrayList<BindingDelegate> getFooterItems() {
        return footerItems;
    }

    public static HeaderFooterAdapter wrap(BindingAdapter adapter) {
        return new HeaderFooterAdapter(adapter);
    }

}
