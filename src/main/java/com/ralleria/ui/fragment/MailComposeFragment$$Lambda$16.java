/*
 * Stateless Func1 that maps an XRushContact through MailComposeFragment._lambda$replyAllMail$18.
 * Because nothing is captured, one shared instance serves every caller.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XRushContact;


import rx.functions.Func1;

final class MailComposeFragment$$Lambda$16 implements Func1 {
    /**
     * Created once when the class initialises and returned by every lambdaFactory$ call.
     */
    private static final MailComposeFragment$$Lambda$16 instance = new MailComposeFragment$$Lambda$16();

    private MailComposeFragment$$Lambda$16() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return MailComposeFragment._lambda$replyAllMail$18((XRushContact) obj);
    }
}
