/*
 * Wraps a MailComposeFragment as an RxJava Action1. Each value the stream emits is cast to
 * ChatHelper.ResizeInfo and passed to the fragment's handleResizeInfo.
 */
package com.ralleria.ui.fragment;

import com.ralleria.chat.ChatHelper;

import rx.functions.Action1;

final /* synthetic */ class MailComposeFragment$$Lambda$38 implements Action1 {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$38(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static Action1 lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$38(mailComposeFragment);
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException if the stream emits any non-null object that is not a
        // ResizeInfo.
        this.arg$1.handleResizeInfo((ChatHelper.ResizeInfo) obj);
    }
}
