// Stands in for the native mail manager (IMailManager.CppProxy of librushcore_android, which speaks
// IMAP, SMTP and Exchange). Accounts, their system folders, message heads and bodies, drafts and
// failed sends live in memory; a mail sent to the address of an account that any user holds lands
// in its inbox.
package com.weldera.rush.core.standin;

import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.FolderType;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.MailMessageType;
import com.weldera.rush.core.XLoadMailMessageBodyStatus;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailBundle;
import com.weldera.rush.core.XMailConversation;
import com.weldera.rush.core.XMailFailBundle;
import com.weldera.rush.core.XMailFolder;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XMailProvider;
import com.weldera.rush.core.XMailSearchMatchedModel;
import com.weldera.rush.core.XMailSearchModel;
import com.weldera.rush.core.XMailSearchResultModel;
import com.weldera.rush.core.XMailSearchType;
import com.weldera.rush.core.XMailSenders;
import com.weldera.rush.core.XMessageInfo;
import com.weldera.rush.core.XQueryMailAttachResult;
import com.weldera.rush.core.XResponseCode;
import com.weldera.rush.core.XResponseType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XSendMailModel;
import com.weldera.rush.core.XSendMailReturnModel;
import com.weldera.rush.core.XServerResponse;
import com.weldera.rush.core.XSignUpStatus;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MailManagerStandIn implements IMailManager {
    private static final String[] SYSTEM_FOLDERS = {"INBOX", "SENT", "DRAFT", "TRASH", "SPAM"};
    private static final int PAGE_SIZE = 20;
    private static final Comparator<XMailMessageHead> NEWEST_FIRST = (a, b) -> Long.compare(b.mTime, a.mTime);

    private final ApiStandIn api;
    /** Keyed by the lower-cased address. */
    private final Map<String, XMailAccount> accounts = new LinkedHashMap<>();
    /** Every held mail of every account: received, sent and drafts. */
    private final List<XMailMessageHead> heads = new ArrayList<>();
    /** Sends that could not go out; they wait in the fail bundle until resent or deleted. */
    private final List<XMailMessageHead> failedHeads = new ArrayList<>();
    /** Keyed by message id. */
    private final Map<String, XMailBody> bodies = new HashMap<>();
    /** The folder a trashed or spammed mail came from, so that restoring puts it back. */
    private final Map<String, String> movedFrom = new HashMap<>();
    private final List<XMailSearchModel> searchHistory = new ArrayList<>();
    private String currentAccount = "";
    private XMailFolder currentFolder;

    MailManagerStandIn(ApiStandIn api) {
        this.api = api;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    private static XServerResponse response(XResponseType type) {
        return new XServerResponse(type, type == XResponseType.SUCC ? XResponseCode.NONE : XResponseCode.UNKNOWN, "");
    }

    private XMailAccount account(String email) {
        return email == null ? null : accounts.get(email.toLowerCase(Locale.ROOT));
    }

    private static boolean ofAccount(XMailMessageHead head, String email) {
        return empty(email) || head.mEmail.equalsIgnoreCase(email);
    }

    private XMailMessageHead find(String email, String msgId) {
        for (List<XMailMessageHead> list : List.of(heads, failedHeads)) {
            for (XMailMessageHead head : list) {
                if (head.mMsgId.equals(msgId) && ofAccount(head, email)) {
                    return head;
                }
            }
        }
        return null;
    }

    /** Newest first. An empty folder id means the inbox, an empty email every account. */
    private List<XMailMessageHead> inFolder(String email, String folderId, boolean onlyUnread) {
        String folder = empty(folderId) ? "INBOX" : folderId;
        List<XMailMessageHead> result = new ArrayList<>();
        for (XMailMessageHead head : heads) {
            if (ofAccount(head, email) && head.mFolderId.equals(folder) && !(onlyUnread && head.mIsRead)) {
                result.add(head);
            }
        }
        result.sort(NEWEST_FIRST);
        return result;
    }

    /** The mails of one account named by message id, or every mail of the named threads. */
    private List<XMailMessageHead> pick(String email, List<String> ids, boolean threads) {
        List<XMailMessageHead> result = new ArrayList<>();
        for (XMailMessageHead head : heads) {
            if (head.mEmail.equalsIgnoreCase(email) && ids.contains(threads ? head.mThreadId : head.mMsgId)) {
                result.add(head);
            }
        }
        return result;
    }

    private static ArrayList<String> msgIds(List<XMailMessageHead> list) {
        ArrayList<String> ids = new ArrayList<>();
        for (XMailMessageHead head : list) {
            ids.add(head.mMsgId);
        }
        return ids;
    }

    /** Fills in each head's conversation (its thread in its account) as it goes out. */
    private ArrayList<XMailMessageHead> out(List<XMailMessageHead> list) {
        for (XMailMessageHead head : list) {
            XMailConversation conversation = new XMailConversation();
            conversation.mEmail = head.mEmail;
            conversation.mThreadId = head.mThreadId;
            conversation.mSenders = new ArrayList<>();
            for (XMailMessageHead other : heads) {
                if (other.mEmail.equalsIgnoreCase(head.mEmail) && other.mThreadId.equals(head.mThreadId)) {
                    conversation.mSenders.add(new XMailSenders(other.mFrom, other.mIsRead));
                    conversation.mMessageCount++;
                    conversation.mUnreadCount += other.mIsRead ? 0 : 1;
                    conversation.mTime = Math.max(conversation.mTime, other.mTime);
                }
            }
            head.mConversation = conversation;
        }
        return new ArrayList<>(list);
    }

    /**
     * A head whose thread in its account holds more than one mail (a sent mail and its delivered
     * copy are one) goes out as a copy of type CONVERSATION.
     */
    private ArrayList<XMailMessageHead> conversations(List<XMailMessageHead> list) {
        ArrayList<XMailMessageHead> result = new ArrayList<>();
        for (XMailMessageHead head : list) {
            Set<String> mails = new HashSet<>();
            for (XMailMessageHead other : heads) {
                if (other.mEmail.equalsIgnoreCase(head.mEmail) && other.mThreadId.equals(head.mThreadId)) {
                    mails.add(other.mMailUid);
                }
            }
            XMailMessageHead row = head;
            if (mails.size() > 1) {
                row = ApiStandIn.copy(head);
                row.mType = MailMessageType.CONVERSATION;
            }
            result.add(row);
        }
        return result;
    }

    private static List<XRushContact> people(XMailMessageHead head) {
        List<XRushContact> people = new ArrayList<>();
        people.add(head.mFrom);
        people.addAll(head.mTo);
        people.addAll(head.mCc);
        people.addAll(head.mBcc);
        return people;
    }

    /**
     * Marks the people of this user's mail at this user's own addresses as ME, and only them; one
     * at a user's address carries that user's contact id, as the engine knows its users.
     */
    private void markMine(XMailMessageHead head) {
        for (XRushContact contact : people(head)) {
            boolean mine = false;
            for (String address : contact.mEmails) {
                mine |= account(address) != null;
                XRushContact user = api.contacts.otherUser("email", address);
                if (user != null) {
                    contact.mContactId = user.mContactId;
                    contact.mContactType = ContactType.RUSH;
                }
            }
            if (mine || contact.mContactStatus == ContactStatus.CONTACT_STATUS_ME) {
                contact.mContactStatus = mine ? ContactStatus.CONTACT_STATUS_ME : ContactStatus.CONTACT_STATUS_NONE;
            }
        }
    }

    private static boolean involves(XMailMessageHead head, List<String> emails) {
        for (XRushContact contact : people(head)) {
            for (String address : contact.mEmails) {
                for (String email : emails) {
                    if (address.equalsIgnoreCase(email)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private ArrayList<XMailMessageHead> involving(List<String> emails) {
        List<XMailMessageHead> result = new ArrayList<>();
        for (XMailMessageHead head : heads) {
            if (!head.mFolderId.equals("DRAFT") && involves(head, emails)) {
                result.add(head);
            }
        }
        result.sort(NEWEST_FIRST);
        return out(result);
    }

    int unreadInboxCount() {
        return inFolder("", "INBOX", true).size();
    }

    /** The current account's folders. */
    @Override
    public ArrayList<XMailFolder> getFolders() {
        return getFoldersByEmail(currentAccount);
    }

    @Override
    public ArrayList<XMailFolder> getFoldersByEmail(String email) {
        ArrayList<XMailFolder> folders = new ArrayList<>();
        XMailAccount account = account(email);
        if (account != null) {
            for (String folderId : SYSTEM_FOLDERS) {
                folders.add(new XMailFolder(folderId, account.mEmail, folderId, FolderType.FOLDER_TYPE_SYSTEM,
                        inFolder(account.mEmail, folderId, true).size()));
            }
        }
        return folders;
    }

    @Override
    public XMailBundle getBundle(int bundleId) {
        return null;
    }

    @Override
    public ArrayList<XMailBundle> getBundles() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<XMailAccount> getMailAccounts() {
        return new ArrayList<>(accounts.values());
    }

    @Override
    public boolean isReadyForLoadMail(String email) {
        return empty(email) ? !accounts.isEmpty() : account(email) != null;
    }

    @Override
    public long fetchMails(String accountEmail) {
        long id = api.token();
        boolean ready = isReadyForLoadMail(accountEmail);
        api.mail(o -> o.onFetchMailsComplete(id, accountEmail, ready));
        return id;
    }

    /**
     * Older pages go back from the timestamp (0: the newest), leaving out the ids already shown;
     * newer loads answer every mail from the timestamp on, shown ones too, since the app replaces
     * its list with them. A thread comes as one head, its newest in the folder. The flag the
     * request filtered by comes back last.
     */
    private long loadFolder(boolean newer, String email, String folderId, ArrayList<String> exceptIds, long timestamp, int count, boolean onlyUnread) {
        long id = api.token();
        List<XMailMessageHead> found = new ArrayList<>();
        Set<String> threads = new HashSet<>();
        for (XMailMessageHead head : inFolder(email, folderId, onlyUnread)) {
            boolean inRange = newer ? head.mTime >= timestamp : timestamp == 0 || head.mTime <= timestamp;
            if (threads.add(head.mEmail.toLowerCase(Locale.ROOT) + " " + head.mThreadId)
                    && inRange && (newer || !exceptIds.contains(head.mMsgId))) {
                found.add(head);
            }
        }
        int size = count > 0 ? count : newer ? found.size() : PAGE_SIZE;
        ArrayList<XMailMessageHead> page = conversations(out(found.subList(0, Math.min(size, found.size()))));
        boolean hasMore = found.size() > size;
        api.mail(o -> {
            if (newer) {
                o.onLoadNewMailsInFolderComplete(id, email, folderId, timestamp, page, hasMore, onlyUnread);
            } else {
                o.onLoadMailsInFolderComplete(id, email, folderId, timestamp, page, hasMore, onlyUnread);
            }
        });
        return id;
    }

    @Override
    public long loadMailsInFolder(String accountEmail, String folderId, ArrayList<String> uniqueIds, long offset, int requestCount, boolean withBodyIfNeeded) {
        return loadFolder(false, accountEmail, folderId, uniqueIds, offset, requestCount, withBodyIfNeeded);
    }

    @Override
    public long loadMailsInBundle(String accountEmail, int bundleId, ArrayList<String> uniqueIds, long offset, int requestCount) {
        return 0;
    }

    @Override
    public XMailFolder currentFolder() {
        return currentFolder;
    }

    @Override
    public void setCurrentFolder(XMailFolder folder) {
        currentFolder = folder;
    }

    @Override
    public long loadMailMessageBody(String accountEmail, String uniqueId, boolean forceReload) {
        long id = api.token();
        XMailBody held = find(accountEmail, uniqueId) != null ? bodies.get(uniqueId) : null;
        XMailBody body = held != null ? held : new XMailBody(accountEmail, uniqueId, "", "", new ArrayList<>());
        XLoadMailMessageBodyStatus status = held != null ? XLoadMailMessageBodyStatus.SUCCEED : XLoadMailMessageBodyStatus.FAILED;
        api.mail(o -> o.onLoadMailMessageBodyComplete(id, body, status, forceReload));
        return id;
    }

    @Override
    public long loadMailMessageHead(String accountEmail, String uniqueId) {
        long id = api.token();
        XMailMessageHead head = find(accountEmail, uniqueId);
        XMailMessageHead found = head != null ? out(List.of(head)).get(0) : null;
        api.mail(o -> o.onLoadMailMessageHeadComplete(id, accountEmail, uniqueId, found, found != null));
        return id;
    }

    @Override
    public long loadMailMessageHeadByUid(String uniqueId) {
        long id = api.token();
        XMailMessageHead found = null;
        for (XMailMessageHead head : heads) {
            if (head.mMailUid.equals(uniqueId)) {
                found = out(List.of(head)).get(0);
                break;
            }
        }
        XMailMessageHead head = found;
        api.mail(o -> o.onLoadMailMessageHeadByUidComplete(id, uniqueId, head, head != null));
        return id;
    }

    @Override
    public void loadMailPreview(String accountEmail, ArrayList<String> uniqueId) {
    }

    @Override
    public long queryMailAttachment(String accountEmail, String uniqueId, ArrayList<String> attachmentIds) {
        long id = api.token();
        // Attachments are held with their mail under the keys of the sender's upload: the query
        // succeeds when the mail is held with an attachment of each asked key.
        XMailMessageHead head = find(accountEmail, uniqueId);
        List<String> keys = new ArrayList<>();
        for (XRushFileInfo attachment : head != null ? head.mAttachs : new ArrayList<XRushFileInfo>()) {
            keys.add(attachment.mKey);
        }
        boolean held = head != null && keys.containsAll(attachmentIds);
        XQueryMailAttachResult result = new XQueryMailAttachResult(accountEmail, uniqueId, true, held);
        api.mail(o -> o.onQueryMailAttachmentComplete(id, result));
        return id;
    }

    @Override
    public String primaryMailAccount() {
        for (XMailAccount account : accounts.values()) {
            if (account.mIsPrimary) {
                return account.mEmail;
            }
        }
        return "";
    }

    @Override
    public String currentMailAccount() {
        return currentAccount;
    }

    @Override
    public void setCurrentMailAccount(String accountEmail) {
        currentAccount = accountEmail;
    }

    @Override
    public long loadNewMailsInFolder(String accountEmail, String folderId, ArrayList<String> uideIds, long offset, int requestCount, boolean withBody) {
        return loadFolder(true, accountEmail, folderId, uideIds, offset, requestCount, withBody);
    }

    @Override
    public long loadNewMailsInBundle(String accountEmail, int bundleId, ArrayList<String> uideIds, long offset, int requestCount, boolean withBody) {
        return 0;
    }

    @Override
    public long loadMailConversationHistory(String accountEmail, String threadId, String nonStarredUids, long offset, int days) {
        long id = api.token();
        List<XMailMessageHead> thread = new ArrayList<>();
        for (XMailMessageHead head : heads) {
            if (head.mEmail.equalsIgnoreCase(accountEmail) && head.mThreadId.equals(threadId)) {
                thread.add(head);
            }
        }
        thread.sort(NEWEST_FIRST.reversed());
        ArrayList<XMailMessageHead> list = out(thread);
        api.mail(o -> o.onLoadMailConversationHistoryComplete(id, accountEmail, threadId, list));
        return id;
    }

    @Override
    public long searchMailHistoryByRushId(long rushId) {
        long id = api.token();
        XRushContact contact = api.contacts.getContactInfoByRushId(rushId);
        ArrayList<XMailMessageHead> mails = involving(contact != null ? contact.mEmails : new ArrayList<>());
        api.mail(o -> o.onSearchMailHistoryByRushIdComplete(id, rushId, mails, !mails.isEmpty()));
        return id;
    }

    @Override
    public long searchMailHistoryByEmails(ArrayList<String> references) {
        long id = api.token();
        ArrayList<XMailMessageHead> mails = involving(references);
        api.mail(o -> o.onSearchMailHistoryByEmailsComplete(id, references, mails, !mails.isEmpty()));
        return id;
    }

    /** Whether another user holds an account of that address. */
    private boolean heldByAnother(String email) {
        for (ApiStandIn.User user : api.users.values()) {
            if (user.mail != this && user.mail.account(email) != null) {
                return true;
            }
        }
        return false;
    }

    /** An address that this user holds already gives the held account back. */
    @Override
    public long addMailAccount(XMailAccount accountParams, XMailProvider sideParams) {
        long id = api.token();
        XMailAccount held = account(accountParams.mEmail);
        XMailAccount added = held != null ? held : accountParams;
        XServerResponse response;
        if (held != null) {
            response = response(XResponseType.SUCC);
        } else if (heldByAnother(accountParams.mEmail)) {
            response = response(XResponseType.ERROR_USER_ADD_REGISTERED_EMAIL);
        } else {
            accountParams.mAccountId = id;
            accountParams.mProvider = sideParams;
            accountParams.mIsPrimary = accounts.isEmpty();
            accounts.put(accountParams.mEmail.toLowerCase(Locale.ROOT), accountParams);
            if (empty(currentAccount)) {
                currentAccount = accountParams.mEmail;
            }
            response = response(XResponseType.SUCC);
        }
        api.mail(o -> o.onAddMailAccountComplete(id, added, response));
        return id;
    }

    @Override
    public long updateMailAccount(XMailAccount accountParams) {
        long id = api.token();
        boolean held = account(accountParams.mEmail) != null;
        if (held) {
            accounts.put(accountParams.mEmail.toLowerCase(Locale.ROOT), accountParams);
        }
        XServerResponse response = response(held ? XResponseType.SUCC : XResponseType.ERROR_INVALID_PARAMS_EXCEPTION);
        api.mail(o -> o.onUpdateMailAccountComplete(id, accountParams, response));
        return id;
    }

    @Override
    public long deleteMailAccounts(ArrayList<String> deleteEmails) {
        long id = api.token();
        for (String email : deleteEmails) {
            XMailAccount removed = accounts.remove(email.toLowerCase(Locale.ROOT));
            heads.removeIf(head -> head.mEmail.equalsIgnoreCase(email));
            failedHeads.removeIf(head -> head.mEmail.equalsIgnoreCase(email));
            if (removed != null && removed.mIsPrimary && !accounts.isEmpty()) {
                accounts.values().iterator().next().mIsPrimary = true;
            }
            if (email.equalsIgnoreCase(currentAccount)) {
                currentAccount = accounts.isEmpty() ? "" : accounts.values().iterator().next().mEmail;
            }
        }
        XServerResponse response = response(XResponseType.SUCC);
        api.mail(o -> o.onDeleteMailAccountsComplete(id, deleteEmails, response));
        return id;
    }

    private void remove(List<XMailMessageHead> list) {
        heads.removeAll(list);
        for (XMailMessageHead head : list) {
            bodies.remove(head.mMsgId);
            movedFrom.remove(head.mMsgId);
        }
    }

    /** Moves mails into the trash or spam folder, or back to where they came from. */
    private void moveAside(List<XMailMessageHead> list, String folder, boolean into) {
        for (XMailMessageHead head : list) {
            if (into && !head.mFolderId.equals(folder)) {
                movedFrom.put(head.mMsgId, head.mFolderId);
                head.mFolderId = folder;
            } else if (!into && head.mFolderId.equals(folder)) {
                String from = movedFrom.remove(head.mMsgId);
                head.mFolderId = from != null ? from : "INBOX";
            }
        }
    }

    /** One entry per mail, with the count of starred (or unread) mails in its thread. */
    private ArrayList<XMessageInfo> infos(List<XMailMessageHead> list, boolean starred) {
        ArrayList<XMessageInfo> infos = new ArrayList<>();
        for (XMailMessageHead head : list) {
            int count = 0;
            for (XMailMessageHead other : heads) {
                if (other.mEmail.equalsIgnoreCase(head.mEmail) && other.mThreadId.equals(head.mThreadId)
                        && (starred ? other.mIsFlag : !other.mIsRead)) {
                    count++;
                }
            }
            infos.add(new XMessageInfo(head.mEmail, head.mMsgId, head.mThreadId, head.mBundleId, count));
        }
        return infos;
    }

    private void moveTo(List<XMailMessageHead> list, String fromFolderId, String targetFolderId) {
        for (XMailMessageHead head : list) {
            if (empty(fromFolderId) || head.mFolderId.equals(fromFolderId)) {
                head.mFolderId = targetFolderId;
            }
        }
    }

    @Override
    public long deleteMail(String accountEmail, ArrayList<String> uniqueIds) {
        long id = api.token();
        List<XMailMessageHead> picked = pick(accountEmail, uniqueIds, false);
        remove(picked);
        ArrayList<String> ids = msgIds(picked);
        api.mail(o -> o.onDeleteMailComplete(id, accountEmail, ids, !picked.isEmpty()));
        return id;
    }

    @Override
    public long archiveMail(String accountEmail, ArrayList<String> uniqueIds, String newFolderId) {
        return 0;
    }

    @Override
    public long starMail(String accountEmail, ArrayList<String> uniqueIds, boolean starred) {
        long id = api.token();
        List<XMailMessageHead> picked = pick(accountEmail, uniqueIds, false);
        for (XMailMessageHead head : picked) {
            head.mIsFlag = starred;
        }
        ArrayList<XMessageInfo> infos = infos(picked, true);
        api.mail(o -> o.onStarMailComplete(id, accountEmail, infos, starred, !picked.isEmpty()));
        return id;
    }

    @Override
    public long markReadMail(String accountEmail, ArrayList<String> uniqueIds, boolean read) {
        long id = api.token();
        List<XMailMessageHead> picked = pick(accountEmail, uniqueIds, false);
        for (XMailMessageHead head : picked) {
            head.mIsRead = read;
        }
        ArrayList<XMessageInfo> infos = infos(picked, false);
        api.mail(o -> o.onMarkReadMailComplete(id, accountEmail, infos, read, !picked.isEmpty()));
        return id;
    }

    @Override
    public long trashMail(String accountEmail, ArrayList<String> uniqueIds, boolean trashMail) {
        long id = api.token();
        List<XMailMessageHead> picked = pick(accountEmail, uniqueIds, false);
        moveAside(picked, "TRASH", trashMail);
        ArrayList<String> ids = msgIds(picked);
        api.mail(o -> o.onTrashMailComplete(id, accountEmail, ids, trashMail, !picked.isEmpty()));
        return id;
    }

    @Override
    public long spamMail(String accountEmail, ArrayList<String> uniqueIds, boolean spammed) {
        long id = api.token();
        List<XMailMessageHead> picked = pick(accountEmail, uniqueIds, false);
        moveAside(picked, "SPAM", spammed);
        ArrayList<String> ids = msgIds(picked);
        api.mail(o -> o.onSpamMailComplete(id, accountEmail, ids, spammed, !picked.isEmpty()));
        return id;
    }

    @Override
    public long moveMailToFolder(String accountEmail, ArrayList<String> uniqueIds, String fromFolderId, String targetFolderID) {
        long id = api.token();
        List<XMailMessageHead> picked = pick(accountEmail, uniqueIds, false);
        moveTo(picked, fromFolderId, targetFolderID);
        ArrayList<String> ids = msgIds(picked);
        api.mail(o -> o.onMoveMailToFolderComplete(id, accountEmail, ids, fromFolderId, targetFolderID, !picked.isEmpty()));
        return id;
    }

    @Override
    public long emptyFolder(String accountEmail, String folderId) {
        long id = api.token();
        remove(inFolder(accountEmail, folderId, false));
        api.mail(o -> o.onEmptyFolderComplete(id, accountEmail, folderId, true));
        return id;
    }

    @Override
    public long archiveBundle(String accountEmail, ArrayList<Integer> bundleIds) {
        return 0;
    }

    @Override
    public long moveMailToBundle(String accountEmail, ArrayList<String> uniqueIds, String folderId, int bundleId) {
        return 0;
    }

    @Override
    public long markReadBundle(String accountEmail, ArrayList<Integer> bundleIds, boolean read) {
        return 0;
    }

    @Override
    public long trashBundle(String accountEmail, ArrayList<Integer> bundleIds, boolean trashed) {
        return 0;
    }

    @Override
    public long starThread(String accountEmail, ArrayList<String> threadIds, boolean starred) {
        long id = api.token();
        List<XMailMessageHead> picked = pick(accountEmail, threadIds, true);
        for (XMailMessageHead head : picked) {
            head.mIsFlag = starred;
        }
        api.mail(o -> o.onStarThreadComplete(id, accountEmail, threadIds, starred, !picked.isEmpty()));
        return id;
    }

    @Override
    public long markReadThread(String accountEmail, ArrayList<String> threadIds, boolean read) {
        long id = api.token();
        List<XMailMessageHead> picked = pick(accountEmail, threadIds, true);
        for (XMailMessageHead head : picked) {
            head.mIsRead = read;
        }
        api.mail(o -> o.onMarkReadThreadComplete(id, accountEmail, threadIds, read, !picked.isEmpty()));
        return id;
    }

    @Override
    public long trashThread(String accountEmail, ArrayList<String> threadIds, boolean trashed) {
        long id = api.token();
        List<XMailMessageHead> picked = pick(accountEmail, threadIds, true);
        moveAside(picked, "TRASH", trashed);
        api.mail(o -> o.onTrashThreadComplete(id, accountEmail, threadIds, trashed, !picked.isEmpty()));
        return id;
    }

    @Override
    public long deleteThread(String accountEmail, ArrayList<String> threadIds) {
        long id = api.token();
        List<XMailMessageHead> picked = pick(accountEmail, threadIds, true);
        remove(picked);
        api.mail(o -> o.onDeleteThreadComplete(id, accountEmail, threadIds, !picked.isEmpty()));
        return id;
    }

    @Override
    public long spamThread(String accountEmail, ArrayList<String> threadIds, boolean spammed) {
        long id = api.token();
        List<XMailMessageHead> picked = pick(accountEmail, threadIds, true);
        moveAside(picked, "SPAM", spammed);
        api.mail(o -> o.onSpamThreadComplete(id, accountEmail, threadIds, spammed, !picked.isEmpty()));
        return id;
    }

    @Override
    public long moveThreadToFolder(String accountEmail, ArrayList<String> threadIds, String fromFolderId, String targetFolderID) {
        long id = api.token();
        List<XMailMessageHead> picked = pick(accountEmail, threadIds, true);
        moveTo(picked, fromFolderId, targetFolderID);
        api.mail(o -> o.onMoveThreadToFolderComplete(id, accountEmail, threadIds, fromFolderId, targetFolderID, !picked.isEmpty()));
        return id;
    }

    @Override
    public long moveThreadToBundle(String accountEmail, ArrayList<String> threadIds, int bundleId) {
        return 0;
    }

    @Override
    public long archiveThread(String accountEmail, ArrayList<String> threadIds) {
        return 0;
    }

    /** Past searches whose key contains the query, then the known contacts it names. */
    @Override
    public long searchRecommendation(String query) {
        long id = api.token();
        ArrayList<XMailSearchModel> matched = new ArrayList<>();
        for (XMailSearchModel past : searchHistory) {
            if (contains(past.mKey, query)) {
                matched.add(past);
            }
        }
        if (!empty(query)) {
            List<XRushContact> known = new ArrayList<>(api.contacts.getFriends());
            known.addAll(api.contacts.getMailContacts());
            for (XRushContact contact : known) {
                if (contains(contact.mFullname, query) || contains(String.join(" ", contact.mEmails), query)) {
                    matched.add(new XMailSearchModel(query, contact, XMailSearchType.SEARCH_CONTACT, System.currentTimeMillis()));
                }
            }
        }
        XMailSearchMatchedModel result = new XMailSearchMatchedModel(query, matched);
        api.mail(o -> o.onSearchRecommendationComplete(id, query, result));
        return id;
    }

    private boolean matches(XMailMessageHead head, XMailSearchModel model) {
        boolean byContact = model.mContact != null && model.mContact.mEmails != null && involves(head, model.mContact.mEmails);
        XMailBody body = bodies.get(head.mMsgId);
        boolean byContent = contains(head.mSubject, model.mKey) || contains(head.mPreview, model.mKey)
                || (body != null && contains(body.mBody, model.mKey));
        if (model.mType == XMailSearchType.SEARCH_CONTACT) {
            return byContact;
        }
        if (model.mType == XMailSearchType.SEARCH_CONTENT) {
            return byContent;
        }
        for (XRushContact contact : people(head)) {
            if (contains(contact.mFullname, model.mKey) || contains(String.join(" ", contact.mEmails), model.mKey)) {
                return true;
            }
        }
        return byContent;
    }

    /** Remembers the search (latest first) and returns every held mail that it matches. */
    private XMailSearchResultModel search(XMailSearchModel model) {
        if (!empty(model.mKey)) {
            searchHistory.removeIf(past -> past.mKey.equals(model.mKey));
            searchHistory.add(0, new XMailSearchModel(model.mKey, model.mContact, model.mType, System.currentTimeMillis()));
        }
        List<XMailMessageHead> found = new ArrayList<>();
        for (XMailMessageHead head : heads) {
            if (matches(head, model)) {
                found.add(head);
            }
        }
        found.sort(NEWEST_FIRST);
        return new XMailSearchResultModel(model, out(found));
    }

    @Override
    public long searchMailOnLocal(XMailSearchModel model) {
        long id = api.token();
        XMailSearchResultModel result = search(model);
        api.mail(o -> o.onSearchMailOnLocalComplete(id, model, result));
        return id;
    }

    @Override
    public long searchMailOnServer(XMailSearchModel model) {
        long id = api.token();
        XMailSearchResultModel result = search(model);
        api.mail(o -> o.onSearchMailOnServerComplete(id, model, result));
        return id;
    }

    @Override
    public long cleanMailSearchHistory() {
        long id = api.token();
        searchHistory.clear();
        api.mail(o -> o.onCleanMailSearchHistoryComplete(id, true));
        return id;
    }

    /**
     * The argument is an account address or the id of a held mail (a draft or a failed send) that
     * the new model goes on from; anything else starts a new mail from the current account.
     */
    @Override
    public XSendMailModel createMailOutModel(String accountEmail) {
        XSendMailModel model = new XSendMailModel();
        model.mOpId = api.newId("op");
        model.mMailId = api.newId("mail");
        model.mEmail = currentAccount;
        model.mTo = new ArrayList<>();
        model.mCc = new ArrayList<>();
        model.mBcc = new ArrayList<>();
        model.mReplyList = new ArrayList<>();
        model.mAttachs = new ArrayList<>();
        XMailMessageHead held = find("", accountEmail);
        if (account(accountEmail) != null) {
            model.mEmail = account(accountEmail).mEmail;
        } else if (held != null) {
            model.mMailId = held.mMsgId;
            model.mDraftId = held.mDraftId;
            model.mEmail = held.mEmail;
            model.mThreadId = held.mThreadId;
        }
        return model;
    }

    private XMailMessageHead head(XSendMailModel model, String folderId) {
        XMailAccount from = account(model.mEmail);
        XMailMessageHead head = new XMailMessageHead();
        head.mEmail = model.mEmail;
        head.mMsgId = model.mMailId;
        head.mFrom = ContactManagerStandIn.mailContact(from != null ? from.mFullname : "", model.mEmail);
        head.mTo = new ArrayList<>(model.mTo);
        head.mCc = new ArrayList<>(model.mCc);
        head.mBcc = new ArrayList<>(model.mBcc);
        head.mIsRead = true;
        head.mPreview = model.mPlainContent;
        head.mSubject = model.mSubject;
        head.mTime = model.mTime != 0 ? model.mTime : System.currentTimeMillis();
        head.mThreadId = empty(model.mThreadId) ? api.newId("thread") : model.mThreadId;
        head.mFolderId = folderId;
        head.mLabels = new ArrayList<>();
        head.mType = MailMessageType.MESSAGE;
        head.mAttachs = new ArrayList<>(model.mAttachs);
        head.mAttachSize = head.mAttachs.size();
        head.mHasPreview = true;
        head.mMailUid = api.newId("uid");
        markMine(head);
        return head;
    }

    private static XMailBody body(XSendMailModel model, XMailMessageHead head) {
        return new XMailBody(head.mEmail, head.mMsgId, model.mContent, model.mPlainContent, new ArrayList<>(head.mAttachs));
    }

    /** Nothing to stage before sending: it only checks that the mail has an account to go from. */
    @Override
    public long uploadMailMessage(XSendMailModel mailOut) {
        long id = api.token();
        boolean held = account(mailOut.mEmail) != null;
        api.mail(o -> o.onUploadMailMessageComplete(id, mailOut, held));
        return id;
    }

    /**
     * Files the mail in the sender's sent folder and delivers a copy to the inbox of every account
     * among the recipients that a user holds. Without a held sender account or a network it goes to the
     * fail bundle instead.
     */
    @Override
    public long sendMailMessage(XSendMailModel mailOut) {
        long id = api.token();
        // The engine reads each file it sends, so an attachment goes out with its file's size.
        for (XRushFileInfo attachment : mailOut.mAttachs) {
            if (!empty(attachment.mLocation) && new File(attachment.mLocation).isFile()) {
                attachment.mSize = (int) new File(attachment.mLocation).length();
            }
        }
        XMailMessageHead head = head(mailOut, "SENT");
        XMailBody body = body(mailOut, head);
        heads.removeIf(draft -> draft.mMsgId.equals(head.mMsgId) && draft.mFolderId.equals("DRAFT"));
        failedHeads.removeIf(failed -> failed.mMsgId.equals(head.mMsgId));
        bodies.put(head.mMsgId, body);
        XSendMailReturnModel result = new XSendMailReturnModel(head, body);
        if (account(mailOut.mEmail) == null || !api.online()) {
            failedHeads.add(head);
            api.mail(o -> {
                o.onSendMailMessageComplete(id, result, false);
                o.onMailFailBundleUpdate();
            });
            return id;
        }
        heads.add(head);
        List<XRushContact> recipients = people(head);
        recipients.remove(0);
        api.contacts.rememberMailContacts(recipients);
        ArrayList<XMailMessageHead> sent = out(List.of(head));
        api.mail(o -> {
            o.onSendMailMessageComplete(id, result, true);
            o.onMailUpdateComplete(head.mEmail, sent, new ArrayList<>(), new ArrayList<>());
        });
        deliverToAll(head, body, recipients);
        return id;
    }

    /** Delivers a copy to the inbox of every account among the recipients that a user holds. */
    private void deliverToAll(XMailMessageHead head, XMailBody body, List<XRushContact> recipients) {
        for (ApiStandIn.User user : api.users.values()) {
            Set<XMailAccount> receivers = new LinkedHashSet<>();
            for (XRushContact recipient : recipients) {
                for (String address : recipient.mEmails) {
                    if (user.mail.account(address) != null) {
                        receivers.add(user.mail.account(address));
                    }
                }
            }
            for (XMailAccount receiver : receivers) {
                user.mail.deliver(head, body, receiver, user.contacts);
            }
        }
    }

    /**
     * The server mails this user's invitation, the note, to the address: from the user's primary
     * account, into the inbox where a user holds the address's account.
     */
    void invite(String email, String note) {
        XSendMailModel model = createMailOutModel(api.preferences.getUserPreference().mPrimaryEmail);
        model.mTo.add(ContactManagerStandIn.mailContact("", email));
        model.mSubject = "";
        model.mContent = note;
        model.mPlainContent = note;
        XMailMessageHead head = head(model, "SENT");
        deliverToAll(head, body(model, head), head.mTo);
    }

    /** Into this user's account; the app hears of it while this user is logged in. */
    private void deliver(XMailMessageHead sent, XMailBody body, XMailAccount receiver, ContactManagerStandIn contacts) {
        XMailMessageHead head = ApiStandIn.copy(sent);
        head.mEmail = receiver.mEmail;
        head.mMsgId = api.newId("mail");
        head.mFolderId = "INBOX";
        head.mIsRead = false;
        XMailBody copy = ApiStandIn.copy(body);
        copy.mEmail = head.mEmail;
        copy.mMsgId = head.mMsgId;
        // Attachments arrive as the sender uploaded them, by key and URL; the sender's file stays
        // where it is.
        for (XRushFileInfo attachment : head.mAttachs) {
            attachment.mLocation = "";
        }
        for (XRushFileInfo attachment : copy.mAttachs) {
            attachment.mLocation = "";
        }
        markMine(head);
        heads.add(head);
        bodies.put(head.mMsgId, copy);
        contacts.rememberMailContacts(Collections.singletonList(sent.mFrom));
        ArrayList<XMailMessageHead> added = out(List.of(head));
        if (api.mail == this) {
            api.mail(o -> o.onMailUpdateComplete(head.mEmail, added, new ArrayList<>(), new ArrayList<>()));
        }
    }

    /** A draft saved under a mail id replaces the earlier draft with that id. */
    @Override
    public long saveMailDraft(XSendMailModel mailOut, boolean saveOnly) {
        long id = api.token();
        heads.removeIf(draft -> draft.mMsgId.equals(mailOut.mMailId) && draft.mFolderId.equals("DRAFT"));
        XMailMessageHead head = head(mailOut, "DRAFT");
        head.mDraftId = head.mMsgId;
        XMailBody body = body(mailOut, head);
        heads.add(head);
        bodies.put(head.mMsgId, body);
        XSendMailReturnModel result = new XSendMailReturnModel(out(List.of(head)).get(0), body);
        api.mail(o -> o.onSaveMailDraftComplete(id, result, true));
        return id;
    }

    @Override
    public long deleteMailDraft(String draftId) {
        long id = api.token();
        boolean removed = heads.removeIf(draft -> draft.mFolderId.equals("DRAFT")
                && (draft.mMsgId.equals(draftId) || draft.mDraftId.equals(draftId)));
        if (removed) {
            bodies.remove(draftId);
        }
        api.mail(o -> o.onDeleteMailDraftComplete(id, draftId, removed));
        return id;
    }

    /**
     * Registers the address of a held account as a user account, whose password the account
     * stand-in then takes. The app passes the name before the password; it becomes the user's
     * name as well as the account's.
     */
    @Override
    public long signUp(String email, String name, String password) {
        long id = api.token();
        XMailAccount account = account(email);
        XSignUpStatus status = account == null ? XSignUpStatus.SIGN_UP_NO_ACCOUNT
                : account.mIsRegistered ? XSignUpStatus.SIGN_UP_BY_OTHERS : XSignUpStatus.SIGN_UP_SUCCEED;
        String accessCode = "";
        JsonObject request = new JsonObject();
        request.addProperty("password", password);
        if (status == XSignUpStatus.SIGN_UP_SUCCEED && api.server("/engine/password", request) == null) {
            status = XSignUpStatus.SIGN_UP_UNKNOWN_ERROR;
        }
        if (status == XSignUpStatus.SIGN_UP_SUCCEED) {
            account.mIsRegistered = true;
            account.mFullname = name;
            api.preferences.getUserPreference().mFullname = name;
            accessCode = api.newId("access");
        }
        String code = accessCode;
        XSignUpStatus result = status;
        api.mail(o -> o.onSignUpComplete(id, email, code, result));
        return id;
    }

    private List<XMailMessageHead> failed(String email) {
        List<XMailMessageHead> list = new ArrayList<>();
        for (XMailMessageHead head : failedHeads) {
            if (ofAccount(head, email)) {
                list.add(head);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    private ArrayList<XMailBody> bodiesOf(List<XMailMessageHead> list) {
        ArrayList<XMailBody> result = new ArrayList<>();
        for (XMailMessageHead head : list) {
            result.add(bodies.get(head.mMsgId));
        }
        return result;
    }

    private XMailFailBundle failBundle(String email) {
        XMailFailBundle bundle = new XMailFailBundle(email, 0, 0, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (XMailMessageHead head : failed(email)) {
            bundle.mTotal++;
            bundle.mTime = Math.max(bundle.mTime, head.mTime);
            bundle.mTo.addAll(head.mTo);
            bundle.mCc.addAll(head.mCc);
            bundle.mBcc.addAll(head.mBcc);
        }
        return bundle;
    }

    @Override
    public long loadMailFailBundle() {
        long id = api.token();
        XMailFailBundle bundle = failBundle("");
        api.mail(o -> o.onLoadMailFailBundleComplete(id, bundle));
        return id;
    }

    @Override
    public long loadAllMailFailBundle() {
        long id = api.token();
        Set<String> emails = new LinkedHashSet<>();
        for (XMailMessageHead head : failedHeads) {
            emails.add(head.mEmail);
        }
        ArrayList<XMailFailBundle> bundles = new ArrayList<>();
        for (String email : emails) {
            bundles.add(failBundle(email));
        }
        api.mail(o -> o.onLoadAllMailFailBundleComplete(id, bundles));
        return id;
    }

    @Override
    public long deleteFailBundle(String failId) {
        return 0;
    }

    /** The app passes the account and how many failed mails it already shows. */
    @Override
    public long loadFailedMailMessages(String failId, int limit) {
        long id = api.token();
        List<XMailMessageHead> all = failed(failId);
        int from = Math.min(limit, all.size());
        List<XMailMessageHead> page = all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
        ArrayList<XMailMessageHead> pageHeads = out(page);
        ArrayList<XMailBody> pageBodies = bodiesOf(page);
        boolean hasMore = from + page.size() < all.size();
        api.mail(o -> o.onLoadFailedMailMessages(id, failId, pageHeads, pageBodies, hasMore, all.size()));
        return id;
    }

    @Override
    public long loadAllSendFailedMessages(String failId) {
        long id = api.token();
        List<XMailMessageHead> all = failed(failId);
        ArrayList<XMailMessageHead> allHeads = out(all);
        ArrayList<XMailBody> allBodies = bodiesOf(all);
        api.mail(o -> o.onLoadAllSendFailedMessages(id, failId, allHeads, allBodies));
        return id;
    }

    @Override
    public long deleteSendFailedMailMessage(String localId) {
        long id = api.token();
        if (failedHeads.removeIf(head -> head.mMsgId.equals(localId))) {
            bodies.remove(localId);
        }
        api.mail(o -> o.onMailFailBundleUpdate());
        return id;
    }

    @Override
    public long refreshToken(String email, String providerId, String refreshToken) {
        long id = api.token();
        XMailAccount account = account(email);
        if (account != null) {
            account.mRefreshToken = refreshToken;
        }
        XServerResponse response = response(account != null ? XResponseType.SUCC : XResponseType.ERROR_INVALID_PARAMS_EXCEPTION);
        api.mail(o -> o.onRefreshTokenComplete(id, email, response));
        return id;
    }
}
