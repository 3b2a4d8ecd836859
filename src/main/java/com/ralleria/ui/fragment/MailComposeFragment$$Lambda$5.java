/*
 * An ObservableListAdapter.Converter for the fragment. Each list element is cast to XRushFileInfo
 * and mapped to whatever object the fragment's toAttachmentItem returns for it.
 */
package com.ralleria.ui.fragment;

import com.ralleria.cache.list.ObservableListAdapter;
import com.weldera.rush.core.XRushFileInfo;

final /* synthetic */ class MailComposeFragment$$Lambda$5 implements ObservableListAdapter.Converter {
    private final MailComposeFragment arg$1;

    private MailComposeFragment$$Lambda$5(MailComposeFragment mailComposeFragment) {
        this.arg$1 = mailComposeFragment;
    }

    public static ObservableListAdapter.Converter lambdaFactory$(MailComposeFragment mailComposeFragment) {
        return new MailComposeFragment$$Lambda$5(mailComposeFragment);
    }

    @Override
    public Object convert(Object obj) {
        // The result is returned unchanged as Object, so the adapter receives exactly what
        // toAttachmentItem produced.
        return this.arg$1.toAttachmentItem((XRushFileInfo) obj);
    }
}
