/*
 * An Action1 adapter that hands each value emitted by an observable to the fragment's
 * handleVoidEvent.
 */
package com.ralleria.ui.fragment;

import rx.functions.Action1;

final /* synthetic */ class MailComposeFragment$$Lambda$4 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$4(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$4(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        // Because of the cast to Void, only null values pass; any other object throws
        // ClassCastException.
        this.arg$1.handleVoidEvent((Void) obj);
    }
}
