/*
 * Action1 that finishes the loading of an original mail body. Each MailBodyResponse it receives
 * goes to the captured fragment's onOriginalMailBodyLoaded, together with an ObservableValue, an
 * OriginalMailLoadedCallback and two strings fixed at creation.
 */
package com.ralleria.ui.fragment;

import com.ralleria.cache.object.ObservableValue;
import com.ralleria.mail.model.MailBodyResponse;


import rx.functions.Action1;

final class MailComposeFragment$$Lambda$25 implements Action1 {
    private final MailComposeFragment arg$1;
    private final String arg$2;
    private final String arg$3;
    private final MailComposeFragment.OriginalMailLoadedCallback arg$4;
    private final ObservableValue arg$5;

    /**
     * Arguments are stored out of field order: observableValue goes to arg$5, the callback to
     * arg$4, str to arg$2 and str2 to arg$3.
     */
    private MailComposeFragment$$Lambda$25(MailComposeFragment mailComposeFragment, ObservableValue observableValue, MailComposeFragment.OriginalMailLoadedCallback originalMailLoadedCallback, String str, String str2) {
        this.arg$1 = mailComposeFragment;
        this.arg$5 = observableValue;
        this.arg$4 = originalMailLoadedCallback;
        this.arg$2 = str;
        this.arg$3 = str2;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment, ObservableValue observableValue, MailComposeFragment.OriginalMailLoadedCallback originalMailLoadedCallback, String str, String str2) {
        return new MailComposeFragment$$Lambda$25(mailComposeFragment, observableValue, originalMailLoadedCallback, str, str2);
    }

    @Override
    public void call(Object obj) {
        // Fields are read back in the order onOriginalMailBodyLoaded takes them. For example, str
        // arrives third and str2 fourth, after the ObservableValue and the callback, with the
        // response last.
        this.arg$1.onOriginalMailBodyLoaded(this.arg$5, this.arg$4, this.arg$2, this.arg$3, (MailBodyResponse) obj);
    }
}
