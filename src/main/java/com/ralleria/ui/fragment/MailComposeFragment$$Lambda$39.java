/*
 * A Runnable that keeps a fragment and two strings from the time it is created. When run, it calls
 * onPhotosResolved with those strings in the same order, so the call can be posted and made later.
 */
package com.ralleria.ui.fragment;

final /* synthetic */ class MailComposeFragment$$Lambda$39 implements Runnable {
    private final MailComposeFragment arg$1;
    private final String arg$2;
    private final String arg$3;

    private MailComposeFragment$$Lambda$39(MailComposeFragment mailComposeFragment, String str, String str2) {
        this.arg$1 = mailComposeFragment;
        this.arg$2 = str;
        this.arg$3 = str2;
    }

    public static Runnable lambdaFactory$(MailComposeFragment mailComposeFragment, String str, String str2) {
        return new MailComposeFragment$$Lambda$39(mailComposeFragment, str, str2);
    }

    @Override
    public void run() {
        // The strings are the ones given to lambdaFactory$, not values read at the moment run
        // executes.
        this.arg$1.onPhotosResolved(this.arg$2, this.arg$3);
    }
}
