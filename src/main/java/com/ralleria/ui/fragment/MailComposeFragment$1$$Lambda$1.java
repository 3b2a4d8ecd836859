/*
 * A Runnable that calls hideAttachments on the layout listener. setKeyboardVisible posts it to
 * attachmentsContainer, so the hiding happens on a later turn of that view's queue.
 */
package com.ralleria.ui.fragment;

final /* synthetic */ class MailComposeFragment$1$$Lambda$1 implements Runnable {
    private final MailComposeFragment$1 arg$1;

    private MailComposeFragment$1$$Lambda$1(MailComposeFragment$1 layoutListener) {
        this.arg$1 = layoutListener;
    }

    public static Runnable lambdaFactory$(MailComposeFragment$1 layoutListener) {
        return new MailComposeFragment$1$$Lambda$1(layoutListener);
    }

    @Override
    public void run() {
        this.arg$1.hideAttachments();
    }
}
