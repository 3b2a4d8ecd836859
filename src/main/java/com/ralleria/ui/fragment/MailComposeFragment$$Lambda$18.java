/*
 * OriginalMailLoadedCallback that passes each loaded MailBodyResponse, together with the fragment
 * captured in arg$1, to MailComposeFragment.access$lambda$17.
 */
package com.ralleria.ui.fragment;

import com.ralleria.mail.model.MailBodyResponse;


final class MailComposeFragment$$Lambda$18 implements MailComposeFragment.OriginalMailLoadedCallback {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$18(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static MailComposeFragment.OriginalMailLoadedCallback lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$18(mailComposeFragment);
    }

    @Override
    public void onOriginalMailLoaded(MailBodyResponse mailBodyResponse) {
        // Of the OriginalMailLoadedCallback adapters here, this one targets access$lambda$17.
        // Swapping factories changes which fragment handler receives the loaded body.
        MailComposeFragment.access$lambda$17(this.arg$1, mailBodyResponse);
    }
}
