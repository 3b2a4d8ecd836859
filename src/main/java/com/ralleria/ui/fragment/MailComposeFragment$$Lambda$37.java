/*
 * Runnable that binds a fragment and an XSendMailModel at creation and, when run, passes both to
 * MailComposeFragment.access$lambda$36.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XSendMailModel;


final class MailComposeFragment$$Lambda$37 implements Runnable {
    private final MailComposeFragment arg$1;
    private final XSendMailModel arg$2;

    private MailComposeFragment$$Lambda$37(MailComposeFragment mailComposeFragment, XSendMailModel xSendMailModel) {
        this.arg$1 = mailComposeFragment;
        this.arg$2 = xSendMailModel;
    }

    public static Runnable lambdaFactory$(MailComposeFragment mailComposeFragment, XSendMailModel xSendMailModel) {
        return new MailComposeFragment$$Lambda$37(mailComposeFragment, xSendMailModel);
    }

    @Override
    public void run() {
        // The model reference is fixed at creation, so a deferred run still hands the fragment
        // that same object.
        MailComposeFragment.access$lambda$36(this.arg$1, this.arg$2);
    }
}
