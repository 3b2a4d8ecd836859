/*
 * Func1 that turns each Void signal into the result of MailComposeFragment.access$lambda$2 for the
 * captured fragment, so a stream of plain events is mapped to a value the fragment computes.
 */
package com.ralleria.ui.fragment;


import rx.functions.Func1;

final class MailComposeFragment$$Lambda$3 implements Func1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$3(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Func1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$3(mailComposeFragment);
    }

    @Override
    public Object call(Object obj) {
        return MailComposeFragment.access$lambda$2(this.arg$1, (Void) obj);
    }
}
