/*
 * OriginalMailLoadedCallback that passes each loaded MailBodyResponse, together with the fragment
 * captured in arg$1, to MailComposeFragment.access$lambda$18.
 */
package com.ralleria.ui.fragment;

import com.ralleria.mail.model.MailBodyResponse;


final class MailComposeFragment$$Lambda$19 implements MailComposeFragment.OriginalMailLoadedCallback {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$19(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static MailComposeFragment.OriginalMailLoadedCallback lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$19(mailComposeFragment);
    }

    @Override
    public void onOriginalMailLoaded(MailBodyResponse mailBodyResponse) {
        // Of the OriginalMailLoadedCallback adapters here, this one targets access$lambda$18.
        // Using the wrong factory would route the body to a different fragment handler.
        MailComposeFragment.access$lambda$18(this.arg$1, mailBodyResponse);
    }
}
