/*
 * Callback for a contact being picked or unpicked.
 */
package com.ralleria.ui.fragment.contact;

import com.weldera.rush.core.XRushContact;

public interface ContactPickListener {

    void onContactPicked(XRushContact contact);
    void onContactUnpicked(XRushContact contact);

}
