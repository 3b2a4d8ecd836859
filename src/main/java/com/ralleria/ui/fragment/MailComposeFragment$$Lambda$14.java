/*
 * Action1 that receives an XSendMailModel and hands it, with the captured MailComposeFragment, to
 * access$lambda$13. The fragment method alone decides what is done with the model.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XSendMailModel;


import rx.functions.Action1;

final class MailComposeFragment$$Lambda$14 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$14(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$14(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        // Any item that is not an XSendMailModel throws ClassCastException here.
        MailComposeFragment.access$lambda$13(this.arg$1, (XSendMailModel) obj);
    }
}
