/*
 * Action1 that forwards each String item, with the captured fragment, to
 * MailComposeFragment.access$lambda$28.
 */
package com.ralleria.ui.fragment;


import rx.functions.Action1;

final class MailComposeFragment$$Lambda$29 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$29(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$29(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        // A null String passes the cast and reaches the fragment as null, while a non-String item
        // throws ClassCastException.
        MailComposeFragment.access$lambda$28(this.arg$1, (String) obj);
    }
}
