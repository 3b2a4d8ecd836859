/*
 * Builds and fills the core mail objects needed to send mail: outgoing send models, bare mail
 * contacts and attachment file records. createMailOutModel asks the mail manager for a model keyed
 * by the message id, then passes the header and body fields to fillSendMailModel.
 * fillSendMailModel overwrites the model's recipient and attachment lists instead of adding to
 * them. createFileInfo uses createContact to supply an empty contact. Every method is static and
 * none of them holds state.
 */
package com.ralleria.mail.utils;

import com.ralleria.utils.Clock;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XMailMimeType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushEmailProp;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XRushFileResolution;
import com.weldera.rush.core.XRushFileSource;
import com.weldera.rush.core.XRushFileType;
import com.weldera.rush.core.XSendMailModel;
import com.weldera.rush.core.XWebPageStatus;

import java.io.File;
import java.util.ArrayList;

public class MailSendUtils {

    /**
     * Copies every argument into the model. Each of the four lists is cleared before addAll, so
     * calling this twice on one model leaves only the second call's recipients and attachments. A
     * null list or null content throws NullPointerException from addAll or replaceAll.
     */
    public static void fillSendMailModel(XSendMailModel model, String subject, String email, long time,
                                         ArrayList<XRushContact> to, ArrayList<XRushContact> cc,
                                         ArrayList<XRushContact> bcc, ArrayList<XRushFileInfo> attachs,
                                         String content, String preview) {
        model.mSubject = subject;
        model.mEmail = email;
        model.mTime = time;

        model.mTo.clear();
        model.mTo.addAll(to);

        model.mCc.clear();
        model.mCc.addAll(cc);

        model.mBcc.clear();
        model.mBcc.addAll(bcc);

        model.mAttachs.clear();
        model.mAttachs.addAll(attachs);

        // Removes every literal contenteditable="true" attribute from the HTML, so <div
        // contenteditable="true">Hi</div> is stored as <div >Hi</div>. The pattern has no regex
        // metacharacters, so it matches only that exact text.
        content = content.replaceAll("contenteditable=\"true\"", "");
        model.mContent = content;
        // The body is always marked as HTML, and the preview text goes into the plain content
        // field.
        model.mMimeType = XMailMimeType.HTML;
        model.mPlainContent = preview;
    }

    public static XSendMailModel createMailOutModel(IMailManager manager,
                                                    XMailMessageHead messageHead, XMailBody body) {
        // The manager creates the model from the message id. The thread id is set here because
        // fillSendMailModel does not set it.
        XSendMailModel mailOutModel = manager.createMailOutModel(messageHead.getMsgId());
        mailOutModel.mThreadId = messageHead.mThreadId;

        fillSendMailModel(mailOutModel, messageHead.getSubject(), messageHead.getEmail(),
                messageHead.getTime(), messageHead.getTo(), messageHead.getCc(),
                messageHead.getBcc(), messageHead.getAttachs(),
                body.getBody(), body.getPreview());

        return mailOutModel;
    }

    /**
     * Builds a mail-type contact with id 0. Its email list, searched email and primary email all
     * hold the one given address, its other text fields are empty strings and its flags are false.
     */
    public static XRushContact createContact(String fullname, String email) {
        ArrayList<String> emails = new ArrayList<>();              //list of email address

        emails.add(email);

        return new XRushContact(0L, emails, fullname, "", ContactStatus.CONTACT_STATUS_NONE, "", "", "", "", "",
                false, false, false, ContactType.MAIL, false, "", false, email, email,
                new ArrayList<XRushEmailProp>(), new ArrayList<String>(), "");
    }

    /**
     * Passes every getter's value to the constructor in the same order, so the copy refers to
     * whatever list objects those getters return.
     */
    public static XRushContact copyContact(XRushContact contact) {
        return new XRushContact(contact.getContactId(), contact.getEmails(), contact.getFullname(),
                contact.getUsername(), contact.getContactStatus(), contact.getAvatarUrl(), contact.getSignature(),
                contact.getAvatarThumbnailUrl(), contact.getGender(), contact.getAlias(), contact.getIsVip(),
                contact.getIsBlock(), contact.getIsFriend(), contact.getContactType(), contact.getIsCompany(),
                contact.getCompanyAvatarUrl(), contact.getIsSaved(), contact.getSearchedEmail(),
                contact.getPrimaryEmail(), contact.getEmailProps(), contact.getUserAddEmails(), contact.getNote());
    }

    /**
     * Gives the copy a new one-element email list and searched email, so the original contact's
     * fields stay as they were. The primary email is still the one taken from the original.
     */
    public static XRushContact copyContactWithEmail(XRushContact contact, String email) {
        XRushContact Contact = copyContact(contact);
        ArrayList<String> emails = new ArrayList<>();              //list of email address

        emails.add(email);
        Contact.mEmails = emails;                          //list of email address
        Contact.mSearchedEmail = email;

        return Contact;
    }

    /**
     * Builds a mail-sourced file record named after the last path segment of localPath. rushPath
     * is passed in two positions, the numeric fields and resolution are zero, the contact comes
     * from createContact, and the time is the current server clock. The File is used only to read
     * the name, so the file need not exist.
     */
    public static XRushFileInfo createFileInfo(String localPath, String type, String rushPath, XRushFileType fileType) {
        /*add attachment*/
        File file = new File(localPath);
        return new XRushFileInfo(
                "",
                "",
                fileType,
                XRushFileSource.MAIL,
                rushPath,
                file.getName(),
                "",
                0,
                new XRushFileResolution(0, 0),
                0,
                "",
                "",
                localPath,
                false,
                "",
                createContact("", ""),
                "",
                XWebPageStatus.SUCCEED,
                type,
                rushPath,
                false,
                Clock.getServerTime()
        );
    }
}
