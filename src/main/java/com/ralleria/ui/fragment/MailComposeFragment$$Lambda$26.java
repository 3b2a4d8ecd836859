/*
 * DialogInterface.OnCancelListener that reports a dialog cancel to the captured fragment by
 * calling MailComposeFragment.access$lambda$25 with the cancelled DialogInterface.
 */
package com.ralleria.ui.fragment;

import android.content.DialogInterface;


final class MailComposeFragment$$Lambda$26 implements DialogInterface.OnCancelListener {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$26(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static DialogInterface.OnCancelListener lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$26(mailComposeFragment);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Android calls onCancel only when the dialog is cancelled, for example by the back key,
        // not when it is dismissed normally.
        MailComposeFragment.access$lambda$25(this.arg$1, dialogInterface);
    }
}
