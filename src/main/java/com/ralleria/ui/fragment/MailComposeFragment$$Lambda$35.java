/*
 * Runnable that calls finishCompose on the captured fragment when run, so ending the compose flow
 * can be deferred to a queued task.
 */
package com.ralleria.ui.fragment;


final class MailComposeFragment$$Lambda$35 implements Runnable {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$35(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Runnable lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$35(mailComposeFragment);
    }

    @Override
    public void run() {
        this.arg$1.finishCompose();
    }
}
