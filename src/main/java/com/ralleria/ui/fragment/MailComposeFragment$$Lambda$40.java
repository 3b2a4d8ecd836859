/*
 * An Action1 adapter that passes each MailBodyWebView.HtmlContent emitted by a stream to the
 * fragment's onHtmlContent.
 */
package com.ralleria.ui.fragment;

import com.ralleria.ui.widget.MailBodyWebView;

import rx.functions.Action1;

final /* synthetic */ class MailComposeFragment$$Lambda$40 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$40(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        // Each call builds a new instance, so two results for the same fragment are different
        // objects when compared by identity.
        return new MailComposeFragment$$Lambda$40(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        this.arg$1.onHtmlContent((MailBodyWebView.HtmlContent) obj);
    }
}
