/*
 * A Runnable that calls the fragment's notifyFinished when run. This lets that call be posted to a
 * queue instead of being made directly.
 */
package com.ralleria.ui.fragment;

final /* synthetic */ class MailComposeFragment$$Lambda$46 implements Runnable {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$46(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Runnable lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$46(mailComposeFragment);
    }

    @Override
    public void run() {
        this.arg$1.notifyFinished();
    }
}
