/*
 * Attaches a mail divider decoration to the sticky-header list when the view is created and each
 * time the adapter is rebuilt. Because getMail here is private, a subclass method of the same name
 * does not override it, so both calls reach this method.
 */
package com.ralleria.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralleria.ui.widget.MailDividerDecoration;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingAdapter;

public abstract class MailStickyHeaderListFragment extends StickyHeaderListFragment {

    private MailDividerDecoration dividerDecoration;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMail();
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        getMail();
    }

    /**
     * Removes the previous divider before adding one for the new adapter at decoration index 0,
     * which keeps one divider attached. The adapter must be a StickyHeaderBindingAdapter for the
     * cast to succeed.
     */
    private void getMail() {
        if(adapter != null) {
            if(dividerDecoration != null) {
                recyclerView.removeItemDecoration(dividerDecoration);
            }
            StickyHeaderBindingAdapter stickyHeaderAdapter = (StickyHeaderBindingAdapter) adapter;
            dividerDecoration = new MailDividerDecoration(getContext(), stickyHeaderAdapter);
            recyclerView.addItemDecoration(dividerDecoration, 0);
        }
    }
}
