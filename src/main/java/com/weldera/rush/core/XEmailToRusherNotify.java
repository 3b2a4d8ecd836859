/*
 * Serializable notice that ties an email address to a list of conversations and a list of
 * contacts. mEmail starts as an empty string while both lists start null; the full constructor
 * stores all three references as passed.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class XEmailToRusherNotify implements Serializable {
    public ArrayList<XRushConversation> mChatItems;
    public String mEmail = "";
    public ArrayList<XRushContact> mContacts;

    public XEmailToRusherNotify() {
    }

    public XEmailToRusherNotify(ArrayList<XRushConversation> chatItems, String email, ArrayList<XRushContact> contacts) {
        this.mChatItems = chatItems;
        this.mEmail = email;
        this.mContacts = contacts;
    }

    public ArrayList<XRushConversation> getChatItems() {
        return mChatItems;
    }

    public String getEmail() {
        return mEmail;
    }

    public ArrayList<XRushContact> getContacts() {
        return mContacts;
    }

    /**
     * Quotes only the email; the lists print through their own toString.
     */
    @Override
    public String toString() {
        return "XEmailToRusherNotify{" +
                "mChatItems=" + mChatItems +
                ", mEmail='" + mEmail + "'" +
                ", mContacts=" + mContacts +
                "}";
    }
}
