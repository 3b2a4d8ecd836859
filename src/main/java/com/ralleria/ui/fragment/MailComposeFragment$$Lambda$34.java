/*
 * MailBodyWebView.OnLoadedCallback that calls onDraftBodyLoaded on the captured fragment when the
 * web view reports the draft body has loaded.
 */
package com.ralleria.ui.fragment;

import com.ralleria.ui.widget.MailBodyWebView;


final class MailComposeFragment$$Lambda$34 implements MailBodyWebView.OnLoadedCallback {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$34(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static MailBodyWebView.OnLoadedCallback lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$34(mailComposeFragment);
    }

    @Override
    public void onLoaded() {
        // The call is direct, so the fragment method runs synchronously on the thread that invokes
        // onLoaded.
        this.arg$1.onDraftBodyLoaded();
    }
}
