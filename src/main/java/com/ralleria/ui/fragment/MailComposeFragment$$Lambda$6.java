/*
 * An Action1 adapter that passes each Boolean emitted by a stream to the fragment's
 * onSendStateChanged.
 */
package com.ralleria.ui.fragment;

import rx.functions.Action1;

final /* synthetic */ class MailComposeFragment$$Lambda$6 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$6(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$6(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        // A value of any type other than Boolean fails this cast with ClassCastException.
        this.arg$1.onSendStateChanged((Boolean) obj);
    }
}
