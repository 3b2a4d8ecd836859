/*
 * A Runnable that calls scrollToTouch with the y value captured when it was created.
 * setKeyboardVisible posts it with a 100 ms delay once the keyboard shows.
 */
package com.ralleria.ui.fragment;

final /* synthetic */ class MailComposeFragment$1$$Lambda$2 implements Runnable {
    private final MailComposeFragment$1 arg$1;
    private final float arg$2;

    private MailComposeFragment$1$$Lambda$2(MailComposeFragment$1 layoutListener, float f) {
        this.arg$1 = layoutListener;
        // y is the body's touch position read at the moment the keyboard appeared, not when the
        // scroll finally runs.
        this.arg$2 = f;
    }

    public static Runnable lambdaFactory$(MailComposeFragment$1 layoutListener, float f) {
        return new MailComposeFragment$1$$Lambda$2(layoutListener, f);
    }

    @Override
    public void run() {
        this.arg$1.scrollToTouch(this.arg$2);
    }
}
