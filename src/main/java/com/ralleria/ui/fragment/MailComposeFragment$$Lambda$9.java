/*
 * An Action1 adapter that passes each emitted value, without a cast, to the fragment's
 * onItemEvent.
 */
package com.ralleria.ui.fragment;

import rx.functions.Action1;

final /* synthetic */ class MailComposeFragment$$Lambda$9 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$9(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$9(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        this.arg$1.onItemEvent(obj);
    }
}
