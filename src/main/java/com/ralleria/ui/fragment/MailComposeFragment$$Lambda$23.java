/*
 * OriginalMailLoadedCallback that pairs a loaded MailBodyResponse with an XMailMessageHead fixed
 * at creation. It passes fragment, head and response, in that order, to
 * MailComposeFragment.access$lambda$22.
 */
package com.ralleria.ui.fragment;

import com.ralleria.mail.model.MailBodyResponse;
import com.weldera.rush.core.XMailMessageHead;


final class MailComposeFragment$$Lambda$23 implements MailComposeFragment.OriginalMailLoadedCallback {
    private final MailComposeFragment arg$1;
    /**
     * The reference is final, so every response this instance receives is paired with the same
     * head object that was supplied to lambdaFactory$.
     */
    private final XMailMessageHead arg$2;

    private MailComposeFragment$$Lambda$23(MailComposeFragment mailComposeFragment, XMailMessageHead xMailMessageHead) {
        this.arg$1 = mailComposeFragment;
        this.arg$2 = xMailMessageHead;
    }

    public static MailComposeFragment.OriginalMailLoadedCallback lambdaFactory$(MailComposeFragment mailComposeFragment, XMailMessageHead xMailMessageHead) {
        return new MailComposeFragment$$Lambda$23(mailComposeFragment, xMailMessageHead);
    }

    @Override
    public void onOriginalMailLoaded(MailBodyResponse mailBodyResponse) {
        // The response is always the last argument, after the fragment and the captured head.
        MailComposeFragment.access$lambda$22(this.arg$1, this.arg$2, mailBodyResponse);
    }
}
