/*
 * Base for sticky-header list screens that add a footer card stating how many items the list
 * holds. onViewCreated subscribes to list changes, appends a data-bound footer to the
 * header/footer adapter and sets the first text, and each later change recomputes it through the
 * private getMail. Subclasses supply the string resource for one item through hasSwipeRefresh and
 * a count-format resource through applySwipeRefresh.
 */
package com.ralleria.ui.fragment.contact;

import android.os.Bundle;
import android.view.View;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.fragment.StickyHeaderListFragment;
import com.ralleria.ui.model.StringModel;

public abstract class StickyNumberFooterListFragment extends StickyHeaderListFragment {
    private final StringModel footerModel = new StringModel();

    /**
     * Returns the string resource id used when the list holds exactly one item.
     */
    protected abstract int hasSwipeRefresh();

    @Override
    protected int getLayoutId() {
        return R.layout.simple_linear_recycler_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every list event triggers a recount; the event type is not used.
        addSubscription(items.subscribe(type -> onListChanged((ObservableList.EventType) type)));

        BindingDelegate footer = new BindingDelegate(
                R.layout.card_number_footer).putValue(78, footerModel);

        headerFooterAdapter.getFooterItems().add(footer);

        // Sets the footer text once now, so it is right before any list change arrives.
        getMail();
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    private void onListChanged(ObservableList.EventType type) {
        getMail();
    }

    // Footer text: empty, singular or count-formatted plural
    private void getMail() {
        // For example, 0 items gives empty text, 1 item the singular string, and 3 items the
        // format string filled with 3.
        if (items.size() == 0) {
            footerModel.text.set("");
        } else if (items.size() == 1) {
            footerModel.text.set(getResources().getString(hasSwipeRefresh()));
        } else {
            footerModel.text.set(getResources().getString(applySwipeRefresh(), items.size()));
        }
    }

    /**
     * Returns a format string resource id that takes the item count as its argument.
     */
    protected abstract int applySwipeRefresh();
}
