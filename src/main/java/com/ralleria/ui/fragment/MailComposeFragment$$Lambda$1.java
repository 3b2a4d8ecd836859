/*
 * Adapts MailComposeBodyContainer's touch interception hook to the fragment. Each instance holds
 * one MailComposeFragment and answers every intercept call by passing that fragment and the
 * MotionEvent to MailComposeFragment.access$lambda$0.
 */
package com.ralleria.ui.fragment;

import android.view.MotionEvent;

import com.ralleria.ui.widget.MailComposeBodyContainer;


final class MailComposeFragment$$Lambda$1 implements MailComposeBodyContainer.TouchIntercepter {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$1(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static MailComposeBodyContainer.TouchIntercepter lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$1(mailComposeFragment);
    }

    @Override
    public boolean intercept(MotionEvent motionEvent) {
        // The boolean from the fragment goes back to the container unchanged, so the fragment
        // alone decides whether the touch is intercepted.
        return MailComposeFragment.access$lambda$0(this.arg$1, motionEvent);
    }
}
