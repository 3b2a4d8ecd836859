/*
 * A scroll listener that keeps a StoreField rather than a fragment. On each scroll change it calls
 * the static MailComposeFragment.handleScrollChanged with that field.
 */
package com.ralleria.ui.fragment;

import android.view.ViewTreeObserver;

import com.ralleria.cache.object.StoreField;

final /* synthetic */ class MailComposeFragment$$Lambda$7 implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * Because only the StoreField is held, the listener keeps no reference to any fragment
     * instance.
     */
    private final StoreField arg$1;

    private MailComposeFragment$$Lambda$7(StoreField storeField) {
        this.arg$1 = storeField;
    }

    public static ViewTreeObserver.OnScrollChangedListener lambdaFactory$(StoreField storeField) {
        return new MailComposeFragment$$Lambda$7(storeField);
    }

    @Override
    public void onScrollChanged() {
        MailComposeFragment.handleScrollChanged(this.arg$1);
    }
}
