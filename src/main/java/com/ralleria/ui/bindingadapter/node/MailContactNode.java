/*
 * Wraps a contact as a data node and, for a contact that is not RUSH type, tries to swap in a
 * matching contact found by its first email address, otherwise keeping the wrapped one.
 * contactStore is not set here; member injection has to fill it in before that lookup runs.
 */
package com.ralleria.ui.bindingadapter.node;

import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.XRushContact;

public class MailContactNode extends DataNode<XRushContact>{

    ContactStore contactStore;

    public MailContactNode(XRushContact data) {
        super(data);
    }

    public XRushContact getContact() {
        return data;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectMailContactNode(this);
    }

    /**
     * Returns the wrapped contact unchanged when it is null, already RUSH type or has no emails,
     * so the store is only consulted past this check. A found contact is used only if it is
     * non-null and not MAIL type.
     */
    public XRushContact resolveRushContact() {
        if (getContact() == null
                || getContact().getContactType() == ContactType.RUSH
                || getContact().getEmails().size() == 0) {
            return getContact();
        }

        XRushContact rushContact = contactStore.getContactByEmail(
                getContact().getEmails().get(0));
        return rushContact != null && rushContact.getContactType() != ContactType.MAIL ?
                rushContact : getContact();
    }
}
