/*
 * Runnable that calls hideLoadingDialog on the captured fragment each time it is run, so the
 * loading dialog can be dismissed later from a queued task.
 */
package com.ralleria.ui.fragment;


final class MailComposeFragment$$Lambda$27 implements Runnable {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$27(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Runnable lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$27(mailComposeFragment);
    }

    @Override
    public void run() {
        this.arg$1.hideLoadingDialog();
    }
}
