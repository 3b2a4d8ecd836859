/*
 * Stateless Action1 whose call passes each Void item to the static
 * MailComposeFragment._lambda$onViewCreated$1. lambdaFactory$ returns the single shared instance.
 */
package com.ralleria.ui.fragment;


import rx.functions.Action1;

final class MailComposeFragment$$Lambda$2 implements Action1 {
    private static final MailComposeFragment$$Lambda$2 instance = new MailComposeFragment$$Lambda$2();

    private MailComposeFragment$$Lambda$2() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        MailComposeFragment._lambda$onViewCreated$1((Void) obj);
    }
}
