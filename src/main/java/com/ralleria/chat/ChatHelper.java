/*
 * Turns chat-layer data (conversations, group notices, friend requests, contacts) into display
 * text and groups, prepares photos for sending, and builds clickable CC prompts for mail-based
 * group chats. Text lookups go through getStringRes, which reads resources through the application
 * context and returns null for a missing id. The photo methods are meant to run in order: a
 * predict method measures each file and emits ResizeInfo objects, which prepareSendingPhotos then
 * scales and compresses. buildCcText attaches AddCcSpan and AddMoreCcSpan to its text, and those
 * spans change the group or open the contact picker when tapped.
 */
package com.ralleria.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.contact.ContactStore;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.widget.RushAlertDialog;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.FileUtil;
import com.ralleria.utils.ImageUtil;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.GroupType;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushFriendRequest;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XRushGroupNotify;
import com.weldera.rush.core.XRushGroupNotifyType;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageProp;
import com.weldera.rush.core.XRushMessageType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class ChatHelper {
    /**
     * Maps a message type to the string resource used as its short label. Types not put in the
     * static block have no entry, so getMessageTypeLabel returns null for them.
     */
    private static Map<XRushMessageType, Integer> messageTypeResIds = new ArrayMap<>();

    static {
        messageTypeResIds.put(XRushMessageType.AUDIO, R.string.chat_voice_message);
        messageTypeResIds.put(XRushMessageType.PHOTO, R.string.chat_image);

        messageTypeResIds.put(XRushMessageType.WEB_PAGE, R.string.chat_link);

        messageTypeResIds.put(XRushMessageType.CONTACT, R.string.general_namecard);

        messageTypeResIds.put(XRushMessageType.CALENDAR, R.string.chat_event_message);
    }

    /**
     * Picks the title lookup by chat type: single chats use the peer's Rush id, email chats use
     * the peer's address, and group chats use the group's title. It returns null for any other
     * chat type, and for a group chat whose group the store does not find.
     */
    public static String getConversationTitle(ContactStore contactStore, XRushConversation xRushConversation) {
        String title = null;
        switch (xRushConversation.mChatType) {
            case SINGLE_CHAT:
                XRushContact toContact = contactStore.getContactByRushId(xRushConversation.getToId());
                title = ContactUtil.getDisplayName(toContact);
                break;
            case EMAIL_CHAT:
                XRushContact tocontact = contactStore.getContactByEmail(xRushConversation.getToEmail());
                title = ContactUtil.getDisplayName(tocontact);
                break;
            case GROUP_CHAT:
                XRushGroup xRushGroup = contactStore.getGroupById(xRushConversation.getChatId());
                title = xRushGroup == null ? null : xRushGroup.getTitle();
                break;
        }
        return title;
    }

    /**
     * A type without a map entry passes a null id, which getStringRes turns into a null label
     * instead of a resource lookup.
     */
    public static String getMessageTypeLabel(XRushMessageType xRushMessageType) {
        return getStringRes(messageTypeResIds.get(xRushMessageType));
    }

    /**
     * Builds the one-line text for a group event. opName is the display name of the acting user,
     * me is the viewer's contact id, and myName is the viewer's name. Types not handled here give
     * an empty string.
     */
    public static String getGroupNotifyText(XRushGroupNotify notify, String opName, long me, String myName) {
        String notifyText = "";
        switch (notify.getNotifyType()) {
            case CREATE:
            case USER_ADD: {
                // A single added user who is also the operator joined through the group's mail.
                // The viewer sees the "you entered" text, and everyone else sees that user's name.
                if (notify.getNotifyType() == XRushGroupNotifyType.USER_ADD && notify.mGroupUsers.size() == 1
                        && notify.mOpUserId != 0 && notify.mGroupUsers.get(0).mContactId == notify.mOpUserId) {
                    // Single user enters group via this group sender's mail.
                    notifyText = notify.mOpUserId == me ? getStringRes(R.string.chat_you_enter_chat) :
                            getStringRes(R.string.chat_x_enter_chat_via_mail, ContactUtil.getDisplayName(notify.mGroupUsers.get(0)));
                    break;
                }
                List<XRushContact> contacts = notify.getGroupUsers();
                // The operator is left out of the invitee list. For example, with users A
                // (operator) and B and the email c@x, inviteUsers becomes "B, c@x". Because there
                // is one email, the invite text is followed by the not-a-Rush-user note naming
                // c@x.
                String inviteUsers = joinContactNames(contacts, notify.mOpUserId);
                String inviteEmails = joinContactNames(notify.getGroupEmails(), -1);
                // joinContactNames returns null for an empty list, which TextUtils.isEmpty also
                // treats as empty. The result is therefore the names, the emails, or both joined
                // by a comma.
                if (TextUtils.isEmpty(inviteUsers)) {
                    inviteUsers = inviteEmails;
                } else if (!TextUtils.isEmpty(inviteEmails)) {
                    inviteUsers = inviteUsers + ", " + inviteEmails;
                }
                // If there is no invitee left to name, for example when the only user is the
                // operator and there are no emails, no notice is shown.
                if (TextUtils.isEmpty(inviteUsers)) {
                    return "";
                }

                // The number of email invitees picks the trailing note: none, the singular form,
                // or the plural form.
                if (notify.mGroupEmails.size() == 0) {
                    // all rush users.
                    notifyText = getStringRes(R.string.chat_x_invited_y_to_the_group_chat, opName, inviteUsers);
                } else if (notify.getGroupEmails().size() == 1) {
                    // one email.
                    notifyText = getStringRes(R.string.chat_x_invited_y_to_the_group_chat, opName, inviteUsers) + " "
                            + getStringRes(R.string.chat_not_a_rush_user_group_messages_sent_to, inviteEmails);
                } else {
                    // more than one email.
                    notifyText = getStringRes(R.string.chat_x_invited_y_to_the_group_chat, opName, inviteUsers) + " "
                            + getStringRes(R.string.chat_not_rush_users_group_messages_sent_to_them, inviteEmails);
                }
                break;
            }

            case USER_DELETE:
                // An empty operator name together with operator id 0 is treated as a removal with
                // no acting user, so it is shown as the users leaving.
                boolean logicDeleted = TextUtils.isEmpty(opName) && notify.mOpUserId == 0;
                List<XRushContact> deleteUsers = new ArrayList<>(notify.getGroupUsers());
                deleteUsers.addAll(notify.getGroupEmails());
                // A single removed member who is the operator is also shown as leaving rather than
                // as being removed.
                boolean opUserDeleted = !logicDeleted && deleteUsers.size() == 1 &&
                        deleteUsers.get(0).mContactId == notify.mOpUserId;
                if (logicDeleted || opUserDeleted) {
                    notifyText = joinContactNames(deleteUsers, -1)
                            + " " + getStringRes(R.string.chat_leave_group);
                } else if (deleteUsers.size() == 1 && deleteUsers.get(0).mContactId == me) {
                    notifyText = getStringRes(R.string.chat_x_removed_you_from_the_group_chat, opName);
                } else {
                    notifyText = getStringRes(R.string.chat_x_removed_y_from_the_group_chat, opName,
                            joinContactNames(deleteUsers, -1));
                }
                break;

            case UPDATE_TITLE:
                notifyText = getStringRes(R.string.chat_someone_changed_the_groupname_to_xxx, opName, notify.mTitle);
                break;

            case QUIT_GROUP:
                // With no operator name and no operator id, the viewer's own name is shown as
                // having left. Otherwise the operator is shown as having removed the viewer.
                boolean needReplace = TextUtils.isEmpty(opName) && notify.mOpUserId == 0;
                if (needReplace) {
                    notifyText = myName + " " + getStringRes(R.string.chat_leave_group);
                } else {
                    notifyText = getStringRes(R.string.chat_x_removed_you_from_the_group_chat, opName);
                }
                break;

            case UPDATE_AVATAR:
                notifyText = getStringRes(R.string.chat_someone_changed_the_group_photo, opName);
                break;
            default:
        }

        return notifyText;
    }

    /**
     * Only ADD and ACCEPT produce text: the receiver of the request sees the friend's name, and
     * the sender sees a fixed prompt. If neither id matches myId, control falls through to default
     * and the result is an empty string.
     */
    public static String getFriendRequestText(XRushFriendRequest request, long myId, String friendName) {
        String text = "";
        switch (request.mStatus) {
            case ADD:
            case ACCEPT:
                // who receive the friend request.
                if (request.mToId == myId) {
                    // this person have accepted your friend request. Start chatting.
                    text = getStringRes(R.string.chat_you_accepted_friend_request_start_chatting, friendName);
                    break;
                }
                if (request.mFromId == myId) {
                    // I have accepted your friend request. Start chatting.
                    text = getStringRes(R.string.chat_i_have_accepted_friend_request_prompts);
                    break;
                }
            default:
                break;
        }

        return text;
    }

    /**
     * Joins display names with ", " and skips the contact whose id equals exception. With -1, a
     * contact is skipped only if its id is -1. A null or empty list gives null, while a list where
     * every contact is skipped gives an empty string.
     */
    private static String joinContactNames(List<XRushContact> contacts, long exception) {
        if (CollectionUtils.isEmpty(contacts)) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (XRushContact contact : contacts) {
            if (contact.getContactId() == exception) {
                continue;
            }
            names.add(ContactUtil.getDisplayName(contact));
        }
        return TextUtils.join(", ", names);
    }

    /**
     * Appends to the caller's lists without clearing them. Rush friends go to friends, and
     * non-friend Rush contacts and mail contacts go to others. Contacts of any other type are
     * dropped.
     */
    public static void splitContacts(List<XRushContact> contacts, List<XRushContact> friends, List<XRushContact> others) {
        for (final XRushContact contact : contacts) {
            switch (contact.getContactType()) {
                case RUSH:
                    if (contact.mIsFriend) {
                        friends.add(contact);
                    } else {
                        others.add(contact);
                    }
                    break;
                case MAIL:
                    others.add(contact);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Create a group object for make chat.
     */
    public static XRushGroup createChatGroup(ArrayList<XRushContact> rushes, ArrayList<XRushContact> mails,
                                             String title, long ownerId, XMailMessageHead mailHead) {
        // The group is marked local, with an empty group id and empty avatar URLs. The caller's
        // lists are stored in it directly.
        XRushGroup group = new XRushGroup();
        group.mGroupId = "";
        group.mOwnerId = ownerId;
        group.mRushContacts = rushes;
        group.mMailContacts = mails;
        group.mTitle = title;
        group.mAvatarUrl = "";
        group.mAvatarThumbnailUrl = "";
        group.mDate = System.currentTimeMillis();
        group.mType = GroupType.CHAT;
        // Without a mail head the mail fields become empty strings. With one, mFrom must be set,
        // because its searched email is read.
        group.mMailUid = mailHead == null ? "" : mailHead.mMailUid;
        group.mMailSubject = mailHead == null ? "" : mailHead.mSubject;
        group.mFromEmail = mailHead == null ? "" : mailHead.mFrom.mSearchedEmail;
        group.mIsLocal = true;
        return group;
    }


    /**
     * Integer is used so that a missing map entry (null) and id 0 both short-circuit to null. Any
     * formatArgs are applied by Context.getString.
     */
    private static String getStringRes(Integer id, Object... formatArgs) {
        if (id == null || id == 0) {
            return null;
        }
        return RalleRia.getContext().getString(id, formatArgs);
    }

    /**
     * Reads each file's dimensions on a lazily created new-thread scheduler. The names are copied
     * into a new list before emitting. A file that cannot be read is emitted as 0 x 0 rather than
     * ending the stream, so each input name produces one ResizeInfo.
     */
    public static Observable<ResizeInfo> predictPhotoSizes(List<String> fileNames) {
        if (resizeScheduler == null) {
            resizeScheduler = Schedulers.newThread();
        }
        return Observable.from(new ArrayList<String>(fileNames))
                .subscribeOn(resizeScheduler)
                .map(fileName -> {
                    try {
                        PointF size = ImageUtil.getImageSize(fileName);
                        return new ResizeInfo(fileName, (int) size.x, (int) size.y);
                    } catch (Exception e) {
                        return new ResizeInfo(fileName, 0, 0);
                    }
                });
    }

    /**
     * Measures the size each photo will have after compression. The side limit is 4096 when the
     * original is requested and 1280 otherwise. The square of that limit is passed as a double,
     * for example 1280 x 1280 = 1,638,400.0. As in predictPhotoSizes, a failure yields 0 x 0 for
     * that file.
     */
    public static Observable<ResizeInfo> predictCompressedPhotoSizes(List<String> fileNames, boolean originImage) {
        if (resizeScheduler == null) {
            resizeScheduler = Schedulers.newThread();
        }
        int maxSideLength = originImage ? 4096 : 1280;
        return Observable.from(new ArrayList<String>(fileNames))
                .subscribeOn(resizeScheduler)
                .map(fileName -> {
                    try {
                        Point size = ImageUtil.getImageSize(fileName,
                                maxSideLength * 1.0 * maxSideLength);
                        return new ResizeInfo(fileName, size.x, size.y);
                    } catch (Exception e) {
                        return new ResizeInfo(fileName, 0, 0);
                    }
                });
    }

    /**
     * Created on first use by either predict method and then shared by both.
     */
    private static Scheduler resizeScheduler = null;

    /**
     * Carries a photo path and the width and height measured for it. It is the output of the
     * predict methods and the input of prepareSendingPhotos.
     */
    public final static class ResizeInfo {
        public final String path;
        public final int width;
        public final int height;

        public ResizeInfo(String path, int width, int height) {
            this.path = path;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "ResizeInfo{" +
                    "originalPath='" + path + '\'' +
                    '}';
        }
    }

    /**
     * For each ResizeInfo, scales the photo to fit 1280, saves it at quality 80, and emits the
     * saved file's name without its directory. Work runs on its own lazily created thread
     * scheduler.
     */
    public static Observable<String> prepareSendingPhotos(List<ResizeInfo> resizeInfos) {
        if (compressScheduler == null) {
            compressScheduler = Schedulers.newThread();
        }
        return Observable.from(resizeInfos)
                .subscribeOn(compressScheduler)
                .map(info -> {
                    Bitmap bitmap = ImageUtil.scalePhotoToFitScreenWithNoPadding(info.path, info.width,
                            info.height, 1280);
                    // compress
                    String destFile = ImageUtil.saveImageToFile(info.path, bitmap, 80);

                    // The bitmap is recycled only after saveImageToFile has used it, because
                    // recycling it earlier would leave nothing to write.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }

                    // An empty destination path ends the whole stream with an error that lists
                    // every ResizeInfo in the batch, so later photos in the batch are not emitted.
                    if (TextUtils.isEmpty(destFile)) {                    // Compressed photo failed
                        throw OnErrorThrowable.from(new Throwable("Compress photos " + resizeInfos.toString()
                                + " failed!"));
                    }
                    // Callers read the result as a name in the inner cache (new ImageResource(name, ...)).
                    return new File(destFile).getName();
                });
    }

    private static Scheduler compressScheduler = null;

    /**
     * Returns null at once for any message that is not a reply. For a reply, it returns an
     * observable value that starts empty and is filled on the main thread. The original message is
     * deserialized from mOriginalMessageData on a computation thread.
     */
    public static ObservableValue<MessageNode> loadReplyMessage(final MessageNode messageNode) {
        if (messageNode.getMessage().mMessageProp != XRushMessageProp.REPLY) {
            return null;
        } else {
            StoreField<MessageNode> replyMessage = StoreField.create();
            Observable.create(new Observable.OnSubscribe<XRushMessage>() {
                @Override
                public void call(Subscriber<? super XRushMessage> subscriber) {
                    subscriber.onStart();
                    XRushMessage message = messageNode.chatManager.deserializeMessage(messageNode.getMessage().mOriginalMessageData);
                    subscriber.onNext(message);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(it -> {
                        replyMessage.setValue(new MessageNode(it));
                    }, throwable -> {
                        // The reply stays empty when the original message cannot be read.
                    });
            return replyMessage.observable();
        }
    }

    /**
     * Local file first, then url, then thumbnail url, then null or an empty uri
     */
    public static Uri resolvePhotoUri(String thumbnailUrl, String imagePath, String localPath, boolean allowNull) {
        // The local path wins only if the file exists on disk. It is turned into a file-scheme URI
        // instead of being parsed.
        if (!TextUtils.isEmpty(localPath) && FileUtil.fileExists(localPath)) {
            return new Uri.Builder().scheme("file").path(localPath).build();
        } else if (!TextUtils.isEmpty(imagePath)) {
            return Uri.parse(imagePath);
        } else if (!TextUtils.isEmpty(thumbnailUrl)) {
            return Uri.parse(thumbnailUrl);
        } else if (allowNull) {
            return null;
        } else {
            // When null is not allowed, the fallback is a URI built with no parts.
            return new Uri.Builder().build();
        }
    }

    /**
     * Builds a prompt offering to add CC recipients of the source mail who are not yet in the
     * group. messageHead.mCc must not be null, because it is copied into a new list. The result is
     * an empty string when nothing is left to offer.
     */
    public static CharSequence buildCcText(Fragment fragment, XRushGroup group, XMailMessageHead messageHead,
                                           IContactManager contactManager, int requestCode) {
        List<XRushContact> copy = new ArrayList<>(messageHead.mCc);
        if (CollectionUtils.isEmpty(copy)) {
            return "";
        }
        // Holds Long ids of Rush members and String addresses of mail members together, so one
        // contains call can test either kind of key. The autoboxed mContactId matches the boxed
        // member ids.
        List<Object> groupKeys = new ArrayList<>();
        for (XRushContact contact : group.mRushContacts) {
            groupKeys.add(contact.mContactId);
        }
        for (XRushContact contact : group.mMailContacts) {
            for (String email : contact.mEmails) {
                groupKeys.add(email);
            }
        }

        List<String> temp = new ArrayList<>();
        Iterator<XRushContact> iter = copy.iterator();
        while (iter.hasNext()) {
            XRushContact contact = iter.next();
            // A CC contact with a Rush id is dropped if that id is a member. One with id 0 is
            // dropped if any of its addresses is a member's address.
            if (contact.mContactId != 0 && groupKeys.contains(contact.mContactId)) {
                iter.remove();
            } else if (contact.mContactId == 0 && CollectionUtils.containsAny(groupKeys, contact.mEmails)) {
                iter.remove();
            } else if (temp.size() < 3) {
                temp.add(ContactUtil.getDisplayName(contact));
            }
        }

        if (CollectionUtils.isEmpty(copy)) {
            return "";
        }

        // Up to three remaining contacts use the plain prompt. More than three use the "or more"
        // form. For example, five CCs with one already in the group leave four, so three names are
        // shown along with the "more" link.
        String joined = copy.size() <= 3 ?
                fragment.getString(R.string.chat_add_cc_to_this_chat, TextUtils.join(", ", temp)) :
                fragment.getString(R.string.chat_add_cc_or_more_cc_to_group, TextUtils.join(", ", temp));
        SpannableString ssb = new SpannableString(joined);
        int startPos = 0;
        for (int i = 0; i < temp.size(); i++) {
            String email = temp.get(i);
            XRushContact ccContact = copy.get(i);
            // Each search starts after the previous match, so if names repeat, each span covers
            // its own occurrence in order.
            startPos = joined.indexOf(email, startPos);
            ssb.setSpan(new AddCcSpan(fragment.getContext(), email, ccContact, group, contactManager),
                    startPos, startPos + email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startPos += email.length();
        }
        // The "more" link is located by the last occurrence of the mail_tochat_more_cc string,
        // which therefore has to appear inside the chat_add_cc_or_more_cc_to_group text.
        if (copy.size() > 3) {
            String more = fragment.getString(R.string.mail_tochat_more_cc);
            startPos = joined.lastIndexOf(more);
            ssb.setSpan(new AddMoreCcSpan(fragment, requestCode, group, messageHead),
                    startPos, startPos + more.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Link over one CC name. A tap asks for confirmation, and OK adds that contact to the group.
     */
    public static class AddCcSpan extends ClickableSpan {
        private final String email;
        private final XRushGroup group;
        private final XRushContact contact;
        private final IContactManager contactManager;
        private final Context context;

        public AddCcSpan(Context context, String email, XRushContact contact, XRushGroup group,
                         IContactManager contactManager) {
            this.context = context;
            this.email = email;
            this.contact = contact;
            this.group = group;
            this.contactManager = contactManager;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link in the message highlight colour, without the default underline.
            ds.setColor(context.getResources().getColor(R.color.color_msg_highlight));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            new RushAlertDialog.Builder(widget.getContext())
                    .setMessage(widget.getContext().getString(
                            R.string.chat_add_cc_to_this_chat_or_not, email))
                    .setPositiveButton(R.string.general_ok,
                            (di, which) -> addContactToGroup(di, which))
                    .setNegativeButton(R.string.general_cancel, (di, which) -> di.dismiss()).create().show();
        }

        /**
         * A contact with a nonzero id is added as a Rush user, and one with id 0 is added as an
         * email contact. The dialog closes after the call to addGroupUsers.
         */
        private void addContactToGroup(DialogInterface dialog, int which) {
            ArrayList<XRushContact> rushes = new ArrayList<>();
            ArrayList<XRushContact> emails = new ArrayList<>();
            if (contact.mContactId != 0) {
                rushes.add(contact);
            } else {
                emails.add(contact);
            }
            contactManager.addGroupUsers(group, rushes, emails);
            dialog.dismiss();
        }
    }

    /**
     * Link over the "more" text, which opens the contact picker for choosing among the mail's CC
     * recipients.
     */
    public static class AddMoreCcSpan extends ClickableSpan {
        private final int requestCode;
        private final Fragment fragment;
        private final XRushGroup group;
        private final XMailMessageHead head;

        public AddMoreCcSpan(Fragment fragment, int requestCode, XRushGroup group, XMailMessageHead head) {
            this.fragment = fragment;
            this.requestCode = requestCode;
            this.group = group;
            this.head = head;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(fragment.getResources().getColor(R.color.color_msg_highlight));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Keys are built from every CC on the mail head, including those already in the group.
            // Each key is the id as a string, or the first address when the id is 0, so such
            // contacts need at least one address.
            ArrayList<String> keys = new ArrayList<>();
            for (XRushContact contact : head.mCc) {
                keys.add(contact.mContactId == 0 ? contact.mEmails.get(0) : String.valueOf(contact.mContactId));
            }
            // The current members are passed as Rush ids and first addresses. The picker then
            // reports its result to the fragment under requestCode.
            long[] rushIds = new long[group.mRushContacts.size()];
            for (int i = 0; i < rushIds.length; i++) {
                rushIds[i] = group.mRushContacts.get(i).mContactId;
            }
            String[] emails = new String[group.mMailContacts.size()];
            for (int i = 0; i < emails.length; i++) {
                emails[i] = group.mMailContacts.get(i).mEmails.get(0);
            }
            ContactPickerActivity.startWithKeys(fragment, requestCode, keys, rushIds, emails,
                    widget.getContext().getString(R.string.mail_tochat_select_from_cc));
        }
    }
}
