/*
 * Action1 that receives MailBodyWebView.HtmlContent and passes it to
 * MailComposeFragment.access$lambda$32, together with the captured fragment and a second Action1
 * supplied at creation.
 */
package com.ralleria.ui.fragment;

import com.ralleria.ui.widget.MailBodyWebView;


import rx.functions.Action1;

final class MailComposeFragment$$Lambda$33 implements Action1 {
    private final Action1 arg$1;
    private final MailComposeFragment arg$2;

    private MailComposeFragment$$Lambda$33(MailComposeFragment mailComposeFragment, Action1 action1) {
        this.arg$2 = mailComposeFragment;
        this.arg$1 = action1;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment, Action1 action1) {
        return new MailComposeFragment$$Lambda$33(mailComposeFragment, action1);
    }

    @Override
    public void call(Object obj) {
        // The argument order differs from the field numbering: arg$2, the fragment, goes first and
        // arg$1, the inner Action1, goes second, matching what the constructor assigned.
        MailComposeFragment.access$lambda$32(this.arg$2, this.arg$1, (MailBodyWebView.HtmlContent) obj);
    }
}
