/*
 * An Action1 adapter that passes each emitted MailBodyWebView.HtmlContent to the fragment's
 * showHtmlContent.
 */
package com.ralleria.ui.fragment;

import com.ralleria.ui.widget.MailBodyWebView;

import rx.functions.Action1;

final /* synthetic */ class MailComposeFragment$$Lambda$45 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$45(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$45(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        // A value of the wrong type fails the cast here, so showHtmlContent only ever receives
        // HtmlContent or null.
        this.arg$1.showHtmlContent((MailBodyWebView.HtmlContent) obj);
    }
}
