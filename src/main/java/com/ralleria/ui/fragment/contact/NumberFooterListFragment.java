/*
 * Base for async list screens that add a footer card stating how many items the list holds.
 * onViewCreated subscribes to list changes, appends a data-bound footer to the header/footer
 * adapter and sets the first text, and each later change recomputes it. Subclasses supply the
 * string resource for one item through hasScrollLoading and a count-format resource through
 * getMail.
 */
package com.ralleria.ui.fragment.contact;

import android.os.Bundle;
import android.view.View;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.model.StringModel;

public abstract class NumberFooterListFragment extends AsyncListFragment {
    private final StringModel footerModel = new StringModel();

    /**
     * Returns the string resource id used when the list holds exactly one item.
     */
    protected abstract int hasScrollLoading();

    @Override
    protected int getLayoutId() {
        return R.layout.simple_linear_recycler_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every event type triggers a recount; the type itself is not used.
        addSubscription(items.subscribe(type -> onListChanged((ObservableList.EventType) type)));

        // The footer layout is bound to footerModel, so later writes to footerModel.text update
        // the card without rebinding it.
        BindingDelegate footer = new BindingDelegate(
                R.layout.card_number_footer).putValue(78, footerModel);

        headerFooterAdapter.getFooterItems().add(footer);

        applyScrollLoading();
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    private void onListChanged(ObservableList.EventType type) {
        applyScrollLoading();
    }

    // Footer text: empty, singular or count-formatted plural
    private void applyScrollLoading() {
        // For example, 0 items gives empty text, 1 item the singular string, and 5 items the
        // format string filled with 5.
        if (items.size() == 0) {
            footerModel.text.set("");
        } else if (items.size() == 1) {
            footerModel.text.set(getResources().getString(hasScrollLoading()));
        } else {
            footerModel.text.set(getResources().getString(getMail(), items.size()));
        }
    }

    /**
     * Returns a format string resource id that takes the item count as its argument.
     */
    protected abstract int getMail();
}
