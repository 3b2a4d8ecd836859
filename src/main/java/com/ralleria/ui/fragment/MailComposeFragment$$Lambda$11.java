/*
 * Runnable that calls postViewSetup on the MailComposeFragment captured at creation. It does
 * nothing else, so when setup runs depends entirely on where the caller posts or runs it.
 */
package com.ralleria.ui.fragment;


final class MailComposeFragment$$Lambda$11 implements Runnable {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$11(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Runnable lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$11(mailComposeFragment);
    }

    @Override
    public void run() {
        this.arg$1.postViewSetup();
    }
}
