/*
 * Action1 that receives MailBodyWebView.HtmlContent and forwards it, with the captured fragment,
 * to MailComposeFragment.access$lambda$29.
 */
package com.ralleria.ui.fragment;

import com.ralleria.ui.widget.MailBodyWebView;


import rx.functions.Action1;

final class MailComposeFragment$$Lambda$30 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$30(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$30(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        // Only HtmlContent items, or null, are accepted. Anything else throws ClassCastException
        // here, before the fragment sees it.
        MailComposeFragment.access$lambda$29(this.arg$1, (MailBodyWebView.HtmlContent) obj);
    }
}
