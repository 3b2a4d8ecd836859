/*
 * Func1 that maps each Void signal to whatever MailComposeFragment.access$lambda$11 returns for
 * the captured fragment, so the fragment computes the mapped value.
 */
package com.ralleria.ui.fragment;


import rx.functions.Func1;

final class MailComposeFragment$$Lambda$12 implements Func1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$12(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Func1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$12(mailComposeFragment);
    }

    @Override
    public Object call(Object obj) {
        // Void items are null in practice, and a null passes the cast, so every signal reaches the
        // fragment.
        return MailComposeFragment.access$lambda$11(this.arg$1, (Void) obj);
    }
}
