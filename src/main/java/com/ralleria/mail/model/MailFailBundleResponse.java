/*
 * Carries a folder id together with lists of mail heads and bodies; the getters return the same
 * list objects that were passed to the constructor, not copies.
 */
package com.ralleria.mail.model;

import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailMessageHead;

import java.util.ArrayList;

public class MailFailBundleResponse {
    public MailFailBundleResponse(String folderId, ArrayList<XMailMessageHead> heads, ArrayList<XMailBody> bodies) {
        this.folderId = folderId;
        this.heads = heads;
        this.bodies = bodies;
    }

    private String folderId;
    private ArrayList<XMailMessageHead> heads;
    private ArrayList<XMailBody> bodies;

    public ArrayList<XMailMessageHead> getHeads() {
        return heads;
    }

    public ArrayList<XMailBody> getBodies() {
        return bodies;
    }

}
