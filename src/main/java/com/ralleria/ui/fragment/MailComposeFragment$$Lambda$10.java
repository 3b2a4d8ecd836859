/*
 * Action1 that takes each value it receives, casts it to ObservableList.EventType and hands it,
 * with the captured fragment, to MailComposeFragment.access$lambda$9.
 */
package com.ralleria.ui.fragment;

import com.ralleria.cache.list.ObservableList;


import rx.functions.Action1;

final class MailComposeFragment$$Lambda$10 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$10(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$10(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        // A value of any other non-null type throws ClassCastException here, before the fragment
        // is reached.
        MailComposeFragment.access$lambda$9(this.arg$1, (ObservableList.EventType) obj);
    }
}
