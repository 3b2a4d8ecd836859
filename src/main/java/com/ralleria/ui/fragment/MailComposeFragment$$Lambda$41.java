/*
 * Implements MailBodyWebView.OnLoadedCallback for the fragment. When the web view reports its body
 * loaded, onLoaded calls the fragment's onBodyLoaded with no arguments.
 */
package com.ralleria.ui.fragment;

import com.ralleria.ui.widget.MailBodyWebView;

final /* synthetic */ class MailComposeFragment$$Lambda$41 implements MailBodyWebView.OnLoadedCallback {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$41(MailComposeFragment mailComposeFragment) {
        // The fragment is held strongly, so it stays reachable for as long as this callback is
        // referenced.
        this.arg$1 = mailComposeFragment;
    }

    public static MailBodyWebView.OnLoadedCallback lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$41(mailComposeFragment);
    }

    @Override
    public void onLoaded() {
        this.arg$1.onBodyLoaded();
    }
}
