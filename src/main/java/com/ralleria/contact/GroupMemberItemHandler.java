/*
 * Handles UI events for one member row of a group screen. At construction it takes the group and
 * contact manager from the GroupNode and builds a ContactNode for the contact. A swipe action
 * removes the member from the group, a row click opens the profile, and the action button sends an
 * invite and logs the event.
 */
package com.ralleria.contact;

import android.view.View;

import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.ralleria.ui.bindingadapter.node.GroupNode;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushGroup;

import java.util.ArrayList;

public class GroupMemberItemHandler {

  final private XRushGroup group;
  final private XRushContact contact;
  final private IContactManager contactManager;
  final private ContactNode contactNode;

  public GroupMemberItemHandler(GroupNode node, XRushContact contact) {
    this.group = node.getGroup();
    this.contact = contact;
    this.contactManager = node.contactManager;
    contactNode = new ContactNode(contact);
  }

  public XRushContact getContact() {
    return contact;
  }

  public void onSwipeActionClick(View view) {
    final ArrayList<XRushContact> rushContacts = new ArrayList<>();
    final ArrayList<XRushContact> mailContacts = new ArrayList<>();

    // deleteGroupUsers takes separate rush and mail lists, so the contact goes into the list
    // matching its type. Any other type sends both lists empty.
    switch (contact.getContactType()) {
      case MAIL:
        mailContacts.add(contact);
        break;
      case RUSH:
        rushContacts.add(contact);
        break;
      default:
    }
    contactManager.deleteGroupUsers(group, rushContacts, mailContacts);
  }

  public void onItemClick(View view) {
    contactNode.navigateToProfile(view);
  }

  public void onActionClick(View view) {
    contactNode.inviteContact(view);
    FlurryLogger.logEvent("chat_view_profile_invite");
  }
}
