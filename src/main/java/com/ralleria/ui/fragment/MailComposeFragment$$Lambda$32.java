/*
 * Action1 that receives an XSendMailModel and forwards it, with the captured fragment, to
 * MailComposeFragment.access$lambda$31.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XSendMailModel;


import rx.functions.Action1;

final class MailComposeFragment$$Lambda$32 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$32(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$32(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        // A non-null item of another type throws ClassCastException before the fragment method
        // runs.
        MailComposeFragment.access$lambda$31(this.arg$1, (XSendMailModel) obj);
    }
}
