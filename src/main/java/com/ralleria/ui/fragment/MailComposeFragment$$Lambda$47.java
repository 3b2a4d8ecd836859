/*
 * A click listener tied to one attachment. It is created with the fragment and an XRushFileInfo,
 * and on each click it passes that file info and the clicked view to onAttachmentClick.
 */
package com.ralleria.ui.fragment;

import android.view.View;

import com.weldera.rush.core.XRushFileInfo;

final /* synthetic */ class MailComposeFragment$$Lambda$47 implements View.OnClickListener {
    private final MailComposeFragment arg$1;
    private final XRushFileInfo arg$2;

    private MailComposeFragment$$Lambda$47(MailComposeFragment mailComposeFragment, XRushFileInfo xRushFileInfo) {
        this.arg$1 = mailComposeFragment;
        // Because the file info is stored in the listener, the listener always reports that same
        // file, whichever view it is set on.
        this.arg$2 = xRushFileInfo;
    }

    public static View.OnClickListener lambdaFactory$(MailComposeFragment mailComposeFragment, XRushFileInfo xRushFileInfo) {
        return new MailComposeFragment$$Lambda$47(mailComposeFragment, xRushFileInfo);
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onAttachmentClick(this.arg$2, view);
    }
}
