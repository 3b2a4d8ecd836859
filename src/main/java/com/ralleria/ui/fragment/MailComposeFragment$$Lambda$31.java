/*
 * Action1 that receives an XSendMailModel and forwards it, with the captured fragment, to
 * MailComposeFragment.access$lambda$30.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XSendMailModel;


import rx.functions.Action1;

final class MailComposeFragment$$Lambda$31 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$31(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$31(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        // A non-null item of another type throws ClassCastException before the fragment method
        // runs.
        MailComposeFragment.access$lambda$30(this.arg$1, (XSendMailModel) obj);
    }
}
