/*
 * Implements the fragment's OriginalMailLoadedCallback by routing each loaded MailBodyResponse,
 * along with the fragment held in arg$1, to MailComposeFragment.access$lambda$14.
 */
package com.ralleria.ui.fragment;

import com.ralleria.mail.model.MailBodyResponse;


final class MailComposeFragment$$Lambda$15 implements MailComposeFragment.OriginalMailLoadedCallback {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$15(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static MailComposeFragment.OriginalMailLoadedCallback lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$15(mailComposeFragment);
    }

    @Override
    public void onOriginalMailLoaded(MailBodyResponse mailBodyResponse) {
        // Each OriginalMailLoadedCallback adapter in this package calls a different access$lambda
        // method. The caller therefore picks the handling by choosing which factory to use, and
        // this one uses access$lambda$14.
        MailComposeFragment.access$lambda$14(this.arg$1, mailBodyResponse);
    }
}
