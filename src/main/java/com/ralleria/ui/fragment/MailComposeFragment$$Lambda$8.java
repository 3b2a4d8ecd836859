/*
 * A Func1 for RxJava operators. It returns whatever the fragment's filterItem gives for each
 * value, without casting the input or the result.
 */
package com.ralleria.ui.fragment;

import rx.functions.Func1;

final /* synthetic */ class MailComposeFragment$$Lambda$8 implements Func1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$8(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Func1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$8(mailComposeFragment);
    }

    @Override
    public Object call(Object obj) {
        // The value is passed as a plain Object, so filterItem must handle any type the stream
        // emits.
        return this.arg$1.filterItem(obj);
    }
}
