/*
 * Stateless Func1 that maps an XRushContact through MailComposeFragment._lambda$replyAllMail$19.
 * With no captured state, one shared instance is reused.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XRushContact;


import rx.functions.Func1;

final class MailComposeFragment$$Lambda$17 implements Func1 {
    /**
     * The single instance is built at class initialisation, and lambdaFactory$ never creates
     * another.
     */
    private static final MailComposeFragment$$Lambda$17 instance = new MailComposeFragment$$Lambda$17();

    private MailComposeFragment$$Lambda$17() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return MailComposeFragment._lambda$replyAllMail$19((XRushContact) obj);
    }
}
