/*
 * OnLoadedCallback that, once the mail body web view has loaded, calls
 * MailComposeFragment.access$lambda$27 with the captured fragment and the XMailAccount given to
 * the factory.
 */
package com.ralleria.ui.fragment;

import com.ralleria.ui.widget.MailBodyWebView;
import com.weldera.rush.core.XMailAccount;


final class MailComposeFragment$$Lambda$28 implements MailBodyWebView.OnLoadedCallback {
    private final MailComposeFragment arg$1;
    /**
     * The account is fixed when lambdaFactory$ runs. onLoaded uses this same account reference
     * however late it fires.
     */
    private final XMailAccount arg$2;

    private MailComposeFragment$$Lambda$28(MailComposeFragment mailComposeFragment, XMailAccount xMailAccount) {
        this.arg$1 = mailComposeFragment;
        this.arg$2 = xMailAccount;
    }

    public static MailBodyWebView.OnLoadedCallback lambdaFactory$(MailComposeFragment mailComposeFragment, XMailAccount xMailAccount) {
        return new MailComposeFragment$$Lambda$28(mailComposeFragment, xMailAccount);
    }

    @Override
    public void onLoaded() {
        MailComposeFragment.access$lambda$27(this.arg$1, this.arg$2);
    }
}
