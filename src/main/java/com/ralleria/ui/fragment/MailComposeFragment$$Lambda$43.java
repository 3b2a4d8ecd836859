/*
 * An Action1 adapter that sends each emitted MailBodyWebView.HtmlContent to the fragment's
 * previewHtml.
 */
package com.ralleria.ui.fragment;

import com.ralleria.ui.widget.MailBodyWebView;

import rx.functions.Action1;

final /* synthetic */ class MailComposeFragment$$Lambda$43 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$43(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$43(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        // A value of the wrong type fails the cast here, so previewHtml only ever receives
        // HtmlContent or null.
        this.arg$1.previewHtml((MailBodyWebView.HtmlContent) obj);
    }
}
