/*
 * MailBodyWebView.OnLoadedCallback that calls onForwardedMailLoaded on the captured fragment when
 * the web view finishes loading.
 */
package com.ralleria.ui.fragment;

import com.ralleria.ui.widget.MailBodyWebView;


final class MailComposeFragment$$Lambda$24 implements MailBodyWebView.OnLoadedCallback {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$24(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static MailBodyWebView.OnLoadedCallback lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$24(mailComposeFragment);
    }

    @Override
    public void onLoaded() {
        // The call is direct, so the fragment method runs synchronously on the thread that invokes
        // onLoaded.
        this.arg$1.onForwardedMailLoaded();
    }
}
