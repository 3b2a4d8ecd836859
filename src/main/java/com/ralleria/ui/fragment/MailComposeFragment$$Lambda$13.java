/*
 * Action1 that forwards each Void event, together with the captured fragment, to
 * MailComposeFragment.access$lambda$12 and returns nothing to the stream.
 */
package com.ralleria.ui.fragment;


import rx.functions.Action1;

final class MailComposeFragment$$Lambda$13 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$13(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$13(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        // A null item passes the Void cast, so null signals are still delivered to the fragment.
        MailComposeFragment.access$lambda$12(this.arg$1, (Void) obj);
    }
}
